/*
 * Rebuilds Parameters from a Parcel through its package-private constructor and allocates typed
 * arrays for Parcelable.Creator.
 */
package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParametersCreator implements Parcelable.Creator<Parameters> {

	public final Parameters createFromParcel(Parcel in) {
		return new Parameters(in);
	}

	public final Parameters[] newArray(int size) {
		return new Parameters[size];
	}

}
