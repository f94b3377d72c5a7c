/*
 * Fetches the session user's cards in the background and draws them into PaymentFragment.
 * doInBackground stores the client's result straight into fragment.cards, which DeleteCardTask
 * later edits. onPostExecute reads that field back on the UI thread and inflates one masked row
 * per card, each wired to a CardClickListener.
 */
package com.elrira.ui;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.model.Card;

final class LoadCardsTask extends AsyncTask {
    private PaymentFragment fragment;

    LoadCardsTask(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    protected final Object doInBackground(Object... params) {
        fragment.cards = fragment.getElriraApplication().userClient.getCards(fragment.getSessionManager().getUser());

        // The return value is not read; onPostExecute works from fragment.cards.
        return "";
    }

    protected final void onPostExecute(Object result) {
        if (fragment.isAdded()) {
            // Clearing first keeps a repeated load from stacking rows; if cards is null, the
            // container stays empty and noCardsView keeps its current visibility.
            fragment.cardsContainer.removeAllViews();
            if (fragment.cards != null) {
                if (fragment.cards.size() == 0) {
                    fragment.noCardsView.setVisibility(LinearLayout.VISIBLE);
                } else {
                    fragment.noCardsView.setVisibility(LinearLayout.GONE);

                    for (Card card : fragment.cards) {
                        View cardLay = LayoutInflater.from(fragment.getActivity())
                                .inflate(R.layout.payment_card_item, null);
                        TextView number = (TextView) cardLay.findViewById(R.id.card_number);
                        TextView expiryDate = (TextView) cardLay.findViewById(R.id.expiry_date);
                        number.setText("XXXX XXXX XXXX " + card.getNumber());
                        // Month and year are joined unpadded, so month 3 prints as 3/ followed by
                        // the year as stored.
                        expiryDate.setText(card.getExpiryMonth() + "/" + card.getExpiryYear());
                        fragment.cardsContainer.addView(cardLay);
                        cardLay.setOnClickListener(new CardClickListener(fragment, card));
                    }
                }
            }
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
