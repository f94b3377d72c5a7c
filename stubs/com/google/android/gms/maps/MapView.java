// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.MapView), a map renderer
// that is not rebuilt here: a plain view that draws the circles and markers its GoogleMap keeps on
// a plain background (no tiles) and passes taps on to the map's listeners.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ImageButton myLocationButton;
    private GoogleMap map;
    private float downX;
    private float downY;

    public MapView(final Context context) {
        this(context, null);
    }

    public MapView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClickable(true);
        myLocationButton = new ImageButton(context);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setContentDescription("My location");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (map != null) {
                    map.myLocationButtonClicked();
                }
            }
        });
        addView(myLocationButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** The map exists from here on. */
    public void onCreate(final Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(this);
        }
    }

    /**
     * These lifecycle calls do nothing here, though the library needs them forwarded.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Null until onCreate. */
    public GoogleMap getMap() {
        return map;
    }

    /** The my-location button, shown while the map's my-location layer is on. */
    public View getMyLocationButton() {
        return myLocationButton;
    }

    void showMyLocationButton(final boolean show) {
        myLocationButton.setVisibility(show ? View.VISIBLE : View.GONE);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Handles only taps; the library's drag, pinch and double-tap gestures do nothing here.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                performClick();
                if (map != null) {
                    map.tap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFE8E6DF);
        if (map == null) {
            return;
        }
        final float density = getResources().getDisplayMetrics().density;
        for (final CircleOptions circle : map.getCircles()) {
            if (circle.getCenter() == null) {
                continue;
            }
            final float[] p = map.toScreen(circle.getCenter());
            final float r = map.metresToPixels(circle.getRadius(), circle.getCenter().latitude);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(p[0], p[1], r, paint);
            if (circle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(Color.BLACK);
                canvas.drawCircle(p[0], p[1], r, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        final Location myLocation = map.getMyLocation();
        if (myLocation != null) {
            final float[] p = map.toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setColor(0xFF2A7FFF);
            canvas.drawCircle(p[0], p[1], 6 * density, paint);
        }
        for (final Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            final float[] p = map.toScreen(marker.getPosition());
            paint.setColor(Color.HSVToColor(new float[] { marker.getIcon().getHue(), 0.9F, 0.9F }));
            canvas.drawCircle(p[0], p[1] - 12 * density, 8 * density, paint);
            canvas.drawRect(p[0] - 1.5F * density, p[1] - 12 * density, p[0] + 1.5F * density, p[1], paint);
        }
    }
}
