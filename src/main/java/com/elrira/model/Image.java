package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcels name then heightRatio; the parcel constructor reads the same order.
 */
public class Image implements Parcelable, Serializable {

    private static final long serialVersionUID = -5757585025316519859L;

    private String name;
    private double heightRatio;

    /**
     * Constructor
     */
    public Image() {

        super();

    }

    /**
     * Internal constructor
     *
     * @param in Parcel with the data
     */
    Image(final Parcel in) {

        name = in.readString();
        // heightRatio is a primitive double, so it cannot be null and a parcel gives at least 0.0.
        heightRatio = in.readDouble();

    }

    @Override
    public int describeContents() {

        return 0;

    }

    /**
     * @return the heightRatio
     */
    public double getHeightRatio() {

        return heightRatio;

    }

    /**
     * @return the name
     */
    public String getName() {

        return name;

    }

    /**
     * @param heightRatio the heightRatio to set
     */
    public void setHeightRatio(final double heightRatio) {

        this.heightRatio = heightRatio;

    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {

        this.name = name;

    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(name);
        dest.writeDouble(heightRatio);

    }

    /**
     * Used to regenerate object
     */
    public static final Parcelable.Creator<Image> CREATOR
        = new ImageCreator();

}
