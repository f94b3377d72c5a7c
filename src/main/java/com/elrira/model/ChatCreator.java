package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds Chat instances from a parcel.
 */
final class ChatCreator implements Parcelable.Creator<Chat> {

	public final Chat createFromParcel( Parcel in ) {
		return new Chat( in );
	}

	public final Chat[] newArray( int size ) {
		return new Chat[ size ];
	}

}
