/*
 * Shows the photos of the item passed under the "item" extra of the host activity's intent in a
 * swipeable pager. When the fragment is recreated, it restores the pager's lock state from saved
 * instance state.
 */
package com.elrira.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elrira.R;
import com.elrira.adapters.PhotoPagerAdapter;
import com.elrira.custom.CustomFragment;
import com.elrira.custom.HackyViewPager;
import com.elrira.model.Item;

public final class PhotoViewFragment extends CustomFragment {
    private ViewPager pager;

    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {

        View rootView = layoutInflater.inflate(R.layout.photo_view, null);
        // Needed so the menu callbacks here are called for this fragment; both only defer to the
        // superclass.
        setHasOptionsMenu(true);
        Item galleryItem = (Item) getActivity().getIntent().getParcelableExtra("item");
        // The view_pager view in the layout must be a HackyViewPager, both for this cast and for
        // setLocked below.
        pager = (HackyViewPager) rootView.findViewById(R.id.view_pager);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getActivity(), galleryItem);
        pager.setAdapter(adapter);

        if (bundle != null) {
            // A missing isLocked key reads as false, leaving the pager unlocked.
            boolean isLocked = bundle.getBoolean("isLocked", false);
            ((HackyViewPager) pager).setLocked(isLocked);
        }

        return rootView;
    }

    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }
}
