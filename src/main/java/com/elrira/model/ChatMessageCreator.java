package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds ChatMessage instances from a parcel.
 */
final class ChatMessageCreator implements Parcelable.Creator<ChatMessage> {

	public final ChatMessage createFromParcel( Parcel in ) {
		return new ChatMessage( in );
	}

	public final ChatMessage[] newArray( int size ) {
		return new ChatMessage[ size ];
	}

}
