package com.elrira.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrira.R;
import com.elrira.utils.UiHelper;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Required;

/**
 * Dialog to make an offer in a chat
 * 
 */
public final class ChatOfferDialogFragment extends DialogFragment implements ValidationListener {

	// ui
	private View dialogView;
	/**
	 * Saripaar checks this field when validate() runs; a failed rule is turned into text by
	 * UiHelper.
	 */
	@Required(order = 1, message = "R.string.error_required")
	private EditText offerInput;
	/**
	 * This field carries no rule, so an empty comment is accepted.
	 */
	private EditText commentInput;

	/**
	 * Package-visible so ChatOfferPositiveListener can start validation from the Send button.
	 */
	Validator validator;

	// external
	ChatOfferDialogListener listener;

	/**
	 * Get user input
	 * 
	 * @return
	 */
	public String getOffer() {
		// Only usable after onCreateDialog has bound the input views; before that the field is
		// null.
		return this.offerInput.getText().toString();
	}

	/**
	 * Get user input
	 * 
	 * @return
	 */
	public String getComment() {
		return this.commentInput.getText().toString();
	}

	/*
	 * Override onAttach to provide a way to communicate with parent
	 */
	@Override
	public void onAttach(Activity activity) {
		// The host must implement ChatOfferDialogListener, so a wrong host fails when the dialog
		// attaches, not at the first button press.
		super.onAttach(activity);

		// Verify that the host activity implements the callback interface
		try {
			// Keep the host as listener so we can send events to it
			this.listener = (ChatOfferDialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement ChatOfferDialogListener");
		}
	}

	/*
	 * Override onCreateDialog to set dialog properties
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		this.dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_chat_offer, null);

		// get references for binding data
		this.offerInput = (EditText) this.dialogView.findViewById(R.id.offer);
		this.commentInput = (EditText) this.dialogView.findViewById(R.id.comment);

		// validation aid
		validator = new Validator(this);
		// Results come back to this fragment, which passes only a successful validation on to the
		// host.
		validator.setValidationListener(this);

		// binding
		builder.setTitle(R.string.chat_offer_title).setView(this.dialogView)
				// Add action buttons
				.setPositiveButton(R.string.action_send, new ChatOfferPositiveListener(this))
				.setNegativeButton(R.string.action_cancel, new ChatOfferCancelListener(this));

		return builder.create();
	}

	/*
	 * Override onValidationFailed
	 */
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = UiHelper.getValidationMessage(getActivity(), failedRule);
		// A failed rule is only reported with a toast, and the host is not told.
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	/*
	 * Override onValidationSucceeded
	 */
	@Override
	public void onValidationSucceeded() {
		
		// send control to the host activity
		listener.onOfferConfirmed(this);
	}
}
