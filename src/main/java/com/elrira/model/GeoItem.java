/*
 * Pairs a Distance with an Item and passes both through an Android Parcel using writeValue and
 * readValue. Those calls record each object's type along with its data, so either field may be
 * null.
 */
package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GeoItem implements Parcelable, Serializable {

    private static final long serialVersionUID = 322972717503635250L;

    private Distance distance;
    private Item content;

    /**
     * Constructor com parcel
     *
     * @param in
     */
    GeoItem(final Parcel in) {

        // readValue needs the class loader of the expected type to rebuild the object. The reads
        // follow the write order, distance before content.
        distance = (Distance) in.readValue(Distance.class.getClassLoader());
        content = (Item) in.readValue(Item.class.getClassLoader());

    }

    @Override
    public int describeContents() {

        return 0;

    }

    /**
     * @return the content
     */
    public Item getContent() {

        return content;

    }

    /**
     * @return the distance
     */
    public Distance getDistance() {

        return distance;

    }

    /**
     * @param content content to set
     */
    public void setContent(final Item content) {

        this.content = content;

    }

    /**
     * @param distance distance to set
     */
    public void setDistance(final Distance distance) {

        this.distance = distance;

    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // The order of these two writes fixes the order the Parcel constructor reads them in.
        dest.writeValue(distance);
        dest.writeValue(content);

    }

    /**
     * Parcelable creator
     */
    public static final Parcelable.Creator<GeoItem> CREATOR
            = new GeoItemCreator();

}
