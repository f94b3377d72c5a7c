/*
 * Pages through an item's photos, building one zoomable PhotoView per page and loading the
 * resource image into it. Each page's view is also the key object returned to the pager, which is
 * why removal and matching work on the view itself.
 */
package com.elrira.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elrira.model.Item;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

/**
 * Custom class to show a photo pager.
 *
 */
public final class PhotoPagerAdapter extends PagerAdapter {

    private Activity activity;
    private Item item;

    /**
     * Constructor.
     */
    public PhotoPagerAdapter(Activity activity, Item item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public int getCount() {
        // The page count follows the item's resources, one photo per page.
        return item.getResources().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        Picasso.with(activity)
                .load("http://cdn.example" +
                        item.getResources().get(position).getName())
                .into(photoView);

        // The view must be added to the container before returning, because the pager expects
        // instantiateItem to place the page itself.
        container.addView(photoView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its key.
        return view == object;
    }
}
