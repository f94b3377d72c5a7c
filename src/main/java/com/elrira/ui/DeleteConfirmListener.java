/*
 * Handles the delete button of the dialog built in ItemDetailFragment.onClickDelete. When
 * checkNetworkAvailable returns true, it starts an UpdateStatusTask with DISABLED; offline, the
 * tap does nothing.
 */
package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.custom.CustomActivity;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

	private ItemDetailFragment fragment;

	DeleteConfirmListener(ItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		if (((CustomActivity) fragment.getActivity()).checkNetworkAvailable()) {
			new UpdateStatusTask(fragment).execute(ItemStatusEnum.DISABLED);				
		}
	}
}
