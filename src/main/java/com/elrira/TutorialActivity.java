package com.elrira;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.elrira.adapters.FragmentListPagerAdapter;
import com.elrira.custom.CustomActivity;
import com.elrira.ui.TutorialPageFragment;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * The app's tutorial, shown on the first run and from the settings: static pages to swipe through.
 */
public class TutorialActivity extends CustomActivity {

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vip_tutorial);
        getActionBar().setTitle(R.string.tutorial);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(TutorialPageFragment.newInstance(R.layout.tutorial_page1));
        adapter.addFragment(TutorialPageFragment.newInstance(R.layout.tutorial_page2));
        adapter.addFragment(TutorialPageFragment.newInstance(R.layout.tutorial_page3));
        pager.setAdapter(adapter);
        ((CirclePageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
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
