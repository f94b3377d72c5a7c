// Stand-in for the Facebook Android SDK 3.x (com.facebook.Session), a sign-in service that is not
// rebuilt here. Rule: a sign-in completes (state OPENED) only for an identity that a run's or a
// test's own call hands in through setSignInIdentity; without one the attempt is cancelled and
// the session ends CLOSED_LOGIN_FAILED, which the app's own callbacks handle.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {

    /** Told of every state change of the active session. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    private static Map<String, Object> signInIdentity;
    /** Callbacks of the resumed UiLifecycleHelpers; they follow whichever session is active. */
    static final List<StatusCallback> activeCallbacks = new ArrayList<StatusCallback>();

    private SessionState state = SessionState.CREATED;
    private Map<String, Object> user;

    public Session(final Context context) {
    }

    /**
     * Hands the stand-in the Facebook identity the next sign-in completes for, as Graph API
     * fields (e.g. "id", "email", "name", "first_name", "last_name"); null withdraws it, so that
     * sign-ins are cancelled again. Only a run's or a test's own code calls this.
     */
    public static synchronized void setSignInIdentity(final Map<String, ?> graphUser) {
        signInIdentity = (graphUser == null) ? null : new HashMap<String, Object>(graphUser);
    }

    /** The same, from an email and a first and last name. */
    public static void setSignInIdentity(final String email, final String firstName, final String lastName) {
        final Map<String, Object> graphUser = new HashMap<String, Object>();
        graphUser.put("id", String.valueOf(Math.abs(email.hashCode())));
        graphUser.put("email", email);
        graphUser.put("first_name", firstName);
        graphUser.put("last_name", lastName);
        graphUser.put("name", firstName + " " + lastName);
        setSignInIdentity(graphUser);
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(final Session session) {
        activeSession = session;
    }

    public final synchronized SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return getState().isOpened();
    }

    public final boolean isClosed() {
        return getState().isClosed();
    }

    public final void closeAndClearTokenInformation() {
        synchronized (this) {
            user = null;
        }
        changeState(SessionState.CLOSED, null);
    }

    /** A sign-in attempt (the login button's): opens for the handed-in identity, else fails. */
    public final void openForRead() {
        final Map<String, Object> identity;
        synchronized (Session.class) {
            identity = signInIdentity;
        }
        if (identity == null) {
            changeState(SessionState.CLOSED_LOGIN_FAILED,
                    new Exception("Sign-in cancelled: no identity was handed to the stand-in"));
        } else {
            synchronized (this) {
                user = new HashMap<String, Object>(identity);
            }
            changeState(SessionState.OPENED, null);
        }
    }

    /** The signed-in identity's Graph fields, or null while the session is not open. */
    final synchronized Map<String, Object> user() {
        return (state.isOpened() && user != null) ? Collections.unmodifiableMap(user) : null;
    }

    private void changeState(final SessionState newState, final Exception exception) {
        synchronized (this) {
            state = newState;
        }
        final List<StatusCallback> callbacks;
        synchronized (Session.class) {
            callbacks = (this == activeSession)
                    ? new ArrayList<StatusCallback>(activeCallbacks)
                    : Collections.<StatusCallback>emptyList();
        }
        for (final StatusCallback callback : callbacks) {
            callback.call(this, newState, exception);
        }
    }
}
