/*
 * Rebuilds Locker objects from a Parcel and allocates typed arrays for Parcelable.Creator.
 */
package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LockerCreator implements Parcelable.Creator<Locker> {

	public final Locker createFromParcel( Parcel in ) {
		return new Locker( in );
	}

	public final Locker[] newArray( int size ) {
		return new Locker[ size ];
	}

}
