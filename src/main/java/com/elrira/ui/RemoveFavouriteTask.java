/*
 * Removes an item from the signed-in user's favourites. A progress dialog is shown, and the server
 * call runs in the background. Then, if the detail fragment is still attached, the stored user and
 * the favourite button are updated.
 */
package com.elrira.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elrira.R;
import com.elrira.model.Item;
import com.elrira.model.User;

final class RemoveFavouriteTask extends AsyncTask {

	private ProgressDialog progress;
	private ItemDetailFragment owner;

	RemoveFavouriteTask(ItemDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		Item item = (Item) params[0];
		owner.application.userClient.removeFavourite(owner.sessionManager.getUser(), item);
		// Returning the item passes its id to onPostExecute for the local removal.
		return item;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Item item = (Item) result;
		
		if (owner.isAdded()) {
			progress.dismiss();
			// remove from user fav items
			User user = owner.sessionManager.getUser();
			user.removeFavourite(item.getId());
			owner.sessionManager.updateUser(user);
			owner.showFavouriteButton();
		}
		
	}
	
	@Override
	protected final void onPreExecute() {
		progress = ProgressDialog.show(owner.getActivity(), "", owner.getResources().getString(R.string.saving), true);
		super.onPreExecute();
	}

}
