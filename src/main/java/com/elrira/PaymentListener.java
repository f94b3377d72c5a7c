package com.elrira;

/**
 * Receives payment outcomes: failure shows an error, success records the payment.
 */
final class PaymentListener extends com.a.a.g {

    private PaymentActivity paymentActivity;

    PaymentListener(final PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    public final void a() {
        // Failure dismisses the progress dialog here, because no PaymentTask runs.
        this.paymentActivity.showError(R.string.others);
        this.paymentActivity.progressDialog.dismiss();
    }

    public final void a(final com.a.a.b.b_2 result) {
        new PaymentTask(this.paymentActivity, this.paymentActivity.getApplicationContext()).execute(result);
    }
}
