/*
 * Shows the VIP tutorial in a VipTutorialFragment, and the action bar's up button closes the
 * screen. Unlike the profile screens, it makes no login check.
 */
package com.elrira;

import android.os.Bundle;
import android.view.MenuItem;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.VipTutorialFragment;

public class VipTutorialActivity extends CustomActivity {

    private VipTutorialFragment tutorialFragment;

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        getActionBar().setTitle(R.string.vip_tutorial);
        this.tutorialFragment = new VipTutorialFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, this.tutorialFragment).commit();
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Only the up button leaves handled true; other items take the superclass result.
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
