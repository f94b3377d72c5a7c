/*
 * Asks for the current password and a new one twice, then checks the annotated fields with the
 * Saripaar validator. The positive button gets its click handler only once the dialog is shown,
 * through ChangePasswordShowListener. That handler replaces the builder's default one, which would
 * dismiss the dialog. On failure the broken rule's message appears as a toast; on success
 * ChangePasswordTask runs.
 */
package com.elrira.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrira.ElriraApplication;
import com.elrira.R;
import com.elrira.utils.SessionManager;
import com.elrira.utils.UiHelper;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

//Cambio de contraseña
public final class ChangePasswordDialog extends DialogFragment implements
        ValidationListener {

    /**
     * order fixes the sequence in which Saripaar checks the rules, so this field is checked first.
     */
    @Required(messageResId = R.string.error_required, order = 1)
    EditText passwordField;

    /**
     * Checked after passwordField because of its higher order values: first required, then at
     * least 4 characters, then the password rule.
     */
    @Required(message = "R.string.error_required", order = 4)
    @TextRule(message = "R.string.error_password_too_short", minLength = 4, order = 7)
    @Password(message = "R.string.error_password", order = 8)
    EditText newPasswordField;

    Validator validator;

    ElriraApplication application;

    SessionManager sessionManager;

    private View dialogView;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        application = (ElriraApplication) getActivity().getApplication();
        sessionManager = SessionManager.getInstance(getActivity());
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        dialogView = inflater.inflate(R.layout.dialog_change_password, null);
        passwordField = (EditText) dialogView.findViewById(R.id.password);
        newPasswordField = (EditText) dialogView
                .findViewById(R.id.password1);
        EditText newPasswordField2 = (EditText) dialogView
                .findViewById(R.id.password2);

        // The validator reads the annotated fields of this object, so passwordField and
        // newPasswordField must be assigned before validate runs.
        validator = new Validator(this);
        validator.setValidationListener(this);
        // The positive button gets a null listener here; its real handler is attached in onShow.
        builder.setTitle(R.string.change_password_title)
                // Add action buttons
                .setView(dialogView)
                .setPositiveButton(R.string.action_send, null)
                .setNegativeButton(R.string.action_cancel,
                        new ChangePasswordCancelListener(this));

        // The dialog must exist before setOnShowListener, and its buttons can be fetched only
        // after it is shown.
        final AlertDialog dialog = builder.create();
        // Listener para cambiar la contraseña con saripaar validator
        dialog.setOnShowListener(new ChangePasswordShowListener(this, dialog));
        return dialog;

    }

    @Override
    public final void onValidationFailed(View view, Rule<?> rule) {
        // The text comes from the rule that failed and is resolved by UiHelper.
        String message = UiHelper.getValidationMessage(getActivity(), rule);
        Toast toast = Toast.makeText(getActivity(), message,
                Toast.LENGTH_LONG);
        // The toast sits at the top of the screen, 20 pixels down, instead of the default bottom
        // position.
        toast.setGravity(Gravity.TOP, 0, 20);
        toast.show();
    }

    @Override
    public final void onValidationSucceeded() {
        // A new task is built on each success, since an AsyncTask instance can be executed only
        // once.
        new ChangePasswordTask(this, getActivity()).execute();
    }
}
