package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds Card instances from a parcel.
 */
final class CardCreator implements Parcelable.Creator<Card> {

	public final Card createFromParcel( Parcel in ) {
		return new Card( in, (byte) 0 );
	}

	public final Card[] newArray( int size ) {
		return new Card[ size ];
	}

}
