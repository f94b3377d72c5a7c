/*
 * Binds geographic search results to staggered-grid rows, unwrapping each GeoItem to its Item and
 * showing a thumbnail, title, localized price and up to two status badges. The image height ratio
 * is clamped before loading so that grid cells stay within a bounded aspect, and Picasso requests
 * are tagged with the context. Badges are chosen by a fixed priority chain, and a flag set along
 * the way decides the second badge.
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
import com.elrira.model.GeoItem;
import com.elrira.model.Image;
import com.elrira.model.Item;
import com.elrira.utils.AppGlobals;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Custom class to manage list of geo items.
 *
 */
public final class GeoItemAdapter extends ArrayAdapter<GeoItem> {

    private Activity activity;
    private int layoutResId;
    private List<GeoItem> geoItems;

    /**
     * Constructor. The given layout resource id is ignored.
     */
    public GeoItemAdapter(Activity activity, int layoutResourceId, List<GeoItem> geoItems) {
        super(activity, R.layout.list_item, geoItems);
        this.activity = activity;
        this.layoutResId = R.layout.list_item;
        this.geoItems = geoItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GeoItemViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(layoutResId, parent, false);

            holder = new GeoItemViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.priceView = (TextView) view.findViewById(R.id.price);
            holder.label1View = (TextView) view.findViewById(R.id.tv_label1);
            holder.label2View = (TextView) view.findViewById(R.id.tv_label2);
            holder.imageView = (DynamicHeightImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (GeoItemViewHolder) view.getTag();
        }

        Item item = geoItems.get(position).getContent();

        // Thumbnail
        Image image = null;
        if (item.getThumbnails() == null) {
            // Without thumbnails, the first full-size resource is used instead; either list is
            // read at index 0, so the chosen list must not be empty.
            image = item.getResources().get(0);
        } else {
            image = item.getThumbnails().get(0);
        }

        // Ratios are clamped into 0.85 to 1.15: a ratio of 0.6 becomes 0.85, 1.4 becomes 1.15 and
        // 1.0 is kept.
        double scale = image.getHeightRatio();
        if (scale < 0.85) {
            scale = 0.85;
        } else if (scale > 1.15) {
            scale = 1.15;
        }
        holder.imageView.setHeightRatio(scale);
        // Tagging the request with the context lets requests be paused or cancelled as a group by
        // that tag.
        Picasso.with(getContext())
                .load("http://cdn.example" + image.getName())
                .tag(getContext())
                .into(holder.imageView);

        // Title
        holder.titleView.setText(item.getTitle());

        // Price
        holder.priceView.setText(item.getFormattedPrice(Locale.getDefault()));

        // Badges
        boolean newItem = true;
        // The cutoff is now minus the configured number of days. The 24L makes the product a long,
        // since 30 days is 2,592,000,000 ms, beyond the int maximum; with 7 days the cutoff is
        // 604,800,000 ms before now.
        Date dateNew = new Date(System.currentTimeMillis() - AppGlobals.getInstance(getContext())
                .getParameters().getNumberOfDaysNew().intValue() * 24L * 60 * 60 * 1000);

        // The first matching badge wins, in the order sold, reserved or locked, first time, VIP,
        // then new; sold, reserved, VIP and new clear newItem, while first time leaves it set.
        if (item.getStatus().equals(ItemStatusEnum.SOLD)) {
            holder.label1View.setText(R.string.label_sold);
            holder.label1View.setBackgroundResource(R.color.label_sold);
            holder.label1View.setVisibility(View.VISIBLE);
            newItem = false;
        } else if (item.getStatus().equals(ItemStatusEnum.RESERVED) ||
                item.getStatus().equals(ItemStatusEnum.LOCKED)) {
            holder.label1View.setText(R.string.label_reserved);
            holder.label1View.setBackgroundResource(R.color.label_reserved);
            holder.label1View.setVisibility(View.VISIBLE);
            newItem = false;
        } else if (item.getFirstTime() != null && item.getFirstTime()) {
            holder.label1View.setText(R.string.label_first_time);
            holder.label1View.setBackgroundResource(R.color.label_first_time);
            holder.label1View.setVisibility(View.VISIBLE);
        } else if (item.getStatus().equals(ItemStatusEnum.VIP)) {
            holder.label1View.setText(R.string.label_locked);
            holder.label1View.setBackgroundResource(R.color.label_locked);
            holder.label1View.setVisibility(View.VISIBLE);
            newItem = false;
        } else if (dateNew.getTime() < item.getCreatedDate().getTime()) {
            holder.label1View.setText(R.string.label_new);
            holder.label1View.setBackgroundResource(R.color.label_new);
            holder.label1View.setVisibility(View.VISIBLE);
            newItem = false;
        } else {
            holder.label1View.setVisibility(View.GONE);
        }

        // Since the VIP branch above clears the flag, the second badge appears only for an item
        // that is both first time and VIP; every other case hides it with GONE.
        if (newItem && item.getStatus().equals(ItemStatusEnum.VIP)) {
            holder.label2View.setText(R.string.label_locked);
            holder.label2View.setBackgroundResource(R.color.label_locked);
            holder.label2View.setVisibility(View.VISIBLE);
        } else {
            holder.label2View.setVisibility(View.GONE);
        }

        return view;
    }
}
