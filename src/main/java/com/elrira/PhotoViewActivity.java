package com.elrira;

import android.os.Bundle;
import android.view.MenuItem;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.PhotoViewFragment;

/**
 * Hosts the full-screen photos of the "item" extra.
 */
public class PhotoViewActivity extends CustomActivity {

    private PhotoViewFragment fragment;

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        getActionBar().setTitle(R.string.item_detail);
        this.fragment = new PhotoViewFragment();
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
