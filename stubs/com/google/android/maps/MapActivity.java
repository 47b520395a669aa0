/*
 * Stand-in for the device's Google Maps library, which is not had here: the base activity of a
 * screen that shows a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
