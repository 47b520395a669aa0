/*
 * Stand-in for the device's Google Maps library, which is not had here: the device's position as
 * a dot on the map, its fixes taken from Android's LocationManager (GPS and network providers).
 * There is no compass.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay {
    private final LocationManager mLocationManager;
    private final MapView mMapView;
    private final List<Runnable> mFirstFixRunnables = new ArrayList<Runnable>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile GeoPoint mLocation;
    private boolean mEnabled;

    private final LocationListener mListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            List<Runnable> runnables;
            synchronized (mFirstFixRunnables) {
                mLocation = new GeoPoint((int) (location.getLatitude() * 1E6),
                    (int) (location.getLongitude() * 1E6));
                runnables = new ArrayList<Runnable>(mFirstFixRunnables);
                mFirstFixRunnables.clear();
            }
            for (Runnable runnable : runnables) {
                new Thread(runnable).start();
            }
            mMapView.postInvalidate();
        }
    };

    public MyLocationOverlay(Context context, MapView mapView) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mMapView = mapView;
        mPaint.setColor(0xFF1E64FF);
    }

    public boolean enableMyLocation() {
        List<String> providers = mLocationManager.getAllProviders();
        for (String provider : new String[] {
                LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            if (providers.contains(provider)) {
                try {
                    mLocationManager.requestLocationUpdates(provider, 1000L, 0f, mListener,
                        Looper.getMainLooper());
                    mEnabled = true;
                } catch (SecurityException e) {
                    // Location permission not granted: this provider stays off.
                }
            }
        }
        return mEnabled;
    }

    public void disableMyLocation() {
        mLocationManager.removeUpdates(mListener);
        mEnabled = false;
    }

    public boolean isMyLocationEnabled() {
        return mEnabled;
    }

    public GeoPoint getMyLocation() {
        return mLocation;
    }

    public void runOnFirstFix(Runnable runnable) {
        synchronized (mFirstFixRunnables) {
            if (mLocation == null) {
                mFirstFixRunnables.add(runnable);
                return;
            }
        }
        new Thread(runnable).start();
    }

    /**
     * This stub's body is empty because it has no compass, whereas the library's call stops the
     * compass updates that enableCompass starts.
     */
    public void disableCompass() {
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        GeoPoint location = mLocation;
        if (!shadow && location != null) {
            Point p = mapView.getProjection().toPixels(location, null);
            canvas.drawCircle(p.x, p.y, 6 * mapView.getResources().getDisplayMetrics().density,
                mPaint);
        }
    }
}
