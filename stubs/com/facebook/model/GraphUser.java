// Stand-in for the Facebook Android SDK 3.x (com.facebook.model.GraphUser): the signed-in
// person's Graph API fields. Only identities handed to Session.setSignInIdentity ever appear.
package com.facebook.model;

public interface GraphUser {

    /** A Graph API field by name, e.g. "email"; null when absent. */
    Object getProperty(String name);

    String getFirstName();

    String getLastName();
}
