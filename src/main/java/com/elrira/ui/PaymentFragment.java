/*
 * Shows the user's saved cards and a form for adding one. onCreateView wires the views, fills the
 * expiry-year spinner and starts LoadCardsTask. The package-private cardsContainer, noCardsView
 * and cards fields are shared with LoadCardsTask and DeleteCardTask, which rebuild the list.
 * Pressing save calls PaymentActivity.submitPayment with this fragment, whose ApiConfig getters
 * return the form values: number, cvc, and the two spinners parsed as integers.
 */
package com.elrira.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrira.PaymentActivity;
import com.elrira.R;
import com.elrira.api.ApiConfig;
import com.elrira.custom.CustomFragment;
import com.elrira.model.Card;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class PaymentFragment extends CustomFragment implements ApiConfig {
    LinearLayout cardsContainer;
    TextView noCardsView;
    /**
     * Written by LoadCardsTask on its background thread, then read or edited on the UI thread;
     * null before the first load assigns it.
     */
    List<Card> cards;
    private EditText numberField;
    private EditText cvcField;
    private Spinner expMonthSpinner;
    private Spinner expYearSpinner;
    private Button saveButton;

    /**
     * A non-numeric selection reads as 0 instead of throwing; an entry "7" gives 7.
     */
    private static Integer parseSpinnerValue(Spinner spinner) {
        Integer value = 0;
        try {
            value = Integer.parseInt(spinner.getSelectedItem().toString());
        } catch (NumberFormatException nfe) {
        }
        return value;
    }

    public final String getApiKey() {
        return numberField.getText().toString();
    }

    public final String getApiSecret() {
        return cvcField.getText().toString();
    }

    public final Integer getTimeout() {
        return parseSpinnerValue(expMonthSpinner);
    }

    public final Integer getRetryCount() {
        return parseSpinnerValue(expYearSpinner);
    }

    public final void loadCards() {
        new LoadCardsTask(this).execute();
    }

    /**
     * The host activity must be a PaymentActivity or the cast throws.
     */
    public final void savePayment() {
        ((PaymentActivity) getActivity()).submitPayment(this);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View inflatedView = inflater.inflate(R.layout.payment, container, false);
        saveButton = (Button) inflatedView.findViewById(R.id.save);
        saveButton.setOnClickListener(new SavePaymentClickListener(this));
        cardsContainer = ((LinearLayout) inflatedView.findViewById(R.id.cards_list));
        numberField = ((EditText) inflatedView.findViewById(R.id.number));
        cvcField = ((EditText) inflatedView.findViewById(R.id.cvc));
        expMonthSpinner = ((Spinner) inflatedView.findViewById(R.id.expMonth));
        expYearSpinner = ((Spinner) inflatedView.findViewById(R.id.expYear));
        noCardsView = ((TextView) inflatedView.findViewById(R.id.no_cards));

        // Index 0 holds the year heading text, followed by ten years from the current one: for
        // current year Y the entries are Y through Y+9.
        List<String> years = new ArrayList<String>();
        years.add(getResources().getString(R.string.year));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 10; i++) {
            years.add(String.valueOf(thisYear + i));
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expYearSpinner.setAdapter(yearAdapter);

        // Loading starts only after every field that LoadCardsTask's onPostExecute touches has
        // been assigned.
        loadCards();
        return inflatedView;
    }
}
