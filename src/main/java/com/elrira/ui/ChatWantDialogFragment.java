/*
 * Dialog that asks for a free-text comment before a chat request is sent. onAttach takes the host
 * activity as the listener. onCreateDialog inflates the view, binds the comment field and creates
 * a Saripaar validator that reports to this fragment, and the Send and Cancel buttons use separate
 * listener classes. When validation succeeds, the host's onWantConfirmed receives this fragment
 * and can read the typed text through getComment. When validation fails, the rule's message is
 * shown as a long toast.
 */
package com.elrira.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrira.R;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;

public final class ChatWantDialogFragment extends DialogFragment implements ValidationListener {
	
	Validator validator;
	 ChatWantDialogListener listener;
	private View dialogView;
	private EditText commentField;

	/**
	 * Works only after onCreateDialog has set commentField; before that, commentField is null and
	 * this call throws a NullPointerException.
	 */
	public final String getComment() {
        return commentField.getText().toString();
    }
	
	/**
	 * The host activity must implement ChatWantDialogListener, or attaching fails.
	 */
	@Override
	public final void onAttach(Activity activity) {
	    super.onAttach(activity);
	    
	   
	    try {
	        listener = (ChatWantDialogListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement ChatWantDialogListener");
	    }
	}
	
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_chat_want, null);

		commentField = (EditText) dialogView.findViewById(R.id.comment);
		
		validator = new Validator(this);
		validator.setValidationListener(this);
        builder.setTitle(R.string.chat_want_title)
	    	   .setView(dialogView)
               .setPositiveButton(R.string.action_send, new ChatWantPositiveListener(this))
               .setNegativeButton(R.string.action_cancel, new ChatWantCancelListener(this));
               
        // Create the AlertDialog object and return it
        return builder.create();
    }

	@Override
	public final void onValidationFailed(View failedView, Rule<?> failedRule) {
		// The rule's own failure message is shown as it is returned.
		String message = failedRule.getFailureMessage();

		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onValidationSucceeded() {
		listener.onWantConfirmed(this);
	}
 }
