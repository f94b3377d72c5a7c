/*
 * Turns a tap on a saved-card row into a delete confirmation. onClick builds an AlertDialog whose
 * accept button hands the card to DeleteCardConfirmListener, which starts DeleteCardTask, while
 * the cancel button gets a listener that does nothing.
 */
package com.elrira.ui;

import android.app.AlertDialog;
import android.view.View;

import com.elrira.R;
import com.elrira.model.Card;

final class CardClickListener implements View.OnClickListener {
    /**
     * Package-private so DeleteCardConfirmListener can reach the fragment through this listener.
     */
    PaymentFragment fragment;
    private final Card card;

    CardClickListener(PaymentFragment fragment, Card card) {
        this.fragment = fragment;
        this.card = card;
    }

    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setPositiveButton(R.string.accept, new DeleteCardConfirmListener(this, card));
        builder.setNegativeButton(R.string.action_cancel, new DeleteCardCancelListener(this));
        builder.setTitle(fragment.getResources().getString(R.string.title_delete_card));
        builder.setMessage(fragment.getResources().getString(R.string.description_delete_card));
        builder.create().show();
    }
}
