/*
 * Stand-in for the device's Google Maps library, which is not had here: a point on the map in
 * integer microdegrees.
 */
package com.google.android.maps;

public class GeoPoint {
    private final int mLatE6;
    private final int mLngE6;

    public GeoPoint(int latE6, int lngE6) {
        mLatE6 = latE6;
        mLngE6 = lngE6;
    }

    public int getLatitudeE6() {
        return mLatE6;
    }

    public int getLongitudeE6() {
        return mLngE6;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoPoint
            && ((GeoPoint) o).mLatE6 == mLatE6 && ((GeoPoint) o).mLngE6 == mLngE6;
    }

    @Override
    public int hashCode() {
        return 31 * mLatE6 + mLngE6;
    }
}
