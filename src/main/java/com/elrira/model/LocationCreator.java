package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds Location instances from a parcel.
 */
final class LocationCreator implements Parcelable.Creator<Location> {

	public final Location createFromParcel( Parcel in ) {
		return new Location( in );
	}

	public final Location[] newArray( int size ) {
		return new Location[ size ];
	}

}
