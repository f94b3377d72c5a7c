package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A point: y is the latitude and x the longitude; tag names the place.
 */
public class Location implements Parcelable, Serializable {

    private static final long serialVersionUID = -6797338404522364311L;

    public static final Parcelable.Creator<Location> CREATOR = new LocationCreator();

    private double x;

    private double y;

    private String tag;

    public Location(final double latitude, final double longitude) {
        this.y = latitude;
        this.x = longitude;
    }

    Location(final Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
        tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeString(tag);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

}
