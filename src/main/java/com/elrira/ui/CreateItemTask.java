/*
 * Creates an item on a worker thread through the fragment's item service while a progress dialog
 * is shown. Afterwards it marks the global item data as changed, opens the share dialog with the
 * new item's id, and starts UploadItemImagesTask. The image upload begins only after creation,
 * because it is given the item that the service returned.
 */
package com.elrira.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.elrira.R;
import com.elrira.model.Item;
import com.elrira.utils.AppGlobals;

final class CreateItemTask extends AsyncTask<Item,
        Void, Item> {

    private ProgressDialog progressDialog;

    private AddEditItemFragment fragment;

    CreateItemTask(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Item doInBackground(Item... item) {

        // Only the first argument is used.
        return fragment.app.itemService.createItem(item[0]);
    }

    @Override
    protected final void onPostExecute(Item item) {

        AppGlobals.getInstance(fragment.getActivity()).setItemChanged(true);

        // progressDialog was set in onPreExecute, which runs on the UI thread before the
        // background work.
        progressDialog.dismiss();
        ShareDialogFragment newFragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("itemId", item.getId());

        newFragment.setArguments(args);
        newFragment.show(fragment.getActivity().getFragmentManager(), null);

        new UploadItemImagesTask(fragment).execute(item);

    }

    @Override
    protected final void onPreExecute() {
        // The empty title and the indeterminate flag give a plain spinner with the saving text.
        progressDialog = ProgressDialog.show(fragment.getActivity(), "",
                fragment.getResources().getString(R.string.saving), true);
        super.onPreExecute();
    }
}
