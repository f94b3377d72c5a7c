package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds Device instances from a parcel.
 */
final class DeviceCreator implements Parcelable.Creator<Device> {

	public final Device createFromParcel( Parcel in ) {
		return new Device( in );
	}

	public final Device[] newArray( int size ) {
		return new Device[ size ];
	}

}
