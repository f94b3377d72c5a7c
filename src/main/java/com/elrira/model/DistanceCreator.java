package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds Distance instances from a parcel.
 */
final class DistanceCreator implements Parcelable.Creator<Distance> {

	public final Distance createFromParcel( Parcel in ) {
		return new Distance( in );
	}

	public final Distance[] newArray( int size ) {
		return new Distance[ size ];
	}

}
