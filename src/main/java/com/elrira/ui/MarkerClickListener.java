package com.elrira.ui;

import android.content.Intent;
import android.os.Parcelable;

import com.elrira.MapViewActivity;

/**
 * Opens the full map at the listing's location when its marker is tapped.
 */
final class MarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {
	private ItemDetailFragment fragment;
	MarkerClickListener(ItemDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onMarkerClick() {
		Intent intent = new Intent(fragment.getActivity(), MapViewActivity.class);
		// The item's location must implement Parcelable for this cast. Otherwise a
		// ClassCastException is thrown before the map opens.
		intent.putExtra("location", (Parcelable) fragment.item.getLocation());
		fragment.startActivity(intent);
		// Returning false lets the map's default marker handling run as well.
		return false;
	}

}
