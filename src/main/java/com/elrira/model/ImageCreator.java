package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds Image instances from a parcel.
 */
final class ImageCreator implements Parcelable.Creator<Image> {

	public final Image createFromParcel(Parcel in) {
		return new Image(in);
	}

	public final Image[] newArray(int size) {
		return new Image[size];
	}

}
