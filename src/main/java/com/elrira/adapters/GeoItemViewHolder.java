package com.elrira.adapters;

import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;

/**
 * User defined class to store geo item view items.
 *
 */
final class GeoItemViewHolder {
    /**
     * Views of one geo item cell, cached in the cell tag.
     */
    DynamicHeightImageView imageView;
    TextView titleView;
    TextView priceView;
    TextView label1View;
    TextView label2View;
}
