/*
 * Handles the confirm button of the block dialog by starting a BlockUserTask for the options
 * fragment, passing the signed-in session user.
 */
package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.utils.SessionManager;

final class BlockConfirmListener implements DialogInterface.OnClickListener {

	private ChatOptionsDialogFragment fragment;
	BlockConfirmListener(ChatOptionsDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		
		new BlockUserTask(fragment).execute(SessionManager.getInstance(fragment.getActivity()).getUser());
		
	}
	
}
