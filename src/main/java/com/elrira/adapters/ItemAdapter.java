/*
 * Binds a user's items to staggered-grid rows that show an image sized by a clamped height ratio,
 * plus up to two status badges. Only the image view is cached in the holder; the two badge views
 * are looked up on every call. Badges follow a priority chain whose flag decides whether a second
 * badge appears.
 */
package com.elrira.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.model.Image;
import com.elrira.model.Item;
import com.elrira.utils.AppGlobals;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

/**
 * Custom class to manage item list.
 *
 */
public final class ItemAdapter extends ArrayAdapter<Item> {

    private Activity activity;
    private int layoutResId;
    private List<Item> items;

    /**
     * Constructor. The given layout resource id is ignored.
     */
    public ItemAdapter(Activity activity, int layoutResourceId, List<Item> objects) {
        super(activity, R.layout.my_list_item, objects);
        this.activity = activity;
        this.layoutResId = R.layout.my_list_item;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(layoutResId, parent, false);

            holder = new ItemViewHolder();
            holder.imageView = (DynamicHeightImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        Item item = items.get(position);

        // Thumbnail
        Image image = null;
        if (item.getThumbnails() == null) {
            // Falls back to the first full-size resource when the item has no thumbnail list;
            // index 0 is read from whichever list is used.
            image = item.getResources().get(0);
        } else {
            image = item.getThumbnails().get(0);
        }

        // Clamps the ratio to 0.85–1.15, so 0.5 gives 0.85 and 1.3 gives 1.15, keeping grid cells
        // close to square.
        double scale = image.getHeightRatio();
        if (scale < 0.85) {
            scale = 0.85;
        } else if (scale > 1.15) {
            scale = 1.15;
        }
        holder.imageView.setHeightRatio(scale);
        Picasso.with(getContext()).load("http://cdn.example" + image.getName())
                .into(holder.imageView);

        // Labels
        boolean newItem = true;
        // These lookups run on each bind because the holder keeps only the image view.
        TextView label1View = (TextView) view.findViewById(R.id.tv_label1);
        TextView label2View = (TextView) view.findViewById(R.id.tv_label2);
        // Items created after this cutoff count as new; the long literal keeps the
        // day-to-millisecond product from overflowing int, for example 30 days gives 2,592,000,000
        // ms.
        Date dateNew = new Date(System.currentTimeMillis() - AppGlobals.getInstance(getContext())
                .getParameters().getNumberOfDaysNew().intValue() * 24L * 60 * 60 * 1000);

        if (item.getStatus().equals(ItemStatusEnum.SOLD)) {
            label1View.setText(R.string.label_sold);
            label1View.setBackgroundResource(R.color.label_sold);
            label1View.setVisibility(View.VISIBLE);
            newItem = false;
        } else if (item.getStatus().equals(ItemStatusEnum.RESERVED) ||
                item.getStatus().equals(ItemStatusEnum.LOCKED)) {
            label1View.setText(R.string.label_reserved);
            label1View.setBackgroundResource(R.color.label_reserved);
            label1View.setVisibility(View.VISIBLE);
            newItem = false;
        } else if (item.getFirstTime() != null && item.getFirstTime()) {
            label1View.setText(R.string.label_first_time);
            label1View.setBackgroundResource(R.color.label_first_time);
            label1View.setVisibility(View.VISIBLE);
        } else if (item.getStatus().equals(ItemStatusEnum.VIP)) {
            label1View.setText(R.string.label_locked);
            label1View.setBackgroundResource(R.color.label_locked);
            label1View.setVisibility(View.VISIBLE);
            newItem = false;
        } else if (dateNew.getTime() < item.getCreatedDate().getTime()) {
            label1View.setText(R.string.label_new);
            label1View.setBackgroundResource(R.color.label_new);
            label1View.setVisibility(View.VISIBLE);
        } else {
            label1View.setVisibility(View.GONE);
        }

        // Shows the second badge only when the first-time badge was chosen and the status is VIP.
        if (newItem && item.getStatus().equals(ItemStatusEnum.VIP)) {
            label2View.setText(R.string.label_locked);
            label2View.setBackgroundResource(R.color.label_locked);
            label2View.setVisibility(View.VISIBLE);
        } else {
            label2View.setVisibility(View.GONE);
        }

        return view;
    }
}
