/*
 * Loads what the app needs while the splash screen shows, on a background thread. It caches
 * catalogue data in AppGlobals, fetches an item named by a view link, registers the device, checks
 * the saved session and fetches the user's draw ticket. When it ends, it marks the splash data
 * ready and calls proceed. The draw step relies on the order: it reads the parameters loaded first
 * and the session left by the session check.
 */
package com.elrira;

import android.content.Intent;
import android.os.AsyncTask;

import com.elrira.model.Device;
import com.elrira.model.Ticket;
import com.elrira.model.User;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.GcmHelper;
import com.elrira.utils.SessionManager;

import java.util.List;

final class SplashLoadTask extends AsyncTask {

    private SplashScreen splashScreen;

    public SplashLoadTask(final SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    private String loadSplashData() {
        final AppGlobals globals = AppGlobals.getInstance(this.splashScreen.getApplicationContext());
        // Categories, collections, shops and parameters are cached in the AppGlobals singleton for
        // later screens.
        globals.setCategories(this.splashScreen.app.categoryService.getCategories());
        globals.setCollections(this.splashScreen.app.collectionService.getCollections());
        globals.setShops(this.splashScreen.app.shopClient.getShops());
        globals.setParameters(this.splashScreen.app.parametersClient.getParameters());
        final Intent intent = this.splashScreen.getIntent();
        // Opened from a link: the second path segment identifies the item to show
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            // Example: a path /x/42 gives the segments [x, 42], so item 42 is fetched; a path with
            // one segment loads no item.
            final List<String> pathSegments = intent.getData().getPathSegments();
            if (pathSegments.size() > 1) {
                this.splashScreen.item = this.splashScreen.app.itemService.getItem(pathSegments.get(1));
            }
        }
        final GcmHelper gcmHelper = new GcmHelper(this.splashScreen.getApplicationContext());
        // The device is registered whenever a GCM id exists, even with no user logged in; an empty
        // id skips this.
        if (!gcmHelper.getRegistrationId(this.splashScreen.getApplicationContext()).isEmpty()) {
            final Device device = new Device();
            device.setGcmId(gcmHelper.getRegistrationId(this.splashScreen.getApplicationContext()));
            this.splashScreen.app.deviceService.registerDevice(device);
        }
        final SessionManager sessionManager = SessionManager.getInstance(this.splashScreen.getApplicationContext());
        if (sessionManager.isLoggedIn()) {
            // A saved user with no id ends the session.
            if (sessionManager.getUser().getId() == null) {
                sessionManager.logout();
            } else {
                // Refreshes the saved user from the server with the current GCM id. Any failure,
                // including a network error, logs the user out.
                try {
                    final User freshUser = this.splashScreen.app.userClient.getUser(sessionManager.getUser().getId());
                    sessionManager.saveUser(this.splashScreen.app.userClient.updateGcmId(freshUser, gcmHelper.getRegistrationId(this.splashScreen.getApplicationContext())));
                } catch (Throwable t) {
                    sessionManager.logout();
                }
            }
        }
        // Runs after the session check, so it sees the refreshed or logged-out session.
        final Boolean drawEnabled = AppGlobals.getInstance(this.splashScreen.getApplicationContext()).getParameters().getDrawEnabled();
        final User user = sessionManager.getUser();
        if (drawEnabled && user != null) {
            final Ticket ticket = this.splashScreen.app.ticketClient.getTicket(user.getEmail());
            if (ticket != null) {
                // Only the ticket number is kept in the session.
                sessionManager.saveDrawTicket(ticket.getNumber());
            }
        }
        // The result is unused; onPostExecute only needs to know the work has finished.
        return null;
    }

    protected final Object doInBackground(final Object... array) {
        return this.loadSplashData();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        this.splashScreen.dataReady = true;
        this.splashScreen.proceed();
        super.onPostExecute(o);
    }
}
