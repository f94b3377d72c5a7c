package com.elrira.adapters;

import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;

/**
 * User defined class to store collection view items.
 * 
 */
final class CollectionViewHolder {
  /**
   * Views of one collection cell, cached in the cell tag.
   */
  DynamicHeightImageView imageView;
  TextView nameView;
  TextView numberView;
}
