package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds GeoItem instances from a parcel.
 */
final class GeoItemCreator implements Parcelable.Creator<GeoItem> {

	public final GeoItem createFromParcel(Parcel in) {
		return new GeoItem(in);
	}

	public final GeoItem[] newArray(int size) {
		return new GeoItem[size];
	}

}
