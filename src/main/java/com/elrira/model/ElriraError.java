package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A crash report sent to the server.
 */
public class ElriraError implements Parcelable, Serializable {

    private static final long serialVersionUID = 6914466503201783245L;

    public static final Parcelable.Creator<ElriraError> CREATOR = new ElriraErrorCreator();

    private String error;

    public ElriraError() {
    }

    ElriraError(final Parcel in) {
        error = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(error);
    }

    public void setError(final String error) {
        this.error = error;
    }

}
