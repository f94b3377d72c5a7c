package com.elrira.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elrira.ElriraApplication;
import com.elrira.R;
import com.elrira.model.User;

/**
 * Dialog with options about the other chat user
 * 
 */
public final class ChatOptionsDialogFragment extends DialogFragment {

	// ui
	private View optionsView;
	/**
	 * One listener serves all four buttons and tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new ChatOptionsClickListener(this);
	
	ElriraApplication app;
	/**
	 * Must be set through setUser before showing; the profile screens receive it and the block
	 * task reads its id.
	 */
	User user;

	public void setUser(User user) {
		this.user = user;
	}

	/*
	 * Override onCreateDialog to set dialog properties
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Kept so BlockUserTask can reach the preference store after this dialog is dismissed.
		this.app = (ElriraApplication) this.getActivity().getApplication();

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		this.optionsView = getActivity().getLayoutInflater().inflate(R.layout.dialog_chat_options, null);

		// get references for binding data
		Button profileButton = (Button) this.optionsView.findViewById(R.id.bt_profile);
		Button rateButton = (Button) this.optionsView.findViewById(R.id.bt_rate);
		Button blockButton = (Button) this.optionsView.findViewById(R.id.bt_block);
		Button cancelButton = (Button) this.optionsView.findViewById(R.id.bt_cancel);
		
		// binding
		profileButton.setOnClickListener(this.clickListener);
		rateButton.setOnClickListener(this.clickListener);
		blockButton.setOnClickListener(this.clickListener);
		// Cancel has no branch in the listener, so pressing it only dismisses the dialog.
		cancelButton.setOnClickListener(this.clickListener);

		
		builder.setView(this.optionsView);

		return builder.create();
	}
}
