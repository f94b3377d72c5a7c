/*
 * Handles every button of the chat options dialog. Profile and rate open an activity with the
 * dialog's user as a Parcelable extra. Block opens a confirm dialog whose buttons go to
 * BlockConfirmListener or BlockCancelListener. Any other button, such as cancel, only closes the
 * dialog.
 */
package com.elrira.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.elrira.R;
import com.elrira.UserProfileActivity;
import com.elrira.UserProfileRatingActivity;

final class ChatOptionsClickListener implements View.OnClickListener {

	private ChatOptionsDialogFragment dialog;
	ChatOptionsClickListener(ChatOptionsDialogFragment dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		
		if(view.getId() == R.id.bt_profile){
			
			Intent intent = new Intent(this.dialog.getActivity(), UserProfileActivity.class);
			intent.putExtra("user", (Parcelable) this.dialog.user);
	        this.dialog.startActivity(intent);
	        
		} else if(view.getId() == R.id.bt_rate){
			
			Intent intent = new Intent(this.dialog.getActivity(), UserProfileRatingActivity.class);
			intent.putExtra("user", (Parcelable) this.dialog.user);
	        this.dialog.startActivity(intent);
	        
		} else if(view.getId() == R.id.bt_block){
			
			AlertDialog.Builder blockBuilder = new AlertDialog.Builder(this.dialog.getActivity());
			blockBuilder.setPositiveButton(R.string.action_block, new BlockConfirmListener(this.dialog));
			blockBuilder.setNegativeButton(R.string.action_cancel, new BlockCancelListener(this.dialog));
			blockBuilder.setTitle(this.dialog.getResources().getString(R.string.title_block));
			blockBuilder.setMessage(this.dialog.getResources().getString(R.string.description_block));
			blockBuilder.create().show();
			
		}
		// Dismiss runs for every button after the chosen action, so the block confirm dialog is
		// built while the options dialog still has its activity.
		this.dialog.dismiss();
	}

}
