/*
 * Toggles the listing's favourite state when the heart icon is tapped. Once ensureLoggedIn passes,
 * it starts RemoveFavouriteTask if the user already has the item's id as a favourite, otherwise
 * AddFavouriteTask, and passes the item to either one.
 */
package com.elrira.ui;

import android.view.View;

import com.elrira.custom.CustomActivity;

final class FavouriteClickListener implements View.OnClickListener {
	private ItemDetailFragment fragment;

	FavouriteClickListener(ItemDetailFragment fragment) {
		this.fragment = fragment;	
	}
	@Override
	public void onClick(View v) {
		if (((CustomActivity) fragment.getActivity()).ensureLoggedIn()) {
			if (fragment.sessionManager.getUser().hasFavourite(
					fragment.item.getId())) {
				new RemoveFavouriteTask(fragment)
						.execute(fragment.item);
			} else {
				new AddFavouriteTask(fragment)
						.execute(fragment.item);
			}
		}		
	}
}
