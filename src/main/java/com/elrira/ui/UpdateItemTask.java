/*
 * Saves an edited item on a worker thread. It updates the item through the item service and
 * re-sends the fragment's images and thumbnails only when the fragment's changed flag is set. Then
 * it marks the global item data as changed, closes the progress dialog kept on the fragment, and
 * finishes the activity with RESULT_OK and the updated item under "item".
 */
package com.elrira.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.elrira.R;
import com.elrira.model.Item;
import com.elrira.utils.AppGlobals;

final class UpdateItemTask extends AsyncTask<Item,
        Void, Item> {

    private AddEditItemFragment fragment;

    UpdateItemTask(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Item doInBackground(Item... item) {

        Item result = fragment.app.itemService.updateItem(item[0]);
        if (fragment.changed) {

            // The images are attached to result, the item the service returned, not to the
            // argument that was passed in.
            fragment.app.itemService.updateImages(result, fragment.images,
                    fragment.thumbnails);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Item item) {

        AppGlobals.getInstance(fragment.getActivity()).setItemChanged(true);

        fragment.progressDialog.dismiss();
        // Reuses the activity's own launching intent as the result, with the item added to its
        // extras.
        Intent result = fragment.getActivity().getIntent();
        result.putExtra("item", (Parcelable) item);

        fragment.getActivity().setResult(Activity.RESULT_OK, result);
        fragment.getActivity().finish();

    }

    @Override
    protected final void onPreExecute() {
        // Stored on the fragment rather than the task, so onPostExecute dismisses the fragment's
        // dialog.
        fragment.progressDialog = ProgressDialog.show(
                fragment.getActivity(), "", fragment.getResources().getString(R.string.saving),
                true);
        super.onPreExecute();
    }
}
