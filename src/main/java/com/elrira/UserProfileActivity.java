package com.elrira;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.UserProfileFragment;

/**
 * Hosts a user's profile and forwards its tab handlers.
 */
public class UserProfileActivity extends CustomActivity {

    private UserProfileFragment fragment;

    public void onClickTab1(final View view) {
        this.fragment.onClickTab1(view);
    }

    public void onClickTab2(final View view) {
        this.fragment.onClickTab2(view);
    }

    public void onClickTab3(final View view) {
        this.fragment.onClickTab3(view);
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        getActionBar().setTitle(R.string.profile);
        this.fragment = new UserProfileFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, this.fragment).commit();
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
