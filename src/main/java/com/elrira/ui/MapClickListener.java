/*
 * Opens MapViewActivity when the detail map is tapped anywhere, passing the item's location as the
 * "location" extra. The tapped point is ignored, and the item is read at tap time.
 */
package com.elrira.ui;

import android.content.Intent;
import android.os.Parcelable;

import com.elrira.MapViewActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements GoogleMap.OnMapClickListener {
	private ItemDetailFragment fragment;
	MapClickListener(ItemDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onMapClick(LatLng point) {			
		Intent intent = new Intent(fragment.getActivity(), MapViewActivity.class);
		intent.putExtra("location", (Parcelable) fragment.item.getLocation());
		fragment.startActivity(intent);			
	}

}
