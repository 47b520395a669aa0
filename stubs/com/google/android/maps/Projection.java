/*
 * Stand-in for the device's Google Maps library, which is not had here: converts between a
 * MapView's pixels and points with a plain linear projection, the centre at the view's centre.
 */
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
    private final GeoPoint mCenter;
    private final double mE6PerPixel;
    private final int mHalfWidth;
    private final int mHalfHeight;

    Projection(GeoPoint center, double e6PerPixel, int width, int height) {
        mCenter = center;
        mE6PerPixel = e6PerPixel;
        mHalfWidth = width / 2;
        mHalfHeight = height / 2;
    }

    public GeoPoint fromPixels(int x, int y) {
        return new GeoPoint(
            (int) Math.round(mCenter.getLatitudeE6() - (y - mHalfHeight) * mE6PerPixel),
            (int) Math.round(mCenter.getLongitudeE6() + (x - mHalfWidth) * mE6PerPixel));
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        out.x = mHalfWidth
            + (int) Math.round((point.getLongitudeE6() - mCenter.getLongitudeE6()) / mE6PerPixel);
        out.y = mHalfHeight
            - (int) Math.round((point.getLatitudeE6() - mCenter.getLatitudeE6()) / mE6PerPixel);
        return out;
    }
}
