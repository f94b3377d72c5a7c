package com.elrira;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrira.utils.AppGlobals;
import com.elrira.utils.SessionManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ElriraServer;

/**
 * Base of the app's tests: a fresh server replacement on a free loopback port for each test, the
 * clients pointed at it, the app's singletons cleared, and AsyncTasks run where they are executed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ElriraServer server;

    @Before
    public void startServer() throws Exception {
        server = new ElriraServer(0);
        server.start();
        System.setProperty("elrira.server", server.getUrl());
        clear(SessionManager.class);
        clear(AppGlobals.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void clear(Class<?> singleton) throws Exception {
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs what the main thread has queued, as the user waits for the screen. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
