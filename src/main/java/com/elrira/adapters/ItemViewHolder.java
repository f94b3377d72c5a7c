package com.elrira.adapters;

import com.etsy.android.grid.util.DynamicHeightImageView;

/**
 * User defined class to store item view items.
 * 
 */
final class ItemViewHolder {
  /**
   * Image view of one item cell, cached in the cell tag.
   */
  DynamicHeightImageView imageView;
}
