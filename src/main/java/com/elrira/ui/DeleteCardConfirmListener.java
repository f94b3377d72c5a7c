/*
 * Accept handler for the delete-card dialog: each press starts a fresh DeleteCardTask for the
 * tapped row's card.
 */
package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.model.Card;

final class DeleteCardConfirmListener implements DialogInterface.OnClickListener {
    private CardClickListener parent;
    private final Card card;

    DeleteCardConfirmListener(CardClickListener parent, Card card) {
        this.parent = parent;
        this.card = card;
    }

    /**
     * The session user and the fragment's activity are read at click time, not when the dialog was
     * built.
     */
    public final void onClick(DialogInterface dialog, int which) {
        new DeleteCardTask(parent.fragment, parent.fragment.getActivity(), parent.fragment.getSessionManager()
                .getUser(), card).execute();
    }
}
