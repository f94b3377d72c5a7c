/*
 * Handles a choice in AddEditItemFragment's category dialog by storing the chosen index, showing
 * that category's name and closing the dialog; which indexes fragment.categories, so the dialog
 * items must be in that list's order.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class CategoryPickListener implements
        DialogInterface.OnClickListener {

    private AddEditItemFragment fragment;

    CategoryPickListener(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        fragment.categoryIndex = which;
        fragment.categoryView.setText(fragment.categories.get(
                fragment.categoryIndex).getName());
        dialog.cancel();
    }
}
