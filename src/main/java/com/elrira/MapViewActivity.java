package com.elrira;

import android.os.Bundle;
import android.view.MenuItem;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.MapFragment;

/**
 * Hosts the map, showing a place or, with "edit", returning the picked "location".
 */
public class MapViewActivity extends CustomActivity {

    private MapFragment fragment;

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        getActionBar().setTitle(R.string.map_title);
        this.fragment = new MapFragment();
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
