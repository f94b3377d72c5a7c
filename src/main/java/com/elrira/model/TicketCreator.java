package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Creator that builds Ticket instances from a parcel.
 */
final class TicketCreator implements Parcelable.Creator<Ticket> {

	public final Ticket createFromParcel(Parcel in) {
		return new Ticket(in);
	}

	public final Ticket[] newArray(int size) {
		return new Ticket[size];
	}

}
