/*
 * Binds collections to grid rows that show an image, the collection name and a product count.
 * Views are inflated once and then reused through a holder kept in the view's tag. getCount
 * returns zero for a null list, so an adapter built on null stays empty.
 */
package com.elrira.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.model.Collection;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Custom class to manage list of collections.
 */
public final class CollectionAdapter extends ArrayAdapter<Collection> {

    private Activity activity;
    private int layoutResId;
    private List<Collection> collections;

    /**
     * Constructor. The given layout resource id is ignored.
     */
    public CollectionAdapter(Activity activity, int layoutResourceId, List<Collection> collections) {
        super(activity, R.layout.list_collection_item, collections);
        this.activity = activity;
        this.layoutResId = R.layout.list_collection_item;
        this.collections = collections;
    }

    @Override
    public int getCount() {
        return collections == null ? 0 : collections.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CollectionViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Passing the parent with attachToRoot false lets the root keep the layout parameters
            // declared in the XML, while the list still does the attaching.
            view = inflater.inflate(layoutResId, parent, false);

            holder = new CollectionViewHolder();
            holder.imageView = (DynamicHeightImageView) view.findViewById(R.id.image);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.numberView = (TextView) view.findViewById(R.id.tv_number);
            view.setTag(holder);
        } else {
            holder = (CollectionViewHolder) view.getTag();
        }

        // The collection's image path is appended to the CDN host, and the product count is put
        // into the collection_products format string; for example, a number of 12 fills the
        // string's placeholder with 12.
        Collection item = collections.get(position);

        // Thumbnail
        Picasso.with(getContext()).load("http://cdn.example" + item.getImage())
                .into(holder.imageView);

        // Name
        holder.nameView.setText(item.getName());

        // Number
        holder.numberView.setText(String.format(
                activity.getResources().getString(R.string.collection_products), item.getNumber()));

        return view;
    }
}
