package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcels value, metric and normalizedValue in that order; both directions must keep it.
 */
public class Distance implements Parcelable, Serializable {

    private static final long serialVersionUID = 8942877339258918584L;

    private double value;
    private String metric;
    private double normalizedValue;

    /**
     * Constructor using parameters
     * @param value
     * @param metric
     * @param normalizedValue
     */
    public Distance(
            final double value, 
            final String metric, 
            final double normalizedValue) {

        this.value = value;
        this.metric = metric;
        this.normalizedValue = normalizedValue;

    }

    /**
     * Internal constructor
     *
     * @param in
     */
    Distance(final Parcel in) {

        // Doubles carry no null marker, so the two numbers always round-trip as written, NaN
        // included.
        value = in.readDouble();
        metric = in.readString();
        normalizedValue = in.readDouble();

    }

    @Override
    public int describeContents() {

        return 0;

    }

    /**
     * @return the metric
     */
    public String getMetric() {

        return metric;

    }

    /**
     * @return the normalizedValue
     */
    public double getNormalizedValue() {

        return normalizedValue;

    }

    /**
     * @return the value
     */
    public double getValue() {

        return value;

    }

    /**
     * @param metric the metric to set
     */
    public void setMetric(final String metric) {

        this.metric = metric;

    }

    /**
     * @param normalizedValue the normalizedValue to set
     */
    public void setNormalizedValue(final double normalizedValue) {

        this.normalizedValue = normalizedValue;

    }

    /**
     * @param value the value to set
     */
    public void setValue(final double value) {

        this.value = value;

    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeDouble(value);
        dest.writeString(metric);
        dest.writeDouble(normalizedValue);

    }

    /**
     * Used to regenerate object
     */
    public static final Parcelable.Creator<Distance> CREATOR
        = new DistanceCreator();

}
