/*
 * Click listener for the share dialog's options. It picks an app or item subject and message,
 * routes them to the ShareHelper call that matches the tapped view's id, and then dismisses the
 * dialog.
 */
package com.elrira.ui;

import android.view.View;

import com.elrira.R;
import com.elrira.utils.ShareHelper;

final class ShareOptionClickListener implements View.OnClickListener {
    // II Fields

    private ShareDialogFragment dialogFragment;

    // III Constructor

    ShareOptionClickListener(ShareDialogFragment shareDialogFragment) {
        this.dialogFragment = shareDialogFragment;
    }

    @Override
    public void onClick(View view) {
        String subject;
        String message;

        if (dialogFragment.isAppShare) {
            subject = dialogFragment.getResources().getString(R.string.share_app_subject);
            // The app message takes no arguments, while the item message below gets the item id
            // filled into its format string.
            message = String.format(dialogFragment.getResources().getString(R.string.share_app_message));
        } else {
            subject = dialogFragment.getResources().getString(R.string.share_mine_subject);
            message = String.format(dialogFragment.getResources().getString(R.string.share_mine_message), dialogFragment.itemId);
        }

        // Dispatch is by view id; WhatsApp receives only the message, and any id not listed, such
        // as continue, shares nothing.
        if (view.getId() == R.id.ll_facebook) {
            ShareHelper.getInstance(dialogFragment.getActivity()).shareOnFacebook(subject, message);
        } else if (view.getId() == R.id.ll_twitter) {
            ShareHelper.getInstance(dialogFragment.getActivity()).shareOnTwitter(subject, message);
        } else if (view.getId() == R.id.ll_email) {
            ShareHelper.getInstance(dialogFragment.getActivity()).shareByEmail(subject, message);
        } else if (view.getId() == R.id.ll_whatsapp) {
            ShareHelper.getInstance(dialogFragment.getActivity()).shareOnWhatsapp(message);
        } else if (view.getId() == R.id.ll_others) {
            ShareHelper.getInstance(dialogFragment.getActivity()).shareWithOthers(subject, message);
        }

        // Dismissing triggers ShareDialogFragment.onDismiss, which may finish the host activity.
        dialogFragment.dismiss();
    }
}
