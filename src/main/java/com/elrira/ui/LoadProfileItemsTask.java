/*
 * Loads the profile grid's items in the background and writes them straight into
 * UserProfileFragment's fields. With no tab it fetches all three lists; with tab 1, 2 or 3 it
 * fetches only own items, sold items or favourites, which is how paging asks for one more page.
 * Each list's search criteria are built once and then reused, so the page number that onScroll
 * advances is kept. Results are appended, not replaced, so the fragment clears the lists before a
 * full reload. When done, the current tab is redrawn.
 */
package com.elrira.ui;

import android.location.Location;
import android.os.AsyncTask;

import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.model.GeoItem;
import com.elrira.model.Item;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

final class LoadProfileItemsTask extends AsyncTask {

    private UserProfileFragment fragment;
    /**
     * Null means all three tabs; any value other than 1, 2 or 3 loads nothing.
     */
    private Integer tab;

    @Override
    protected final Object doInBackground(Object... variables) {
        // Read once and shared by every criteria built in this run.
        Location lastLocation = AppGlobals.getInstance(fragment.getActivity()).getLastLocation();
        // my items

        if (tab == null || tab == 1) {

            // Created only on the first load; later runs keep its page counter.
            if (fragment.myItemsCriteria == null) {
                fragment.myItemsCriteria = AppUtils.newCriteria(fragment.getActivity(), lastLocation);
                fragment.myItemsCriteria.setUser(fragment.user.getId());
                // Sold items are left out here and listed on tab 2 instead.
                fragment.myItemsCriteria.setStatuses(new String[]{ItemStatusEnum.ENABLED.toString(), ItemStatusEnum.LOCKED
                        .toString(), ItemStatusEnum.RESERVED.toString(), ItemStatusEnum.VIP.toString()});
            }

            // fetch the items
            List<GeoItem> result = fragment.app.itemService.fetchItems(fragment.myItemsCriteria);

            // copy the geoItem contents to the items
            if (fragment.myItems == null) {
                // Created only when null, so each page fetched later is added after the earlier
                // ones.
                fragment.myItems = new ArrayList<Item>();
            }
            for (GeoItem geoItem : result) {
                Item item = geoItem.getContent();
                fragment.myItems.add(item);
            }
        }

        // sold items
        if (tab == null || tab == 2) {

            if (fragment.soldItemsCriteria == null) {
                fragment.soldItemsCriteria = AppUtils.newCriteria(fragment.getActivity(), lastLocation);
                fragment.soldItemsCriteria.setUser(fragment.user.getId());
                fragment.soldItemsCriteria.setStatuses(new String[]{ItemStatusEnum.SOLD.toString()});
            }

            // fetch the items
            List<GeoItem> result = fragment.app.itemService.fetchItems(fragment.soldItemsCriteria);

            // copy the geoItem contents to the items
            if (fragment.soldItems == null) {
                fragment.soldItems = new ArrayList<Item>();
            }
            for (GeoItem geoItem : result) {
                Item item = geoItem.getContent();
                fragment.soldItems.add(item);
            }
        }

        // favourites
        if (tab == null || tab == 3) {

            if (fragment.favouriteItemsCriteria == null) {
                fragment.favouriteItemsCriteria = AppUtils.newCriteria(fragment.getActivity(), lastLocation);
            }

            // With no favourites nothing is fetched and favouriteItems may stay null, which
            // showItemsForTab treats as an empty list.
            if (fragment.user.getFavouriteItems() != null && fragment.user.getFavouriteItems().size() > 0) {
                // set the favourites of the user
                fragment.favouriteItemsCriteria.setItems(fragment.user.getFavouriteItems().toArray(new String[fragment.user.getFavouriteItems().size()]));

                // fetch the items
                List<GeoItem> result = fragment.app.itemService.fetchItems(fragment.favouriteItemsCriteria);

                // copy the geoItem contents to the items
                if (fragment.favouriteItems == null) {
                    fragment.favouriteItems = new ArrayList<Item>();
                }
                for (GeoItem geoItem : result) {
                    Item item = geoItem.getContent();
                    fragment.favouriteItems.add(item);
                }
            }
        }

        // The value is ignored by onPostExecute.
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {

        // Skips the redraw if the fragment was detached while loading, as it could no longer reach
        // its resources.
        if (this.fragment.isAdded()) {

            // Shows currentTab, not the loaded tab, so a page loaded for a tab the user has since
            // left stays unseen until that tab is chosen.
            this.fragment.showItemsForTab(this.fragment.currentTab);
        }
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();
    }

    //Solo si se hace publishProgress
    @Override
    protected final void onProgressUpdate(Object... variables) {

        super.onProgressUpdate((Void[]) variables);
    }


    /**
     * Used for a full load of all three tabs.
     */
    LoadProfileItemsTask(UserProfileFragment fragment) {


        this.fragment = fragment;
    }


    /**
     * Used by paging to load one tab only.
     */
    LoadProfileItemsTask(UserProfileFragment fragment, Integer tab) {
        this.fragment = fragment;
        this.tab = tab;
    }
}
