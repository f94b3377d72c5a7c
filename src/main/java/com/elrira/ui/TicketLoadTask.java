/*
 * Fetches the signed-in user's draw ticket by email on a background thread, stores its number in
 * the session, and shows it in the list header.
 */
package com.elrira.ui;

import android.os.AsyncTask;

import com.elrira.model.Ticket;
import com.elrira.model.User;

/**
 * Ticket loading asynchronous task
 */
final class TicketLoadTask extends AsyncTask<Void, Void, String> {

    /** Main list fragment */
    private MainListFragment fragment;

    /**
     *
     * @param fragment Main list fragment
     */
    TicketLoadTask(MainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final String doInBackground(final Void... params) {
        String ticketNumber;
        User user = fragment.session.getUser();
        Ticket ticket = fragment.app.ticketClient.getTicket(user.getEmail());
        if (ticket==null) {
            // Without a ticket the header is left blank and nothing is saved, so the next view
            // creation fetches again.
            ticketNumber = "";
        } else {
            fragment.session.saveDrawTicket(ticket.getNumber());
            ticketNumber = String.valueOf(ticket.getNumber());
        }
        return ticketNumber;
    }

    @Override
    protected final void onPostExecute(String ticketNumber) {
		// The label is set only while the fragment is still attached.
		if (fragment.isAdded()) {
			fragment.ticketNumberView.setText(ticketNumber);
		}	
    }

}
