package com.elrira.ui;

import android.view.View;

/**
 * Delegates the save button to PaymentFragment.savePayment, which hands the form to
 * PaymentActivity.
 */
final class SaveClickListener implements View.OnClickListener {
    private PaymentFragment fragment;

    SaveClickListener(PaymentFragment paymentFragment) {
        fragment = paymentFragment;
    }

    public final void onClick(View view) {
        fragment.savePayment();
    }
}
