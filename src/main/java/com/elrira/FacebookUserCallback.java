/*
 * Handles the Facebook profile reply for a FacebookLoginTask. It looks up the account by the
 * profile's email and creates a Facebook-type account when none exists. It then stores the
 * device's GCM registration id on the account and saves it as the session user. The result goes
 * only into the task's user field, which the task reads after the request returns.
 */
package com.elrira;

import com.elrira.commons.enums.SessionTypeEnum;
import com.elrira.model.User;
import com.elrira.utils.GcmHelper;
import com.elrira.utils.SessionManager;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class FacebookUserCallback implements Request.GraphUserCallback {

    private FacebookLoginTask task;

    FacebookUserCallback(final FacebookLoginTask task) {
        this.task = task;
    }

    public final void onCompleted(final GraphUser graphUser, final Response response) {
        // A failed profile request leaves the task's user null, which it reports as a failure.
        if (graphUser == null) {
            return;
        }
        // A server lookup by the raw "email" Graph property; the result becomes the task's user
        // directly.
        this.task.user = ((ElriraApplication) this.task.loginActivity.getApplication()).userClient.getUserByEmail((String) graphUser.getProperty("email"));
        if (this.task.user == null) {
            (this.task.user = new User()).setName(graphUser.getFirstName());
            this.task.user.setSurname(graphUser.getLastName());
            this.task.user.setEmail((String) graphUser.getProperty("email"));
            this.task.user.setSessionType(SessionTypeEnum.FACEBOOK);
            // When createUser returns null, the GCM and session steps are skipped and the task
            // reports failure.
            this.task.user = ((ElriraApplication) this.task.loginActivity.getApplication()).userClient.createUser(this.task.user);
            if (this.task.user != null) {
                final GcmHelper gcmHelper = new GcmHelper(this.task.loginActivity.getApplicationContext());
                // updateGcmId's returned user replaces the task's user, so that return value is
                // what gets saved and checked.
                this.task.user = ((ElriraApplication) this.task.loginActivity.getApplication()).userClient.updateGcmId(this.task.user, gcmHelper.getRegistrationId(this.task.loginActivity.getApplicationContext()));
                SessionManager.getInstance(this.task.loginActivity.getApplicationContext()).saveUser(this.task.user);
            }
        } else {
            // For an existing account, only its GCM id is refreshed before it is saved as the
            // session user.
            final GcmHelper gcmHelper = new GcmHelper(this.task.loginActivity.getApplicationContext());
            this.task.user = ((ElriraApplication) this.task.loginActivity.getApplication()).userClient.updateGcmId(this.task.user, gcmHelper.getRegistrationId(this.task.loginActivity.getApplicationContext()));
            SessionManager.getInstance(this.task.loginActivity.getApplicationContext()).saveUser(this.task.user);
        }
    }
}
