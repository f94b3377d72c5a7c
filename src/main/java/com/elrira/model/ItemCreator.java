package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds Item instances from a parcel.
 */
final class ItemCreator implements Parcelable.Creator<Item> {
	
	public final Item createFromParcel( Parcel in ) {
		return new Item( in );
	}

	public final Item[] newArray( int size ) {
		return new Item[ size ];
	}
	
}
