/*
 * Positive button of the unreserve dialog. When the network check passes, it starts an
 * UpdateStatusTask with ENABLED and then sets the local item to ENABLED.
 */
package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.custom.CustomActivity;

final class UnreserveConfirmListener implements android.content.DialogInterface.OnClickListener {
	private ItemDetailFragment fragment;

	UnreserveConfirmListener(ItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (((CustomActivity) fragment.getActivity()).checkNetworkAvailable()) {
			new UpdateStatusTask(fragment).execute(ItemStatusEnum.ENABLED);
			// This is set before the task finishes, so updateReserveButtons sees ENABLED and shows
			// Reserve again right away.
			fragment.item.setStatus(ItemStatusEnum.ENABLED);
			fragment.updateReserveButtons();
		}		
	}
}
