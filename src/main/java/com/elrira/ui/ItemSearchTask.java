/*
 * Runs one item search for a criteria object on a background thread through the application's item
 * service and renders the results into the main list fragment. Results are appended to the shared
 * adapter, so callers clear it first when they want a fresh list. Which panels show, grid and
 * header or the no-results view, depends on the adapter's total count.
 */
package com.elrira.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elrira.R;
import com.elrira.commons.utils.ItemCriteria;
import com.elrira.model.GeoItem;

import java.util.List;

/**
 * Item search asynchronous task
 */
final class ItemSearchTask extends AsyncTask<Void, Void, List<GeoItem>> {

    /** Fragment where to show the results */
    private MainListFragment fragment;
    /** Item search criteria */
    private ItemCriteria criteria;

    /**
     *
     * @param fragment Fragment where to show the results
     * @param criteria Search criteria
     */
    ItemSearchTask(MainListFragment fragment, ItemCriteria criteria) {
        this.fragment = fragment;
        this.criteria = criteria;
    }

    @Override
    protected final List<GeoItem> doInBackground(Void... params) {
        return fragment.app.itemService.searchItems(criteria);
    }

    @Override
    protected final void onPreExecute() {
		super.onPreExecute();
	}

    @Override
    protected final void onProgressUpdate(final Void... values) {
		super.onProgressUpdate(values);
	}

    @Override
    protected final void onPostExecute(List<GeoItem> items) {
         // The fragment may be detached by the time the results arrive; the results are then
         // dropped and no view is touched.
         if (fragment.isAdded()) {
             // Appends rather than replaces, which is how later pages accumulate after page 0.
             fragment.adapter.addAll(items);
             fragment.rootView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
             // This tests the total count, not this page, so an empty later page leaves earlier
             // items visible.
             if (fragment.adapter.getCount()==0) {
                 fragment.rootView.findViewById(R.id.ll_headertext).setVisibility(View.GONE);
                 fragment.rootView.findViewById(R.id.grid_view).setVisibility(View.GONE);
                 fragment.rootView.findViewById(R.id.no_results).setVisibility(View.VISIBLE);
             } else {
                 // The title is rebuilt from position 0, so a distance-based title uses the first
                 // item's distance.
                 fragment.updateTitle(0);
                 fragment.rootView.findViewById(R.id.ll_headertext).setVisibility(View.VISIBLE);
                 fragment.rootView.findViewById(R.id.grid_view).setVisibility(View.VISIBLE);
                 fragment.rootView.findViewById(R.id.no_results).setVisibility(View.GONE);
             }
         }
	  }
}
