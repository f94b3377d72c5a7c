// Stand-in for the Facebook Android SDK 3.x (com.facebook.Request), a sign-in service that is not
// rebuilt here. The "me" request makes no network call: it answers with the Graph fields of the
// identity the session opened for (see Session.setSignInIdentity), limited to the "fields"
// parameter, or with no user when the session is not open.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

public class Request {

    /** Receives the answer to a "me" request. */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;
    private Bundle parameters = new Bundle();

    private Request(final Session session, final GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(final Session session, final GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public final Bundle getParameters() {
        return parameters;
    }

    public final void setParameters(final Bundle parameters) {
        this.parameters = (parameters == null) ? new Bundle() : parameters;
    }

    /** Runs the request on the calling thread and hands the answer to the callback. */
    public final Response executeAndWait() {
        final Map<String, Object> fields = (session == null) ? null : session.user();
        final GraphUser user = (fields == null) ? null : new User(select(fields, parameters.getString("fields")));
        final Response response = new Response();
        if (callback != null) {
            callback.onCompleted(user, response);
        }
        return response;
    }

    /** Keeps only the asked-for fields (and the id), as the Graph API does. */
    private static Map<String, Object> select(final Map<String, Object> all, final String wanted) {
        if (wanted == null) {
            return new HashMap<String, Object>(all);
        }
        final Map<String, Object> selected = new HashMap<String, Object>();
        for (final String name : (wanted + ",id").split(",")) {
            final String key = name.trim();
            if (all.containsKey(key)) {
                selected.put(key, all.get(key));
            }
        }
        return selected;
    }

    private static final class User implements GraphUser {
        private final Map<String, Object> fields;

        User(final Map<String, Object> fields) {
            this.fields = fields;
        }

        public Object getProperty(final String name) {
            return fields.get(name);
        }

        public String getFirstName() {
            return (String) fields.get("first_name");
        }

        public String getLastName() {
            return (String) fields.get("last_name");
        }
    }
}
