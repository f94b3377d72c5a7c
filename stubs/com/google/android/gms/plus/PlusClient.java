// Stand-in for Google+ sign-in (com.google.android.gms.plus.PlusClient), a sign-in service that is
// not rebuilt here. Rule: a sign-in completes only for an account that a run's or a test's own
// call hands in through setSignInAccount. connect() succeeds once that account has been picked
// (the resolution of SIGN_IN_REQUIRED, ConnectionResult, is the picker); otherwise it reports the
// failure, and a picker without a handed-in account is cancelled.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.model.people.Person;

public final class PlusClient {

    /** Builds the client; it signs in only for an account handed in through setSignInAccount. */
    public static final class Builder {

        private final ConnectionCallbacks connectionCallbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(final Context context, final ConnectionCallbacks connectionCallbacks,
                final OnConnectionFailedListener failedListener) {
            this.connectionCallbacks = connectionCallbacks;
            this.failedListener = failedListener;
        }

        /** The app activity types the sign-in asks to write; the stand-in writes none. */
        public Builder setActions(final String... actions) {
            return this;
        }

        /** Builds the client. */
        public PlusClient build() {
            return new PlusClient(connectionCallbacks, failedListener);
        }
    }

    /** Told when a requested person has been loaded (the app takes no parameters). */
    public interface OnPersonLoadedListener {

        /** The requested person has been loaded; the client's getCurrentPerson() now returns it. */
        void onPersonLoaded();
    }

    private static String accountName;
    private static Person accountPerson;
    /** Whether the account has been picked for this app (cleared by clearDefaultAccount()). */
    private static boolean accountPicked;

    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;

    PlusClient(final ConnectionCallbacks connectionCallbacks, final OnConnectionFailedListener failedListener) {
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    /**
     * Hands the stand-in the Google account sign-ins complete for; a null account name withdraws
     * it, so that sign-ins are cancelled again. Only a run's or a test's own code calls this.
     */
    public static synchronized void setSignInAccount(final String name, final String givenName, final String familyName) {
        accountName = name;
        accountPerson = (name == null) ? null : new Person(new Person.Name(givenName, familyName));
        accountPicked = false;
    }

    /** The account picker: true when an account was handed in, which is then picked. */
    public static synchronized boolean pickAccount() {
        accountPicked = accountName != null;
        return accountPicked;
    }

    private static synchronized boolean hasPickedAccount() {
        return accountPicked && accountName != null;
    }

    /** Whether the client is connected. */
    public boolean isConnected() {
        return connected;
    }

    /** Connects: succeeds for a picked account, else reports SIGN_IN_REQUIRED with a resolution. */
    public void connect() {
        if (connected) {
            return;
        }
        if (hasPickedAccount()) {
            connected = true;
            connectionCallbacks.onConnected();
        } else {
            failedListener.onConnectionFailed(new ConnectionResult(4 /* SIGN_IN_REQUIRED */, true));
        }
    }

    /** Disconnects. */
    public void disconnect() {
        connected = false;
    }

    /** Forgets the picked account, so that the next sign-in asks again. */
    public void clearDefaultAccount() {
        synchronized (PlusClient.class) {
            accountPicked = false;
        }
    }

    /** Loads a person ("me" = the signed-in one) and tells the listener; only while connected. */
    public void loadPerson(final OnPersonLoadedListener listener, final String personId) {
        if (connected && "me".equals(personId)) {
            listener.onPersonLoaded();
        }
    }

    /** The signed-in person, or null while not connected. */
    public Person getCurrentPerson() {
        synchronized (PlusClient.class) {
            return connected ? accountPerson : null;
        }
    }

    /** The signed-in account's name, or null while not connected. */
    public String getAccountName() {
        synchronized (PlusClient.class) {
            return connected ? accountName : null;
        }
    }
}
