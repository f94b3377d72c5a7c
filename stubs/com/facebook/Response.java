// Stand-in for the Facebook Android SDK 3.x (com.facebook.Response): the answer to a Request.
// The stand-in makes no network call; the answer comes from the session's handed-in identity.
package com.facebook;

public class Response {

    Response() {
    }
}
