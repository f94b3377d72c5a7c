/*
 * Supplies a list view with one text row per category, drawing from the list handed to the
 * constructor. getCount reports the list size, or zero when the list is null, and getView reuses a
 * recycled row or inflates a new one before setting the category's name.
 */
package com.elrira.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.model.Category;

import java.util.List;

/**
 * Custom class to manage a list of categories.
 *
 */
public final class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories;

    /**
     * Constructor.
     */
    public CategoryAdapter(final Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Returns the category at the given position.
     */
    private Category getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the category
        // itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.category_item, null);
        }

        Category category = getCategory(position);
        // The cast assumes the inflated layout's root is itself a TextView; no child lookup is
        // done.
        TextView textCategory = (TextView) view;
        textCategory.setText(category.getName());

        return view;
    }
}
