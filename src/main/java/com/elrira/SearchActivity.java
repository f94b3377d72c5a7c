package com.elrira;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.SearchFragment;

/**
 * Hosts the search form, started for a result that carries the chosen criteria.
 */
public class SearchActivity extends CustomActivity {

    private SearchFragment fragment;

    public void onClickLocation(final View view) {
        this.fragment.onClickLocation(view);
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        getActionBar().setTitle(R.string.search);
        this.fragment = new SearchFragment();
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
