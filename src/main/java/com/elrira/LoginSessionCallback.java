/*
 * Forwards every Facebook session state change, with its exception if any, to
 * LoginActivity.onSessionStateChange for the held activity.
 */
package com.elrira;

import com.facebook.Session;
import com.facebook.SessionState;

final class LoginSessionCallback implements Session.StatusCallback {

    private LoginActivity loginActivity;

    LoginSessionCallback(final LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public final void call(final Session session, final SessionState state, final Exception ex) {
        LoginActivity.onSessionStateChange(this.loginActivity, session, state, ex);
    }
}
