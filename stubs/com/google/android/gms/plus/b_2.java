// Stand-in for Google+ sign-in (PlusClient, obfuscated as plus.b_2), a sign-in service that is not
// rebuilt here. Rule: a sign-in completes only for an account that a run's or a test's own call
// hands in through setSignInAccount. connect() succeeds once that account has been picked (the
// resolution of SIGN_IN_REQUIRED, common.a_2, is the picker); otherwise it reports the failure,
// and a picker without a handed-in account is cancelled.
package com.google.android.gms.plus;

import com.google.android.gms.common.a_2;
import com.google.android.gms.common.c_2;

public final class b_2 {

    /** A Google+ profile, as far as the app reads it. */
    public static final class Person {
        private final Name name;

        Person(final Name name) {
            this.name = name;
        }

        /** The person's name. */
        public Name t() {
            return name;
        }
    }

    /** The parts of a person's name. */
    public static final class Name {
        private final String givenName;
        private final String familyName;

        Name(final String givenName, final String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        /** Given name. */
        public String i() {
            return givenName;
        }

        /** Family name. */
        public String g() {
            return familyName;
        }
    }

    private static String accountName;
    private static Person accountPerson;
    /** Whether the account has been picked for this app (cleared by d()). */
    private static boolean accountPicked;

    private final com.google.android.gms.common.b_2 connectionCallbacks;
    private final c_2 failedListener;
    private boolean connected;

    b_2(final com.google.android.gms.common.b_2 connectionCallbacks, final c_2 failedListener) {
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    /**
     * Hands the stand-in the Google account sign-ins complete for; a null account name withdraws
     * it, so that sign-ins are cancelled again. Only a run's or a test's own code calls this.
     */
    public static synchronized void setSignInAccount(final String name, final String givenName, final String familyName) {
        accountName = name;
        accountPerson = (name == null) ? null : new Person(new Name(givenName, familyName));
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
    public boolean f() {
        return connected;
    }

    /** Connects: succeeds for a picked account, else reports SIGN_IN_REQUIRED with a resolution. */
    public void e() {
        if (connected) {
            return;
        }
        if (hasPickedAccount()) {
            connected = true;
            connectionCallbacks.e();
        } else {
            failedListener.a(new a_2(4 /* SIGN_IN_REQUIRED */, true));
        }
    }

    /** Disconnects. */
    public void g() {
        connected = false;
    }

    /** Forgets the picked account, so that the next sign-in asks again. */
    public void d() {
        synchronized (b_2.class) {
            accountPicked = false;
        }
    }

    /** Loads a person ("me" = the signed-in one) and tells the listener; only while connected. */
    public void a(final e listener, final String personId) {
        if (connected && "me".equals(personId)) {
            listener.h();
        }
    }

    /** The signed-in person, or null while not connected. */
    public Person c() {
        synchronized (b_2.class) {
            return connected ? accountPerson : null;
        }
    }

    /** The signed-in account's name, or null while not connected. */
    public String b() {
        synchronized (b_2.class) {
            return connected ? accountName : null;
        }
    }
}
