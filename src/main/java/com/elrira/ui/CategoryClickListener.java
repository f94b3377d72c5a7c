/*
 * Turns a tap on a category row into a search filter. It builds new criteria from the last known
 * location, limits them to the tapped category, saves them, and then asks MainActivity to reload
 * its pager at index 1.
 */
package com.elrira.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.elrira.MainActivity;
import com.elrira.commons.utils.ItemCriteria;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.AppUtils;

final class CategoryClickListener implements OnItemClickListener {

    private CategoryListFragment fragment;

    CategoryClickListener(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view,
                            int position, long id) {

        ItemCriteria itemFilter = AppUtils.newCriteria(fragment.getActivity(),
                AppGlobals.getInstance(fragment.getActivity())
                        .getLastLocation());

        // position indexes the same global category list that CategoryListFragment hands to its
        // adapter, so both must keep the same order; a one-element array filters to just that
        // category.
        itemFilter.setCategories(new String[]{AppGlobals
                .getInstance(fragment.getActivity()).getCategories()
                .get(position).getId()});
        AppUtils.saveCriteria(fragment.getActivity(), itemFilter);

        ((MainActivity) fragment.getActivity())
                .reloadPager(1);

    }
}
