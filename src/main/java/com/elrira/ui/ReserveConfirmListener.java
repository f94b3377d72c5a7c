/*
 * Positive button of the reserve dialog from onClickReserve. When the network check passes, it
 * starts an UpdateStatusTask with RESERVED and leaves the local item status and buttons as they
 * are.
 */
package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.custom.CustomActivity;

final class ReserveConfirmListener implements android.content.DialogInterface.OnClickListener {
	private ItemDetailFragment fragment;
	
	ReserveConfirmListener(ItemDetailFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (((CustomActivity) fragment.getActivity()).checkNetworkAvailable()) {
			new UpdateStatusTask(fragment).execute(ItemStatusEnum.RESERVED);				
		}
		
	}
}
