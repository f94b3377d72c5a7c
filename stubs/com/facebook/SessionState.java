// Stand-in for the Facebook Android SDK 3.x (com.facebook.SessionState), a sign-in service that
// is not rebuilt here. A session opens only for an identity that a run or a test hands to
// Session.setSignInIdentity; otherwise a sign-in ends CLOSED_LOGIN_FAILED.
package com.facebook;

/** The states a Session passes through. */
public enum SessionState {
    /**
     * The SDK has more states, such as OPENING.
     */
    CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED || this == CLOSED_LOGIN_FAILED;
    }
}
