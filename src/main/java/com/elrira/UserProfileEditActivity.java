/*
 * Hosts the profile edit screen. After a login check it adds a ProfileEditFragment and forwards
 * the layout's birth date, image, location, password and logout click handlers to it. The payment
 * handler opens PaymentActivity instead.
 */
package com.elrira;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.ProfileEditFragment;
import com.elrira.utils.SessionManager;

public class UserProfileEditActivity extends CustomActivity {

    private ProfileEditFragment profileFragment;

    /**
     * These handlers are looked up by name from the layout's onClick attributes. They need
     * profileFragment, which is set only after onCreate passes the login check.
     */
    public void onClickChangeBirthDate(final View view) {
        this.profileFragment.onClickChangeBirthDate(view);
    }

    public void onClickChangeImage(final View view) {
        this.profileFragment.onClickChangeImage(view);
    }

    public void onClickChangeLocation(final View view) {
        this.profileFragment.onClickChangeLocation(view);
    }

    public void onClickChangePassword(final View view) {
        this.profileFragment.onClickChangePassword(view);
    }

    public void onClickLogout(final View view) {
        this.profileFragment.onClickLogout(view);
    }

    public void onClickPayment(final View view) {
        startActivity(new Intent(this, PaymentActivity.class));
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        // Obtains the session singleton for this context; the returned instance is not kept.
        SessionManager.getInstance(this);
        // When ensureLoggedIn returns false, onCreate stops before any fragment is added.
        if (!ensureLoggedIn()) return;
        getActionBar().setTitle(R.string.profile);
        this.profileFragment = new ProfileEditFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, this.profileFragment).commit();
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
