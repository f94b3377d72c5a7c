/*
 * Deletes one saved card off the UI thread and then redraws the card list. doInBackground calls
 * the user client's deleteCard and turns a ValidationException into false. onPostExecute runs on
 * the UI thread and drops the card from the fragment's shared cards list, then rebuilds
 * cardsContainer the same way LoadCardsTask does. If the deletion was refused, it shows an alert
 * instead.
 */
package com.elrira.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.exceptions.ValidationException;
import com.elrira.model.Card;
import com.elrira.model.User;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

final class DeleteCardTask extends AsyncTask {
    private PaymentFragment fragment;
    private Activity activity;
    private User user;
    private Card card;

    DeleteCardTask(PaymentFragment fragment, Activity activity, User user, Card card) {
        this.fragment = fragment;
        this.activity = activity;
        this.user = user;
        this.card = card;
    }

    /**
     * Only ValidationException maps to false; any other exception thrown by deleteCard is not
     * caught here.
     */
    private Boolean deleteCard() {
        try {
            fragment.getElriraApplication().userClient.deleteCard(user, card);
        } catch (ValidationException e) {
            return false;
        }

        return true;
    }

    protected final Object doInBackground(Object... params) {
        return deleteCard();
    }

    protected final void onPostExecute(Object result) {

        Boolean deleted = (Boolean) result;
        // The result arrives after the network call, when the user may have left the screen, so
        // nothing is touched unless the fragment is still attached.
        if (fragment.isAdded()) {
            if (deleted) {
                // List removal goes by equals(); the card here is the list element whose row was
                // tapped, so it matches unless a later load replaced the list.
                fragment.cards.remove(card);
                fragment.cardsContainer.removeAllViews();
                if (fragment.cards != null) {
                    if (fragment.cards.size() == 0) {
                        fragment.noCardsView.setVisibility(LinearLayout.VISIBLE);
                    } else {
                        fragment.noCardsView.setVisibility(LinearLayout.GONE);

                        // Inside this loop card is the loop variable, not the deleted card field,
                        // so every rebuilt row gets a listener for its own card.
                        for (Card card : fragment.cards) {
                            View cardLay = LayoutInflater.from(fragment.getActivity())
                                    .inflate(R.layout.payment_card_item, null);
                            TextView number = (TextView) cardLay.findViewById(R.id.card_number);
                            TextView expiryDate = (TextView) cardLay.findViewById(R.id.expiry_date);
                            // The card's last digits follow the masked prefix.
                            number.setText("XXXX XXXX XXXX " + card.getNumber());
                            expiryDate.setText(card.getExpiryMonth() + "/" + card.getExpiryYear());
                            fragment.cardsContainer.addView(cardLay);
                            cardLay.setOnClickListener(new CardClickListener(fragment, card));
                        }
                    }
                }

            } else {
                Crouton.makeText(activity, R.string.error_blocked_card, Style.ALERT).show();
            }
        }

    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
