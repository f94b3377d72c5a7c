/*
 * Fetches the seller of the shown item in the background and stores it in the owner's seller
 * field. The owner then redraws its views, but only if it is still attached.
 */
package com.elrira.ui;

import android.os.AsyncTask;

final class LoadSellerTask extends AsyncTask {
	private ItemDetailFragment owner;

	LoadSellerTask(ItemDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		owner.seller = owner.application.userClient.loadUser(owner.item.getUser());
		return "";
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (owner.isAdded()) {
			owner.populateViews();
		}
	}

	 @Override
     protected final void onPreExecute() {
		 super.onPreExecute();
     }

}
