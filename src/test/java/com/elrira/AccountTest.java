/*
 * Robolectric tests that drive LoginActivity against the test server's JSON data, read through
 * server.data(). Each test fills the login page (pager position 0) or the register page (position
 * 1), clicks, lets queued work settle, then checks the screen's messages, the stored session and
 * the server's users, devices and mails. open() records every controller so that closeScreens can
 * tear each one down, and closeScreens also resets the fake Facebook and Google+ identities.
 * loginFromDrawer keeps the home screen and the login intent so that backToMain can return
 * LoginActivity's result to it.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrira.model.User;
import com.elrira.remote.UserClient;
import com.elrira.utils.SessionManager;
import com.facebook.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Accounts: register, log in, lost password, Facebook and Google+ sign-in, the login tabs and the
 * push registration, from the home screen's drawer or a screen that needs a user.
 */
public class AccountTest extends AppTest {

    /**
     * Every controller that open() builds, so closeScreens can pause, stop and destroy each one
     * after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /**
     * Set only by loginFromDrawer. backToMain delivers the login result to it, so tests that use
     * open() directly must not call backToMain.
     */
    private MainActivity main;

    /**
     * The intent the home screen started for a result. receiveResult uses it to find the request
     * that the result answers.
     */
    private Intent loginIntent;

    /**
     * Clears Crouton messages left over from an earlier test, since shows() reads whatever text is
     * visible.
     */
    @Before
    public void clearMessages() {
        Crouton.cancelAllCroutons();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Resets the static sign-in fakes so that an identity set by one test cannot sign in the
        // next one.
        Session.setSignInIdentity((Map<String, ?>) null);
        Session.setActiveSession(null);
        com.google.android.gms.plus.PlusClient.setSignInAccount(null, null, null);
        Crouton.cancelAllCroutons();
    }

    @Test
    public void registerFromTheDrawerLogsTheNewUserIn() throws Exception {
        LoginActivity login = loginFromDrawer(R.id.drawer_login);
        login.getActionBar().setSelectedNavigationItem(1);
        assertEquals(1, ((ViewPager) login.findViewById(R.id.pager)).getCurrentItem());
        View form = page(login, 1);
        TextView conditions = (TextView) form.findViewById(R.id.clickable_span);
        ((Spanned) conditions.getText()).getSpans(0, conditions.length(), ClickableSpan.class)[0].onClick(conditions);
        assertEquals("terms", shadowOf(login).getNextStartedActivity().getStringExtra("page"));

        fill(form, R.id.name, "ane  miren");
        fill(form, R.id.surname, "Berria");
        fill(form, R.id.email, "ane@example.com");
        fill(form, R.id.password1, "secreto1");
        form.findViewById(R.id.btnRegister).performClick();
        settle();

        backToMain(login);
        assertEquals("Ane  Miren B.", ((TextView) main.findViewById(R.id.drawer_profile)).getText().toString());
        // The new account's gcmId must equal the push id that the app's start stored on the
        // device.
        assertEquals(pushId(), user("ane@example.com").get("gcmId").getAsString());
    }

    @Test
    public void aScreenTurnedWhileLoggingInStaysAndTheUserIsStored() {
        account("ane@example.com", "secreto1");
        open(new Intent());
        LoginActivity login = (LoginActivity) screens.get(0).get();
        fill(page(login, 0), R.id.txtUsername, "ane@example.com");
        fill(page(login, 0), R.id.txtPassword, "secreto1");
        page(login, 0).findViewById(R.id.btnLogin).performClick();
        login = (LoginActivity) screens.get(0).recreate().get();
        settle();

        assertFalse(login.isFinishing());
        assertEquals("ane@example.com", SessionManager.getInstance(login).getUser().getEmail());
    }

    @Test
    public void registerRefusesATakenEmailAndAShortPassword() {
        account("ane@example.com", "secreto1");
        LoginActivity login = open(new Intent());
        View form = page(login, 1);
        fill(form, R.id.name, "Ane");
        fill(form, R.id.surname, "Berria");
        fill(form, R.id.email, "ane@example.com");
        fill(form, R.id.password1, "abc");
        form.findViewById(R.id.btnRegister).performClick();
        assertTrue(shows(login, R.string.error_password_too_short));

        // Removes the first message so that only the next one can be on screen.
        Crouton.cancelAllCroutons();
        fill(form, R.id.password1, "otro1234");
        form.findViewById(R.id.btnRegister).performClick();
        assertTrue(shows(login, R.string.error_email_exists));
        assertFalse(login.isFinishing());
        assertEquals(1, server.data().getAsJsonObject("users").entrySet().size());
    }

    @Test
    public void loginFromTheDrawerWithEmailAndPasswordAndThePushId() throws Exception {
        account("ane@example.com", "secreto1");
        LoginActivity login = loginFromDrawer(R.id.drawer_login);
        View form = page(login, 0);
        fill(form, R.id.txtUsername, "ane@example.com");
        fill(form, R.id.txtPassword, "secreto1");
        form.findViewById(R.id.btnLogin).performClick();
        settle();

        backToMain(login);
        assertEquals("Ane", ((TextView) main.findViewById(R.id.drawer_profile)).getText().toString());
        // The push id the app's start registered goes with the device and the user.
        String pushId = pushId();
        assertFalse(pushId.isEmpty());
        // The push id must appear in the server's devices array as well as on the user.
        assertTrue(server.data().getAsJsonArray("devices").toString().contains(pushId));
        assertEquals(pushId, user("ane@example.com").get("gcmId").getAsString());
    }

    @Test
    public void loginRefusesAWrongPasswordAndWaitsForTheNetwork() {
        account("ane@example.com", "secreto1");
        LoginActivity login = open(new Intent());
        View form = page(login, 0);
        fill(form, R.id.txtUsername, "ane@example.com");
        fill(form, R.id.txtPassword, "secreto2");
        form.findViewById(R.id.btnLogin).performClick();
        assertTrue(shows(login, R.string.no_login));
        assertFalse(login.isFinishing());

        Crouton.cancelAllCroutons();
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric now reports no active network.
        shadowOf(network).setActiveNetworkInfo(null);
        fill(form, R.id.txtPassword, "secreto1");
        form.findViewById(R.id.btnLogin).performClick();
        assertTrue(shows(login, R.string.no_internet));
        assertFalse(SessionManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void lostPasswordMailsANewOne() throws Exception {
        account("ane@example.com", "secreto1");
        LoginActivity login = loginFromDrawer(R.id.drawer_login);
        AlertDialog dialog = lostPassword(login, "ane@example.com");

        assertTrue(shows(login, R.string.lost_password_feedback));
        assertFalse(dialog.isShowing());
        JsonObject mail = server.data().getAsJsonArray("mails").get(0).getAsJsonObject();
        assertEquals("ane@example.com", mail.get("to").getAsString());
        // A non-null user from logging in with the mailed text shows the text is now the password.
        assertNotNull(new UserClient().login("ane@example.com", mail.get("text").getAsString()));
    }

    @Test
    public void lostPasswordAsksForAnAddressAndMailsNoStranger() {
        LoginActivity login = open(new Intent());
        lostPassword(login, "");
        assertTrue(shows(login, R.string.error_required));

        Crouton.cancelAllCroutons();
        lostPassword(login, "nadie@example.com");
        assertTrue(shows(login, R.string.lost_password_feedback));
        assertEquals(0, server.data().getAsJsonArray("mails").size());
    }

    @Test
    public void facebookSignInCreatesTheAccount() throws Exception {
        Session.setSignInIdentity("ane@example.com", "Ane", "Berria");
        LoginActivity login = loginFromDrawer(R.id.drawer_login);
        page(login, 0).findViewById(R.id.authButton).performClick();
        settle();

        backToMain(login);
        assertEquals("Ane B.", ((TextView) main.findViewById(R.id.drawer_profile)).getText().toString());
        JsonObject stored = user("ane@example.com");
        assertEquals("FACEBOOK", stored.get("sessionType").getAsString());
        assertEquals(pushId(), stored.get("gcmId").getAsString());
    }

    @Test
    public void googleSignInFindsTheAccountOfItsAddress() throws Exception {
        User existing = account("ane@example.com", "secreto1");
        com.google.android.gms.plus.PlusClient.setSignInAccount("ane@example.com", "Ane", "Berria");
        LoginActivity login = loginFromDrawer(R.id.drawer_favourites);
        page(login, 0).findViewById(R.id.sign_in_button).performClick();
        settle();

        backToMain(login);
        assertEquals("Ane", ((TextView) main.findViewById(R.id.drawer_profile)).getText().toString());
        assertEquals(existing.getId(), SessionManager.getInstance(login).getUser().getId());
        assertEquals(1, server.data().getAsJsonObject("users").entrySet().size());
    }

    @Test
    public void cancelledSignInsLeaveTheUserLoggedOut() {
        LoginActivity login = open(new Intent());
        page(login, 0).findViewById(R.id.authButton).performClick();
        page(login, 0).findViewById(R.id.sign_in_button).performClick();
        settle();

        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getInstance(login).isLoggedIn());
        assertEquals(0, server.data().getAsJsonObject("users").entrySet().size());
    }

    @Test
    public void loginTabsFollowThePagerAndBack() {
        LoginActivity login = open(new Intent());
        ViewPager pager = (ViewPager) login.findViewById(R.id.pager);

        pager.setCurrentItem(1);
        assertEquals(1, login.getActionBar().getSelectedNavigationIndex());
        login.getActionBar().setSelectedNavigationItem(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(login.getString(R.string.login_register), login.getActionBar().getTabAt(1).getText());
    }

    /** The app's start, then a drawer row that needs a user. */
    private LoginActivity loginFromDrawer(int row) throws Exception {
        // Launches the app as its launcher intent would, through the same start the app-start
        // tests use.
        main = (MainActivity) AppStartTest.start(AppStartTest.launcher());
        // The home screen's own messages go by while the user opens the drawer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        main.findViewById(row).performClick();
        // Robolectric records the started activity without launching it, so the test builds
        // LoginActivity itself from the captured intent.
        loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        return open(loginIntent);
    }

    private LoginActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        screens.add(screen);
        // Lets work queued during creation run before the test touches the screen.
        settle();
        return screen.get();
    }

    /** LoginActivity closes and its result goes back to the home screen. */
    private void backToMain(LoginActivity login) {
        // The login must have finished with RESULT_OK before its result is handed to the home
        // screen.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static View page(LoginActivity login, int position) {
        // Relies on the pager keeping its pages as children in position order: 0 for login, 1 for
        // register.
        return ((ViewGroup) login.findViewById(R.id.pager)).getChildAt(position);
    }

    private static void fill(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** The lost-password link of the login page, then the dialog's send button. */
    private static AlertDialog lostPassword(LoginActivity login, String email) {
        List<View> links = new ArrayList<View>();
        // Finds the link by its visible text. findViewsWithText takes an ArrayList, hence the
        // cast.
        page(login, 0).findViewsWithText((ArrayList<View>) links, login.getString(R.string.action_lost_password), View.FIND_VIEWS_WITH_TEXT);
        links.get(0).performClick();
        settle();
        // The dialog that the link's click opened, read through the shadow's latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        // Clicks the dialog's positive button to send, then settles so the request and its message
        // complete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return dialog;
    }

    /** Whether the screen now shows the text (a Crouton message among its views). */
    private static boolean shows(Activity activity, int text) {
        // Settles first so that any message from pending work is on screen before the texts are
        // gathered.
        settle();
        List<String> texts = new ArrayList<String>();
        // Collects the visible texts under the decor view, where Crouton messages are added.
        AppStartTest.visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts.contains(activity.getString(text));
    }

    private static User account(String email, String password) {
        User user = new User();
        user.setEmail(email);
        user.setName("Ane");
        user.setPassword(password);
        // Registers straight through UserClient on the test server and returns the stored user
        // with its id. The name is "Ane" and there is no surname.
        return new UserClient().register(user);
    }

    private JsonObject user(String email) {
        // Scans the users object's values for a matching email field, whatever key each is stored
        // under. Returns null when no user matches.
        for (Map.Entry<String, JsonElement> entry : server.data().getAsJsonObject("users").entrySet()) {
            if (email.equals(entry.getValue().getAsJsonObject().get("email").getAsString())) {
                return entry.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private static String pushId() {
        // The push id kept in the "com.elrira.GCM" preferences under "registration_id", or "" when
        // none is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.elrira.GCM", Context.MODE_PRIVATE)
                .getString("registration_id", "");
    }
}
