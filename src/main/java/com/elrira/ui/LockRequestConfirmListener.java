/*
 * Confirm button of the locker request dialog built in ChatFragment.onClickLockRequest; it starts
 * a LockRequestTask for that fragment, guarded by a network check.
 */
package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.custom.CustomActivity;

final class LockRequestConfirmListener implements DialogInterface.OnClickListener {

	private ChatFragment fragment;
	LockRequestConfirmListener(ChatFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		
		// Without network the confirmed request is dropped; checkNetworkAvailable tells the user.
		if(((CustomActivity) this.fragment.getActivity()).checkNetworkAvailable())
			new LockRequestTask(this.fragment).execute();
		
	}
}
