/*
 * Receives Stripe's card tokenization result. An error shows a message and closes the progress
 * dialog; a token is handed to PaymentTask to be registered.
 */
package com.elrira;

final class PaymentListener extends com.stripe.android.TokenCallback {

    private PaymentActivity paymentActivity;

    PaymentListener(final PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    public final void onError() {
        this.paymentActivity.showError(R.string.others);
        this.paymentActivity.progressDialog.dismiss();
    }

    public final void onSuccess(final com.stripe.android.model.Token result) {
        new PaymentTask(this.paymentActivity, this.paymentActivity.getApplicationContext()).execute(result);
    }
}
