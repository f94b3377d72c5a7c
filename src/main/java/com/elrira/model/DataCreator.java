package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds Data instances from a parcel.
 */
final class DataCreator implements Parcelable.Creator<Data> {
	
	public final Data createFromParcel( Parcel in ) {
		return new Data( in );
	}

	public final Data[] newArray( int size ) {
		return new Data[ size ];
	}
	
}
