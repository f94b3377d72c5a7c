// Stand-in for Google+ sign-in's profile (com.google.android.gms.plus.model.people.Person), as far
// as the app reads it. Only the account a run's or a test's own call hands in
// (PlusClient.setSignInAccount) ever appears.
package com.google.android.gms.plus.model.people;

/** A Google+ profile, as far as the app reads it. */
public final class Person {
    private final Name name;

    public Person(final Name name) {
        this.name = name;
    }

    /** The person's name. */
    public Name getName() {
        return name;
    }

    /** The parts of a person's name. */
    public static final class Name {
        private final String givenName;
        private final String familyName;

        public Name(final String givenName, final String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        /** Given name. */
        public String getGivenName() {
            return givenName;
        }

        /** Family name. */
        public String getFamilyName() {
            return familyName;
        }
    }
}
