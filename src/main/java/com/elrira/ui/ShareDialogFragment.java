/*
 * Dialog that offers the ways to share either one item or the app itself. A null "itemId" argument
 * switches it to app sharing, which also swaps the title and description. All six options share
 * one ShareOptionClickListener, which reads itemId and isAppShare from this fragment and then
 * dismisses it. When the dialog is dismissed while the fragment is resumed, the keyboard is
 * hidden, and the host activity finishes unless the app was shared.
 */
package com.elrira.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.utils.UiHelper;

public final class ShareDialogFragment extends DialogFragment {

    /**
     * I. Fields
     */
    String itemId;
    /**
     * Only ever set to true, in onCreateDialog, and read by onDismiss and by the listener.
     */
    boolean isAppShare = false;
    /**
     * A single listener tells the options apart by view id.
     */
    private View.OnClickListener shareClickListener = new ShareOptionClickListener(this);
    private View dialogView;

    /**
     * III Methods
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getActivity().getApplication();

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Requires arguments to be set; a missing "itemId" means the app itself is being shared.
        itemId = getArguments().getString("itemId");

        LayoutInflater inflater = getActivity().getLayoutInflater();

        if (itemId == null) {
            isAppShare = true;
        }

        // Inflate dialog
        dialogView = inflater.inflate(R.layout.dialog_share_product, null);
        TextView title = (TextView) dialogView.findViewById(R.id.share_title);
        TextView description = (TextView) dialogView.findViewById(R.id.share_description);

        // For an item share, the title and description keep their text from the layout.
        if (isAppShare) {
            title.setText(R.string.share_app_title);
            description.setText(R.string.share_app_description);
        }

        LinearLayout llFacebook = (LinearLayout) dialogView.findViewById(R.id.ll_facebook);
        LinearLayout llTwitter = (LinearLayout) dialogView.findViewById(R.id.ll_twitter);
        LinearLayout llEmail = (LinearLayout) dialogView.findViewById(R.id.ll_email);
        LinearLayout llWhatsapp = (LinearLayout) dialogView.findViewById(R.id.ll_whatsapp);
        LinearLayout llContinue = (LinearLayout) dialogView.findViewById(R.id.ll_continue);
        LinearLayout llOthers = (LinearLayout) dialogView.findViewById(R.id.ll_others);

        llFacebook.setOnClickListener(shareClickListener);
        llTwitter.setOnClickListener(shareClickListener);
        llEmail.setOnClickListener(shareClickListener);
        llWhatsapp.setOnClickListener(shareClickListener);
        llOthers.setOnClickListener(shareClickListener);
        // Continue uses the same listener, which matches no share branch, so tapping it only
        // dismisses the dialog.
        llContinue.setOnClickListener(shareClickListener);

        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dialog that the system tears down, as on a rotation, leaves the screen as it is
        if (!isResumed()) {
            return;
        }
        UiHelper.hideKeyboard(getActivity());

        // Close the activity unless the app itself was shared
        if (!isAppShare) {
            getActivity().finish();
        }
    }
}
