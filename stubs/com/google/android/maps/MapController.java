/*
 * Stand-in for the device's Google Maps library, which is not had here: moves and zooms its
 * MapView. animateTo moves at once (there is no animation) and may be called off the UI thread.
 */
package com.google.android.maps;

public class MapController {
    private final MapView mMapView;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    public void setZoom(int zoom) {
        mMapView.moveTo(mMapView.getMapCenter(), zoom);
    }

    public void setCenter(GeoPoint point) {
        mMapView.moveTo(point, mMapView.getZoomLevel());
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
