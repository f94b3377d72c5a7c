/*
 * Adds an item to the signed-in user's favourites. A progress dialog is shown first, and the
 * server call runs off the UI thread. Then, on the UI thread, the stored user and the detail
 * screen's favourite button are updated.
 */
package com.elrira.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elrira.R;
import com.elrira.model.Item;
import com.elrira.model.User;

final class AddFavouriteTask extends AsyncTask {

	private ProgressDialog progress;
	private ItemDetailFragment owner;

	AddFavouriteTask(ItemDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		Item item = (Item) params[0];
		owner.application.userClient.addFavourite(owner.sessionManager.getUser(), item);
		
		// Returning the item passes its id to onPostExecute for the local update.
		return item;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Item item = (Item) result;
		
		if (owner.isAdded()) {
			progress.dismiss();
			// add to user fav items
			User user = owner.sessionManager.getUser();
			user.addFavourite(item.getId());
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
