// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.CircleOptions), part
// of the map renderer stand-in: a circle to draw.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    private LatLng center;
    private double radius;
    private float strokeWidth = 10.0F;
    private int fillColor;

    /** Centre. */
    public CircleOptions center(final LatLng center) {
        this.center = center;
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(final double radius) {
        this.radius = radius;
        return this;
    }

    /** Border width in pixels (0 = no border). */
    public CircleOptions strokeWidth(final float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** Fill colour, ARGB. */
    public CircleOptions fillColor(final int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }
}
