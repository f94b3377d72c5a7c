/*
 * Holds card fields and carries them through an Android Parcel. writeToParcel writes them in a
 * fixed order, and the Parcel constructor reads them back in that same order, so both must change
 * together. The two Integer expiry fields are each written as a presence byte, followed by the int
 * only when the value is set.
 */
package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Card implements Parcelable, Serializable {

    private String number;
    private String holderName;
    private Integer expiryMonth;
    private Integer expiryYear;

    private String securityCode;

    private String brand;

    private String alias;

    private Card(final Parcel in) {

        this.number = in.readString();
        this.holderName = in.readString();
        // A 0 byte means null was written and no int follows, so reading an int here would shift
        // every later field.
        this.expiryMonth = (in.readByte() == 0) ? null : in.readInt();
        this.expiryYear = (in.readByte() == 0) ? null : in.readInt();
        this.securityCode = in.readString();
        this.brand = in.readString();
        this.alias = in.readString();

    }

    /**
     * Package-visible entry point used by the creator
     *
     * @param in parcel with the data
     * @param unused ignored marker
     */
    Card(final Parcel in, final byte unused) {

        // Delegates to the private reader; the byte parameter is never read and only gives this
        // constructor its own signature.
        this(in);

    }

    /**
     * @return the number
     */
    public final String getNumber() {

        return number;

    }

    /**
     * @return the holderName
     */
    public final String getHolderName() {

        return holderName;

    }

    /**
     * @return the expiryMonth
     */
    public final Integer getExpiryMonth() {

        return expiryMonth;

    }

    /**
     * @return the expiryYear
     */
    public final Integer getExpiryYear() {

        return expiryYear;

    }

    @Override
    public int describeContents() {

        return 0;

    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(number);
        dest.writeString(holderName);

        // Example: expiryMonth 7 writes byte 1 and then int 7, while null writes byte 0 alone,
        // which matches the check in the constructor.
        if (expiryMonth == null) {

            dest.writeByte((byte) 0);

        } else {

            dest.writeByte((byte) 1);

            dest.writeInt(this.expiryMonth);

        }

        if (expiryYear == null) {

            dest.writeByte((byte) 0);

        } else {

            dest.writeByte((byte) 1);

            dest.writeInt(this.expiryYear);

        }

        // These three strings must stay last and in this order, because the constructor reads them
        // after the expiry fields.
        dest.writeString(this.securityCode);
        dest.writeString(this.brand);
        dest.writeString(this.alias);

    }

    /**
     * Used to regenerate object
     */
    public static final Parcelable.Creator<Card> CREATOR
        = new CardCreator();

}
