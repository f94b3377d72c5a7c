package com.elrira;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.PaymentFragment;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Hosts the saved cards and the card form; a new card goes to the card-token service, and
 * PaymentListener takes its answer.
 */
public class PaymentActivity extends CustomActivity {

    ElriraApplication app;

    PaymentFragment paymentFragment;

    ProgressDialog progressDialog;

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        getActionBar().setTitle(R.string.payment);
        this.app = getElriraApplication();
        this.paymentFragment = new PaymentFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, this.paymentFragment).commit();
    }

    public void submitPayment(final PaymentFragment form) {
        this.progressDialog = ProgressDialog.show(this, null, getString(R.string.saving));
        new com.stripe.android.Stripe().createToken(form.getApiKey(), form.getApiSecret(), form.getTimeout(),
                form.getRetryCount(), new PaymentListener(this));
    }

    void showError(final int message) {
        Crouton.makeText(this, message, Style.ALERT).show();
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean handled = true;
        // android.R.id.home, the action bar's up button, closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }
}
