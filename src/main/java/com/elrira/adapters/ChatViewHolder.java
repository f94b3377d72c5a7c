package com.elrira.adapters;

import android.widget.TextView;

/**
 * User defined class to store chat view items.
 *
 */
final class ChatViewHolder {
    /**
     * Views of one chat row, cached in the row tag to avoid repeated lookups.
     */
    TextView nameView;
    TextView messageView;
    TextView dateView;
    TextView countView;
    TextView textView;
}
