/*
 * Shows a map of venues centred on a position taken from the launching intent or saved state, with
 * a venue overlay and a my-location overlay on top. onCreate builds both overlays. When location
 * tracking gets its first fix, the fix callback builds the visible region and posts it through
 * mHandler, so the venue overlay reloads on the main thread. A preference change only sets mDirty,
 * and onResume then reloads the overlay once. getRegion reports the current centre and span, which
 * onMenuShowList hands to the venue list screen.
 */
package jp.co.pelralor.pnpostoffice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.util.List;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.PlaceData;
import jp.co.pelralor.pnpostoffice.lib.VenueOverlay;

public class MapViewActivity extends BaseMapActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    private MapController mMapController;
    private MapView mMapView;
    private VenueOverlay mVenueOverlay = null;
    private MyLocationOverlay mMyLocationOverlay = null;
    /**
     * Default map centre in degrees, kept when the extras or saved state carry no usable
     * coordinates.
     */
    private double mLatitude  = 35.658625;
    private double mLongitude = 139.745415;
    /**
     * When true, tracking starts at creation and the map follows the first fix; saved and restored
     * with the coordinates.
     */
    private boolean mInitMyLocation = false;
    private AdView mAdView = null;
    /**
     * Set by the preference listener and cleared in onResume, so any number of preference changes
     * cause a single reload.
     */
    private boolean mDirty = false;
    /**
     * Handler bound to the main thread, used to move the venue update out of the location fix
     * callback.
     */
    private Handler mHandler = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // Saved state is merged over the intent extras, so a recreated activity takes its saved
        // coordinates and location flag in place of the launch values.
        if (savedInstanceState != null) {
            extras.putAll(savedInstanceState);
        }
        // getDouble returns 0 for a missing key, so the zero test below also rejects absent
        // coordinates; NaN values are rejected too.
        double lat = extras.getDouble("lat");
        double lng = extras.getDouble("lng");
        if (!Double.isNaN(lat) && !Double.isNaN(lng) &&
            lat != 0 && lng !=0) {
            mLatitude = lat;
            mLongitude = lng;
        }
        if (extras.containsKey("initMyLocation")) {
            mInitMyLocation = extras.getBoolean("initMyLocation");
        }
        
        setTitle(R.string.title_map);
        setContentView(R.layout.mapview);
        
        try {
            if (mMapView == null) {
                mMapView = (MapView)findViewById(R.id.mapview);
                mMapView.setBuiltInZoomControls(true);
                mMapController = mMapView.getController();
                mMapController.setZoom(16);
                // GeoPoint takes integer microdegrees: the default latitude 35.658625 times 1E6
                // truncates to 35658625.
                mMapController.setCenter(new GeoPoint(
                    (int) (mLatitude * 1E6), 
                    (int) (mLongitude * 1E6)));
                
                List<Overlay> overlays = mMapView.getOverlays();
                Drawable marker = getResources().
                    getDrawable(android.R.drawable.ic_notification_overlay);
                mVenueOverlay = new VenueOverlay(marker, mMapView);
                // The first venue load uses the map view itself, before any location fix exists.
                mVenueOverlay.setPlaceDatas(mMapView);
                mVenueOverlay.enableTap(true);
                mVenueOverlay.enableTouch(true);
                overlays.add(mVenueOverlay);
                
                mMyLocationOverlay = new MyLocationOverlay(this, mMapView);
                if (mInitMyLocation) {
                    mMyLocationOverlay.enableMyLocation();
                    // runOnFirstFix may run its task off the UI thread, so only the region is
                    // computed here and the overlay update is posted to mHandler.
                    mMyLocationOverlay.runOnFirstFix(new Runnable() {
                        public void run() {
                            mMapController.animateTo(
                                mMyLocationOverlay.getMyLocation());
                            final GeoPoint p 
                                = mMyLocationOverlay.getMyLocation();
                            final int latSpan = mMapView.getLatitudeSpan();
                            final int lngSpan = mMapView.getLongitudeSpan();
                            // Fix position plus the current visible spans, all in microdegrees.
                            final DatabaseHelper.MapRegion r 
                                = new DatabaseHelper.MapRegion(
                                    p.getLatitudeE6(),
                                    p.getLongitudeE6(),
                                    latSpan,
                                    lngSpan);
                            mHandler.post(new Runnable() {
                                public void run() {
                                    mVenueOverlay.setPlaceDatas(r);
                                }
                            });
                        }
                    });
                    Toast.makeText(this,
                                   getString(R.string.waiting_for_location),
                                   Toast.LENGTH_SHORT)
                        .show();
                }
                // Added after the venue overlay, so it is drawn above the venue markers.
                overlays.add(mMyLocationOverlay);
                
                mAdView = (AdView)findViewById(R.id.adView);
                mAdView.loadAd(new AdRequest());
                SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
                // Registered here and unregistered in onDestroy; the callback only marks the
                // overlay dirty.
                sp.registerOnSharedPreferenceChangeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        mHandler = new Handler();
    }
    
    @Override
    protected void onStop() {
        // Asks the shared PlaceData to cancel its map work and stops location and compass updates
        // while the activity is not visible.
        PlaceData placeData = PlaceData.load();
        placeData.cancelShowMap();
        mMyLocationOverlay.disableMyLocation();
        mMyLocationOverlay.disableCompass();
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
            .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        // Reloads only if a preference changed and the overlay exists; clearing the flag makes
        // later resumes skip the reload.
        if (mDirty && mVenueOverlay != null) {
            mVenueOverlay.reload();
            mDirty = false;
        }
        super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the keys onCreate reads; mLatitude and mLongitude are only set in onCreate,
        // so this is the starting centre, not where the map was panned.
        outState.putDouble("lat", mLatitude);
        outState.putDouble("lng", mLongitude);
        outState.putBoolean("initMyLocation", mInitMyLocation);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map, menu);

        return super.onCreateOptionsMenu(menu);
    }    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Only the location item is handled here; every other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.menu_location:
                onMenuSwitchCompass(item);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
    @Override
    public void onMenuShowList() {
        // getRegion always returns a new region, so all four extras are set and the list covers
        // the area on screen.
        DatabaseHelper.MapRegion region = getRegion();
        Intent newIntent = new Intent(this, VenueListViewActivity.class);
        if (region != null) {
            newIntent.putExtra("latE6", region.latE6);
            newIntent.putExtra("lngE6", region.lngE6);
            newIntent.putExtra("latSpan", region.latSpan);
            newIntent.putExtra("lngSpan", region.lngSpan);
        }
        startActivity(newIntent);
    }
    
    /**
     * Toggles tracking: when off, it shows the reticle icon, enables location, and on the first
     * fix re-centres and reloads venues as onCreate does; when on, it restores the location icon
     * and disables location and compass.
     */
    public void onMenuSwitchCompass(MenuItem item) {
        boolean enabled = mMyLocationOverlay.isMyLocationEnabled();
        if (!enabled) {
            // notify requires holding the item's monitor, so the icon change and notify run inside
            // a block synchronized on the item.
            synchronized (item) {
                item.setIcon(R.drawable.ic_reticle);
                item.notify();
            }
            mMyLocationOverlay.enableMyLocation();
            mMyLocationOverlay.runOnFirstFix(new Runnable() {
                public void run() {
                    mMapController.animateTo(mMyLocationOverlay.getMyLocation());
                    final GeoPoint p 
                        = mMyLocationOverlay.getMyLocation();
                    final int latSpan = mMapView.getLatitudeSpan();
                    final int lngSpan = mMapView.getLongitudeSpan();
                    final DatabaseHelper.MapRegion r 
                        = new DatabaseHelper.MapRegion(
                            p.getLatitudeE6(),
                            p.getLongitudeE6(),
                            latSpan,
                            lngSpan);
                    mHandler.post(new Runnable() {
                        public void run() {
                            mVenueOverlay.setPlaceDatas(r);
                        }
                    });
                }
            });
            Toast.makeText(this,
                           getString(R.string.waiting_for_location),
                           Toast.LENGTH_SHORT)
                .show();
        } else if (enabled) {
            synchronized (item) {
                item.setIcon(R.drawable.ic_location);
                item.notify();
            }
            mMyLocationOverlay.disableMyLocation();
            mMyLocationOverlay.disableCompass();
        }
    }
    
    /**
     * Centre and spans are in microdegrees, with the spans being the map's current visible height
     * and width, so the region matches the screen.
     */
    public DatabaseHelper.MapRegion getRegion() {
        GeoPoint center = mMapView.getMapCenter();
        return new DatabaseHelper.MapRegion(
            center.getLatitudeE6(),
            center.getLongitudeE6(),
            mMapView.getLatitudeSpan(),
            mMapView.getLongitudeSpan());
    }
    
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The key is ignored; the reload waits for onResume so it runs when the map is shown
        // again.
        mDirty = true;
    }
}
