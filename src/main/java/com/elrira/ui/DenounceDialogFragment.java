/*
 * Builds an alert dialog with a reason field for reporting the item given in the "item" argument.
 * The positive button runs the validator through DenounceSubmitListener. On success a DenounceTask
 * sends the reason in the background and the host's showMessage receives the feedback with true.
 * On failure the validation message goes to showMessage with false. onAttach must have stored the
 * host listener before either callback runs.
 */
package com.elrira.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elrira.ElriraApplication;
import com.elrira.R;
import com.elrira.custom.CustomActivity;
import com.elrira.model.Item;
import com.elrira.utils.UiHelper;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

/**
 * Dialog where the user reports an item with a required reason; the host activity must implement
 * OnDenounceInteractionListener.
 */
public final class DenounceDialogFragment extends DialogFragment
    implements Validator.ValidationListener
{

    private OnDenounceInteractionListener listener;
    private View dialogView;
    @Required(order=1, message="R.string.error_required")
    private EditText reasonField;
    ElriraApplication app;
    Validator validator;
    Item item;

    public DenounceDialogFragment()
    {
    }

    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Casting at attach time fails at once with a message naming the host, instead of
            // failing later at the first callback.
            listener = (OnDenounceInteractionListener)activity;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnDenounceInteractionListener");
        }
    }

    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        app = (ElriraApplication)getActivity().getApplication();
        // Arguments must carry the item before the dialog is created; DenounceTask later reads it
        // from this field.
        item = (Item)getArguments().getParcelable("item");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_denounce, null);
        reasonField = (EditText)dialogView.findViewById(R.id.text);
        reasonField.setHint(R.string.denounce_reason);
        // The Validator works from this fragment's annotated reasonField, so the field is assigned
        // before the validator is built.
        validator = new Validator(this);
        validator.setValidationListener(this);
        builder.setTitle(R.string.title_denounce).setMessage(R.string.description_denounce).setView(dialogView).setPositiveButton(R.string.action_denounce, new DenounceSubmitListener(this)).setNegativeButton(R.string.action_cancel, new DenounceCancelListener(this));
        return builder.create();
    }

    public final void onValidationFailed(View failedView, Rule<?> failedRule)
    {
        String message = UiHelper.getValidationMessage(getActivity(), failedRule);
        listener.showMessage(message, false);
    }

    public final void onValidationSucceeded()
    {
        reasonField = (EditText)dialogView.findViewById(R.id.text);
        if(((CustomActivity)getActivity()).checkNetworkAvailable())
        {
            new DenounceTask(this).execute(new String[] {
                reasonField.getText().toString()
            });
            // The feedback appears as soon as the task starts rather than when it finishes, since
            // DenounceTask's onPostExecute does nothing; without network neither the task nor the
            // message happens.
            listener.showMessage(getResources().getString(R.string.denounce_feedback), true);
        }
    }

}
