/*
 * Dialog that collects an email address for a lost-password request. onCreateDialog inflates the
 * view, binds emailField and creates a Saripaar validator that reports to this fragment, and the
 * Send and Cancel buttons use separate listener classes. When validation passes and the device is
 * online, LostPasswordTask runs with the typed address. A validation failure or an offline device
 * is shown as an alert Crouton.
 */
package com.elrira.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.elrira.ElriraApplication;
import com.elrira.R;
import com.elrira.utils.NetworkUtils;
import com.elrira.utils.UiHelper;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

public final class LostPasswordDialogFragment extends DialogFragment implements ValidationListener {
	
	Validator validator;
	 /**
	  * Rules run by their order values: the required check first, then the email format check.
	  * Each message is a plain string, and onValidationFailed builds the text it shows by passing
	  * the failed rule to UiHelper.getValidationMessage.
	  */
	 @Required(order = 1, message = "R.string.error_required")
	 @Email(order = 2, message = "R.string.error_email")
	 private EditText emailField;
	
	 ElriraApplication app;
	private View dialogView;
	
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
    	app = (ElriraApplication) getActivity().getApplication();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_lost_password, null);
		
		emailField = ((EditText) dialogView.findViewById(R.id.email));
		
		validator = new Validator(this);
		validator.setValidationListener(this);
        builder.setTitle(R.string.action_lost_password)
	    	   .setView(dialogView)
               .setPositiveButton(R.string.action_send, new LostPasswordSendListener(this))
               .setNegativeButton(R.string.action_cancel, new LostPasswordCancelListener(this));
        // Create the AlertDialog object and return it
        return builder.create();
    }

	@Override
	public final void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = UiHelper.getValidationMessage(getActivity(), failedRule);
		Crouton.showText(getActivity(), message, Style.ALERT);
	}

	@Override
	public final void onValidationSucceeded() {
		
		emailField = ((EditText) dialogView.findViewById(R.id.email));

		if (NetworkUtils.isOnline(getActivity())) {
			// send lost password request
			new LostPasswordTask(this, getActivity()).execute(new String[]{emailField.getText().toString()});
		}
		else {
			Crouton.makeText(getActivity(), R.string.no_internet, Style.ALERT).show();
		}
		
		
	}
 }
