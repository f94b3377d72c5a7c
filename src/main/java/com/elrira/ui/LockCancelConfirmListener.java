package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.custom.CustomActivity;

final class LockCancelConfirmListener implements DialogInterface.OnClickListener {

	private ChatFragment fragment;
	LockCancelConfirmListener(ChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		
		// The lock is cancelled only when there is network; otherwise checkNetworkAvailable says
		// so and nothing else happens.
		if(((CustomActivity) this.fragment.getActivity()).checkNetworkAvailable())
			new LockCancelTask(this.fragment).execute();
			
	}
}
