/*
 * Tests the settings and help pages, the tutorial, sharing and crash handling, each starting from
 * the main screen as the launcher opens it. tap finds a settings row by its string resource,
 * clicks it and returns the intent the main screen started, which the tests inspect without
 * opening the target. loaded builds WebViewActivity from such an intent and returns the URL its
 * web view loaded last. The crash tests install Exits as the security manager, so the crash
 * handler's exit throws instead of ending the test JVM. They always remove it again in a finally
 * block and count exits with its latch.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrira.utils.CrashHandler;

import java.security.Permission;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings from the drawer, the help and legal pages, the tutorial, sharing the app and the crash
 * report.
 */
public class SettingsTest extends AppTest {

    /** Taps the settings row with that text and returns what it started. */
    static Intent tap(Activity main, int text) {
        // The row is found by exact text under the content frame. If there is no such row, find
        // returns null and the click throws.
        TwoUsers.find(main.findViewById(R.id.content_frame), main.getString(text)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static Activity settings() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launcher());
        // The drawer's settings entry swaps the content, and settle lets that finish before any
        // row is looked up.
        main.findViewById(R.id.drawer_settings).performClick();
        settle();
        return main;
    }

    @Test
    public void settingsAndHelpFromTheDrawerOfferContactPagesTutorialAndVersion() throws Exception {
        Activity main = settings();

        assertEquals("Versión 1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());
        assertEquals(TutorialActivity.class.getName(), tap(main, R.string.tutorial).getComponent().getClassName());
        // The contact row starts a chooser, and the mail intent sits under its EXTRA_INTENT. Its
        // scheme-specific part is the address.
        Intent mail = tap(main, R.string.contact).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@mail.example", mail.getData().getSchemeSpecificPart());
        assertTrue(tap(main, R.string.facebook).getDataString().startsWith("https://www.facebook.com/"));
        assertEquals("https://twitter.com/sample_app", tap(main, R.string.twitter).getDataString());
        assertEquals("terms", tap(main, R.string.legal_terms).getStringExtra("page"));
        assertEquals("policy", tap(main, R.string.privacy).getStringExtra("page"));
        main.findViewById(R.id.drawer_help).performClick();
        // Help opens WebViewActivity directly from the drawer, with the Spanish FAQ page under the
        // test's default locale.
        assertEquals("http://content-server.example/html/es/faq.html", loaded(shadowOf(main).getNextStartedActivity()));
    }

    static String loaded(Intent page) {
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web view is the first child of the activity's content view.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void legalPagesComeInTheDeviceLanguage() throws Exception {
        Intent terms = tap(settings(), R.string.legal_terms);
        assertEquals("http://content-server.example/html/es/terms.html", loaded(terms));
        // The default locale changes only for this one load and is restored in finally, so later
        // tests still see the device locale.
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("eu", "ES"));
        try {
            // The same intent now loads the Basque page, so the URL is built from the locale at
            // load time rather than when the row is tapped.
            assertEquals("http://content-server.example/html/eu/terms.html", loaded(terms));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void tutorialShowsOnTheFirstRunOnly() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class, AppStartTest.launcher()).setup().get();
        settle();
        // On the first run, the splash screen starts the tutorial first and then the main screen.
        Intent tutorial = shadowOf(splash).getNextStartedActivity();
        Activity pages = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        // The tutorial pager has three pages.
        assertEquals(3, ((ViewPager) pages.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash = Robolectric.buildActivity(SplashScreen.class, AppStartTest.launcher()).setup().get();
        settle();
        // On the second run, the main screen is the only start and nothing follows it, so the
        // first run must have saved a flag that survives here.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void shareTheAppFromTheDrawer() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launcher());
        main.findViewById(R.id.drawer_share).performClick();
        settle();
        // The share dialog is a fragment added under the tag "share".
        DialogFragment share = (DialogFragment) main.getFragmentManager().findFragmentByTag("share");
        assertEquals("Comparte Elrira", ((TextView) share.getDialog().findViewById(R.id.share_title)).getText().toString());

        share.getDialog().findViewById(R.id.ll_email).performClick();
        settle();
        // The email option starts a chooser wrapping a SENDTO intent with the app's share message.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(main.getString(R.string.share_app_message), mail.getStringExtra(Intent.EXTRA_TEXT));
        // Choosing an option removes the dialog fragment but keeps the main screen open.
        assertNull(main.getFragmentManager().findFragmentByTag("share"));
        assertFalse(main.isFinishing());
    }

    /** Plays the process: the report thread's exit ends that thread instead of the tests. */
    static class Exits extends SecurityManager {
        /**
         * Reaches zero on the first exit call from any thread.
         */
        final CountDownLatch exited = new CountDownLatch(1);
        /**
         * Every other check is allowed, so installing this manager blocks only exit.
         */
        public void checkPermission(Permission permission) {
        }
        public void checkExit(int status) {
            exited.countDown();
            // The SecurityException thrown next ends the calling thread. This handler keeps that
            // end from being reported again.
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { });
            throw new SecurityException("exit " + status);
        }
    }

    /** An uncaught exception in the running app, as Android hands it to the installed handler. */
    static Activity crash(Activity main) throws Exception {
        // The handler is whatever the app installed as the default on start, and it must be the
        // app's CrashHandler.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        try {
            // Runs on the test thread. If the handler exits there, the SecurityException lands in
            // the catch below.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("fallo de prueba"));
        } catch (SecurityException exit) {
            // The process ended here.
        }
        assertTrue(main.isFinishing());
        // The next activity the main screen started is the error screen, built and settled.
        return TwoUsers.next(main);
    }

    @Test
    public void crashIsReportedAndTheAppStartsAgain() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launcher());
        Exits process = new Exits();
        System.setSecurityManager(process);
        Activity error;
        try {
            error = crash(main);
            // The report is sent from another thread, and the exit comes after it. Up to 20
            // seconds are allowed for that.
            assertTrue(process.exited.await(20, TimeUnit.SECONDS));
        } finally {
            System.setSecurityManager(null);
        }

        // The server's first error entry holds the thrown exception's message.
        assertTrue(server.data().getAsJsonArray("errors").get(0).getAsJsonObject().get("error").getAsString().contains("fallo de prueba"));
        assertEquals(error.getString(R.string.error_text), ((TextView) error.findViewById(R.id.error_text)).getText().toString());
        TwoUsers.click(error, error.getString(R.string.restart));
        // The restart button opens the splash screen again.
        assertEquals(SplashScreen.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void crashWithoutNetworkSaysSoSendsNothingAndEnds() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launcher());
        // With no active network, the handler must not try to send the report.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Exits process = new Exits();
        System.setSecurityManager(process);
        Activity error;
        try {
            error = crash(main);
            // A count of zero right after crash returns shows the exit was reached without any
            // wait.
            assertEquals(0, process.exited.getCount());
        } finally {
            System.setSecurityManager(null);
        }

        assertEquals(error.getString(R.string.error_text_internet), ((TextView) error.findViewById(R.id.error_text)).getText().toString());
        // The server's errors array exists but stays empty.
        assertEquals(0, server.data().getAsJsonArray("errors").size());
    }
}
