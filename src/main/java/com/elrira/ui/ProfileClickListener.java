/*
 * Opens UserProfileActivity with the fragment's seller as the "user" extra when the seller card is
 * tapped. populateViews attaches this listener only after it has used seller.
 */
package com.elrira.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.elrira.UserProfileActivity;

final class ProfileClickListener implements android.view.View.OnClickListener {

	private ItemDetailFragment fragment;
	
	ProfileClickListener(ItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				fragment.getActivity(), UserProfileActivity.class);
		intent.putExtra("user", (Parcelable) fragment.seller);
		fragment.getActivity().startActivity(intent);
		
	}

}
