/*
 * Rebuilds User objects from a Parcel and allocates typed User arrays for Parcelable.Creator.
 */
package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator<User> {

	public final User createFromParcel(Parcel in) {
		return new User(in);
	}

	public final User[] newArray(int size) {
		return new User[size];
	}

}
