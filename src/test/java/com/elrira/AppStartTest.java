/*
 * Drives the app from its launcher intent the way the system would, through the splash screen to
 * whatever activity it opens, and checks what that start leaves behind: the home tabs, the shared
 * data loaded from the test server, and a session user that is refreshed or dropped. start() is
 * the entry point other tests reuse to reach the home screen or a linked item page. visibleTexts()
 * is the depth-first text collector that the feed and item page tests also use. Each test prepares
 * the server data or the session before calling start(), because the start reads both.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrira.model.User;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.SessionManager;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start from its launcher, as Android would run it. Also the README's start command:
 * it prints what the home screen shows and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    /** Launches the manifest's launcher activity and returns the activity it opens next. */
    static Activity start(Intent launch) throws Exception {
        // The intent must name a component; that class is loaded by reflection, so any launcher or
        // link-handling activity can be built.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() creates, starts and resumes the splash, and settle() then runs what it posted to
        // the main looper, which is where it starts the next activity.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        // The first one started; a first run starts the tutorial over it.
        Intent next = null;
        // Drains the queue of started intents and keeps only the last one, so when two activities
        // were started, the one on top is built; if none was started, next stays null.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            next = started;
        }
        // The splash must close itself after handing over, or it would remain under the next
        // screen.
        assertTrue(splash.isFinishing());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // The next activity is built from the exact intent the splash sent, extras included, and
        // is settled the same way before it is returned.
        Activity activity = Robolectric.buildActivity(target, next).setup().get();
        settle();
        return activity;
    }

    /**
     * The package manager reads the app's manifest for the com.elrira launch intent; its component
     * is the launcher activity, which start() needs.
     */
    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.elrira");
    }

    /**
     * Five pages in the main pager, plus category, collection and shop counts equal to the
     * server's seeded arrays, show that the start loaded each list into AppGlobals.
     */
    @Test
    public void startLoadsTheSharedDataAndOpensTheHomeTabs() throws Exception {
        Activity main = start(launcher());

        assertTrue(main instanceof MainActivity);
        assertEquals(5, ((ViewPager) main.findViewById(R.id.main_pager)).getAdapter().getCount());
        AppGlobals globals = AppGlobals.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(server.data().getAsJsonArray("categories").size(), globals.getCategories().size());
        assertEquals(server.data().getAsJsonArray("collections").size(), globals.getCollections().size());
        assertEquals(server.data().getAsJsonArray("shops").size(), globals.getShops().size());
        assertNotNull(globals.getParameters());
        // After the start, the server holds at least one device record.
        assertTrue(server.data().getAsJsonArray("devices").size() > 0);

        List<String> texts = new ArrayList<String>();
        visibleTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Screen " + main.getClass().getSimpleName() + ": " + texts);
        // Renders at a fixed 480 by 800 by measuring exactly, laying out and drawing into a
        // bitmap; without the explicit measure and layout, the window's views would have no size
        // to draw.
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must exist. The
        // PNG is written before the texts assertion, so the picture is kept even when that check
        // fails.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertFalse(texts.isEmpty());
    }

    /**
     * drawEnabled is set before the start, and after it the session must hold a draw ticket. The
     * server's copy of the user is renamed after the session saved the old name, so the new name
     * can only come from the start reloading the user.
     */
    @Test
    public void startRefreshesTheSessionUserAndKeepsItsDrawTicket() throws Exception {
        server.data().getAsJsonObject("parameters").addProperty("drawEnabled", true);
        User stored = register("ane@example.com", "Ane");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(stored);
        server.data().getAsJsonObject("users").getAsJsonObject(stored.getId()).addProperty("name", "Ane Berria");

        start(launcher());

        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Ane Berria", session.getUser().getName());
        assertNotNull(session.getDrawTicket());
    }

    /**
     * A session user whose id the server has no record of is cleared from the session by the
     * start.
     */
    @Test
    public void startLogsOutASessionUserTheServerDoesNotKnow() throws Exception {
        User ghost = new User();
        ghost.setId("no-such-user");
        ghost.setEmail("ghost@example.com");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(ghost);

        start(launcher());

        assertNull(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUser());
    }

    /**
     * Walks the tree parent before children. A view that is INVISIBLE or GONE stops the walk
     * there, so none of its descendants count even if their own flag is VISIBLE. Buttons and edit
     * fields are TextViews and are collected too; empty texts are skipped.
     */
    static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
