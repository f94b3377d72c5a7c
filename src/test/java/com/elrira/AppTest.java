package com.elrira;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.elrira.model.User;
import com.elrira.remote.UserClient;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.SessionManager;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ElriraServer;

/**
 * Base of the app's tests: a fresh server replacement on a free loopback port for each test, the
 * clients and image hosts pointed at it, the app's singletons cleared, and AsyncTasks run where they are executed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ElriraServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getUrl and getPort report the one chosen.
        server = new ElriraServer(0);
        server.start();
        System.setProperty("elrira.server", server.getUrl());
        // The image hosts that the code names reach the server through the JVM's proxy setting;
        // calls to loopback, as the clients', stay direct.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Looked up by field name, so renaming either field fails every test here.
        clear(SessionManager.class, "instance");
        clear(AppGlobals.class, "instance");
        // AsyncTasks run on the thread that executes them, so their results are already posted
        // when settle() runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Picasso's memory cache would show an earlier test's pictures under the same names.
        Picasso picasso = (Picasso) clear(Picasso.class, "singleton");
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    /** Empties a static field and returns what it held. */
    private static Object clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object held = field.get(null);
        field.set(null, null);
        return held;
    }

    /** A new account on the server, with the password every test uses. */
    static User register(String email, String name) {
        User user = new User();
        user.setEmail(email);
        user.setName(name);
        user.setPassword("secreto1");
        return new UserClient().register(user);
    }

    /** Waits, as the user does, until the image view shows a picture that Picasso downloaded. */
    protected static void awaitPicture(ImageView image) throws Exception {
        // 200 tries of 250 ms looper time and 50 ms real sleep give the download threads about 10
        // s of real waiting.
        for (int tries = 0; tries < 200; tries++) {
            // Picasso batches its results on the clock that the main looper's idling moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Compared by name because PicassoDrawable is not public. A placeholder drawable does
            // not count.
            if (image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no picture in " + image);
    }

    /** Runs what the main thread has queued, as the user waits for the screen. */
    protected static void settle() {
        // Runs only what is due now. The looper clock does not move, so delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
