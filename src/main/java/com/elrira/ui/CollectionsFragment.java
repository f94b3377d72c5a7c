/*
 * Shows the app-wide collections in a staggered grid. A tap turns the tapped collection into the
 * saved search criteria and asks MainActivity to reload its pager with 1. The adapter and the
 * click handler both read the collections list from AppGlobals, so a grid position maps to the
 * same collection in both.
 */
package com.elrira.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elrira.MainActivity;
import com.elrira.R;
import com.elrira.adapters.CollectionAdapter;
import com.elrira.commons.utils.ItemCriteria;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.AppUtils;
import com.elrira.utils.SessionManager;
import com.etsy.android.grid.StaggeredGridView;

public final class CollectionsFragment extends com.elrira.custom.CustomFragment
    implements android.widget.AdapterView.OnItemClickListener
{
	
    private StaggeredGridView gridView;
    private CollectionAdapter adapter;

    public CollectionsFragment()
    {
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().getApplication();
        SessionManager.getInstance(getActivity());
        getActivity().getIntent();
        View rootView = inflater.inflate(R.layout.collections, null);
        gridView = (StaggeredGridView)rootView.findViewById(R.id.grid_view);
        adapter = new CollectionAdapter(getActivity(), R.layout.list_collection_item, AppGlobals.getInstance(getActivity()).getCollections());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return rootView;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // New criteria are built from the last known location, and only the collection is set
        // before they are saved.
        ItemCriteria criteria = AppUtils.newCriteria(getActivity(), AppGlobals.getInstance(getActivity()).getLastLocation());
        criteria.setCollection(AppGlobals.getInstance(getActivity()).getCollections().get(position).getId());
        // The criteria are stored before reloadPager is called.
        AppUtils.saveCriteria(getActivity(), criteria);
        ((MainActivity)getActivity()).reloadPager(1);
    }
}
