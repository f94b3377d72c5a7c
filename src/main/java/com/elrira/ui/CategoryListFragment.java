/*
 * Shows the category menu. It inflates a list layout, fills its ListView from the global category
 * list through CategoryAdapter, and passes taps to CategoryClickListener, which reads that same
 * list by row position.
 */
package com.elrira.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elrira.R;
import com.elrira.adapters.CategoryAdapter;
import com.elrira.custom.CustomFragment;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.SessionManager;

/************************************************************
 * Vista de Menu de categorias.
 ***********************************************************/

public final class CategoryListFragment extends CustomFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().getApplication();
        SessionManager sessionManager = SessionManager
                .getInstance(getActivity());
        Intent intent = getActivity().getIntent();

        // Inflated with a null parent, so no container layout parameters are applied; the view is
        // returned for the fragment framework to attach.
        View containContent = inflater.inflate(R.layout.categories, null);
        ListView list = (ListView) containContent.findViewById(R.id.lv_categories);
        list.setAdapter(new CategoryAdapter(getActivity(), AppGlobals
                .getInstance(getActivity()).getCategories()));
        // The listener keeps this fragment so it can reach the current activity when a row is
        // clicked.
        list.setOnItemClickListener(new CategoryClickListener(this));

        return containContent;

    }

}
