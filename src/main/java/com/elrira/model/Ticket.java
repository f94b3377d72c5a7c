package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A user's prize-draw ticket.
 */
public class Ticket implements Parcelable, Serializable {

    private static final long serialVersionUID = -2081305727470519813L;

    public static final Parcelable.Creator<Ticket> CREATOR = new TicketCreator();

    private Long number;

    /**
     * Reads back the single value that writeToParcel writes. A null number comes back as null,
     * because writeValue records the type along with the value.
     */
    Ticket(final Parcel in) {
        number = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(number);
    }

    public Long getNumber() {
        return number;
    }

}
