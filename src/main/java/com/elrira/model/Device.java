package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The three strings are parcelled in a fixed order read back by the parcel constructor.
 */
public class Device implements Parcelable, Serializable {

    private static final long serialVersionUID = -626931618049963357L;

    private String id;

    private String gcmId;
    private String icmId;

    /**
     * Constructor
     */
    public Device() {

        super();

    }

    /**
     * Internal constructor
     *
     * @param in
     */
    Device(final Parcel in) {

        // Must match the write order in writeToParcel: id, gcmId, icmId.
        id = in.readString();
        gcmId = in.readString();
        icmId = in.readString();

    }

    @Override
    public int describeContents() {

        return 0;

    }

    /**
     * @return the gcmId
     */
    public String getGcmId() {

        return gcmId;

    }

    /**
     * @return the icmId
     */
    public String getIcmId() {

        return icmId;

    }

    /**
     * @return the id
     */
    public String getId() {

        return id;

    }

    /**
     * @param gcmId the gcmId to set
     */
    public void setGcmId(final String gcmId) {

        this.gcmId = gcmId;

    }

    /**
     * @param icmId the icmId to set
     */
    public void setIcmId(final String icmId) {

        this.icmId = icmId;

    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {

        this.id = id;

    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(id);
        dest.writeString(gcmId);
        dest.writeString(icmId);

    }

    /**
     * Used to regenerate object
     */
    public static final Parcelable.Creator<Device> CREATOR
        = new DeviceCreator();

}
