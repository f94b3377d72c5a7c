/*
 * Positive button of the sold dialog from onClickSold. When checkNetworkAvailable returns true, it
 * starts an UpdateStatusTask with SOLD; this listener does not change the local item or controls.
 */
package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.custom.CustomActivity;

final class SoldConfirmListener implements android.content.DialogInterface.OnClickListener {
	private ItemDetailFragment fragment;
	
	SoldConfirmListener(ItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (((CustomActivity) fragment.getActivity()).checkNetworkAvailable()) {
			new UpdateStatusTask(fragment).execute(ItemStatusEnum.SOLD);
		}
	}

}
