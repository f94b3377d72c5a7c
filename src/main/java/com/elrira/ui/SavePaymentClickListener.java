/*
 * Forwards a click on the payment screen's save button to PaymentFragment.savePayment, which
 * submits the form through PaymentActivity.
 */
package com.elrira.ui;

import android.view.View;

final class SavePaymentClickListener implements View.OnClickListener {
    private PaymentFragment fragment;

    SavePaymentClickListener(PaymentFragment paymentFragment) {
        fragment = paymentFragment;
    }

    public final void onClick(View view) {
        fragment.savePayment();
    }
}
