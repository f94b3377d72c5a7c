// Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.LoginButton), a sign-in service
// that is not rebuilt here. A click signs in through the active Session: it completes only for an
// identity handed in through Session.setSignInIdentity, otherwise the attempt is cancelled and the
// session ends CLOSED_LOGIN_FAILED. With an open session a click signs out.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private Fragment fragment;
    private List<String> readPermissions = new ArrayList<String>();

    public LoginButton(final Context context) {
        this(context, null);
    }

    public LoginButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        super.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                signInOrOut();
            }
        });
        showState();
    }

    /** The fragment the login is run for (its activity gets the session's callbacks). */
    public void setFragment(final Fragment fragment) {
        this.fragment = fragment;
    }

    public void setReadPermissions(final List<String> permissions) {
        this.readPermissions = new ArrayList<String>(permissions);
    }

    private void signInOrOut() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            session.closeAndClearTokenInformation();
        } else {
            if (session == null || session.isClosed()) {
                session = new Session(getContext());
                Session.setActiveSession(session);
            }
            // The read permissions set above are not passed on.
            session.openForRead();
        }
        showState();
    }

    private void showState() {
        final Session session = Session.getActiveSession();
        setText((session != null && session.isOpened()) ? "Log out" : "Log in with Facebook");
    }
}
