package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds ElriraError instances from a parcel.
 */
final class ElriraErrorCreator implements Parcelable.Creator<ElriraError> {

	public final ElriraError createFromParcel(Parcel in) {
		return new ElriraError(in);
	}

	public final ElriraError[] newArray(int size) {
		return new ElriraError[size];
	}

}
