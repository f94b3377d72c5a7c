/*
 * Registers a Stripe card token for the session's user in the background, then reloads the card
 * list and closes the progress dialog.
 */
package com.elrira;

import android.content.Context;
import android.os.AsyncTask;

import com.elrira.utils.SessionManager;

final class PaymentTask extends AsyncTask<com.stripe.android.model.Token, Void, String> {

    private Context context;
    private PaymentActivity paymentActivity;

    public PaymentTask(final PaymentActivity paymentActivity, final Context context) {
        this.paymentActivity = paymentActivity;
        this.context = context;
    }

    /**
     * Only the first token is used. The empty string returned is not read by onPostExecute.
     */
    protected final String doInBackground(final com.stripe.android.model.Token... array) {
        final com.stripe.android.model.Token token = array[0];
        final SessionManager sessionManager = SessionManager.getInstance(this.context);
        this.paymentActivity.app.userClient.registerPayment(sessionManager.getUser(), token.getId());
        return "";
    }

    protected final void onPostExecute(final String s) {
        this.paymentActivity.paymentFragment.loadCards();
        // Dismissed here after registration; PaymentListener.onError dismisses it when tokenizing
        // fails.
        this.paymentActivity.progressDialog.dismiss();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
