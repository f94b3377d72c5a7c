// Stand-in for Google+ sign-in's person-loaded callback (PlusClient.OnPersonLoadedListener,
// obfuscated as plus.e), implemented by the app's LoginActivity.
package com.google.android.gms.plus;

public interface e {

    /** The requested person has been loaded; the client's c() now returns it. */
    void h();
}
