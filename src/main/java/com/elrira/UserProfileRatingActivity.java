/*
 * Hosts the screen for rating a user. After a login check it adds a profile header fragment and a
 * RateUserFragment into the default layout's two frames. The rate and cancel buttons are forwarded
 * to the rating fragment.
 */
package com.elrira;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.RateUserFragment;
import com.elrira.ui.UserProfileHeaderFragment;
import com.elrira.utils.SessionManager;

public class UserProfileRatingActivity extends CustomActivity {

    private RateUserFragment ratingFragment;

    /**
     * The forwarded buttons need ratingFragment, which is set only after the login check passes.
     */
    public void onClickCancel(final View view) {
        this.ratingFragment.onClickCancel(view);
    }

    public void onClickRate(final View view) {
        this.ratingFragment.onClickRate(view);
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        SessionManager.getInstance(this);
        if (!ensureLoggedIn()) return;
        getActionBar().setTitle(R.string.action_rate);
        // The header and rating fragments are added in separate transactions, the header first.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame_header, new UserProfileHeaderFragment()).commit();
        this.ratingFragment = new RateUserFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, this.ratingFragment).commit();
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
