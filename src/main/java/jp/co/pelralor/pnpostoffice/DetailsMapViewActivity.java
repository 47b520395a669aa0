/*
 * Shows one venue on a map: the venue fields come from the intent extras or saved state, the map
 * is centred on the venue at zoom 15, and one display-only annotation plus a my-location overlay
 * are added. A menu item switches location tracking on and off, animating to the first fix, and
 * the route menu opens an external directions URL. onStop turns location and compass off.
 */
package jp.co.pelralor.pnpostoffice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.lib.PlaceAnnotation;
import jp.co.pelralor.pnpostoffice.lib.VenueOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsMapViewActivity extends BaseMapActivity {
	private int mVid;
	private String mTitle;
	private String mStreet1;
	private double mLatitude;
	private double mLongitude;
	private String mMarker;
	/**
	 * Attributes decoded from the JSON object string under ARGUMENT_ATTRIBUTES; stays null if that
	 * string cannot be parsed.
	 */
	private Map<String, String> mAttrs;

	/** The VenueOverlay body. */
	private VenueOverlay mVenueOverlay;

	private MapView mMapView;
	private MapController mMapController;
	private MyLocationOverlay mMyLocationOverlay;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.title_detailsmap);

		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle is replaced by an empty one, so the getters below return 0, 0.0
		// or null instead of failing.
		bundle = (bundle != null) ? bundle : new Bundle();
		// Saved state overrides the intent's extras.
		if (savedInstanceState != null) {
			bundle.putAll(savedInstanceState);
		}

		mVid = bundle.getInt    (ARGUMENT_VID);
		mTitle = bundle.getString (ARGUMENT_TITLE);
		mStreet1 = bundle.getString (ARGUMENT_ADDRESS1);
		mLatitude = bundle.getDouble (ARGUMENT_LAT);
		mLongitude = bundle.getDouble (ARGUMENT_LNG);
		mMarker = bundle.getString (ARGUMENT_MARKER);
		// A JSONException is ignored, so the screen still opens without attributes.
		try {
			JSONObject rawAttrs = new JSONObject(bundle.getString(ARGUMENT_ATTRIBUTES));
			mAttrs = new HashMap<String, String>();
			for (Iterator<?> keyIterator = rawAttrs.keys(); keyIterator.hasNext(); ){
				String key = (String) keyIterator.next();
				mAttrs.put(key, rawAttrs.getString(key));
			}
		} catch (JSONException e) { }

		setContentView(R.layout.mapview);

		// Any exception during map and ad setup is printed and swallowed, leaving whatever was
		// built before it.
		try {
			if (mMapView == null) {
				// Make MapView object.
				mMapView = (MapView) findViewById(R.id.mapview);
				mMapView.setBuiltInZoomControls(true);
				mMapController = mMapView.getController();
				mMapController.setZoom(15);
				// Center the map at the venue's location.
				GeoPoint point = new GeoPoint((int) (mLatitude * 1E6), (int) (mLongitude * 1E6));
				mMapController.setCenter(point);

				// Make the set of overlays.
				List<Overlay> mapOverlays = mMapView.getOverlays();
				Drawable drawable = this.getResources().getDrawable(android.R.drawable.ic_notification_overlay);
				mVenueOverlay = new VenueOverlay(drawable, mMapView);
				// The venue is shown read-only here, so tap, touch and the disclosure indicator
				// are switched off.
				mVenueOverlay.enableTap(false);
				mVenueOverlay.enableTouch(false);
				mVenueOverlay.setShowDisclosure(false);
	    		PlaceAnnotation annotation = new PlaceAnnotation(this, mVid,
	    				mTitle, mStreet1, mLatitude, mLongitude, mMarker);
	    		annotation.setAttributes(mAttrs);
	    		mVenueOverlay.addAnnotation(annotation);
				// The venue overlay goes into the list before the my-location overlay, so the
				// location marker is drawn over it.
				mapOverlays.add(mVenueOverlay);
				// Created but not enabled; location updates start only when the menu toggle turns
				// them on.
				mMyLocationOverlay = new MyLocationOverlay(this, mMapView);
				mapOverlays.add(mMyLocationOverlay);

		        // Look up the AdView as a resource and load a request.
		        mAdView = (AdView) this.findViewById(R.id.adView);
		        AdRequest adRequest = new AdRequest();
		        mAdView.loadAd(adRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		// The overlay is null if setup failed before it was made.
		if (mMyLocationOverlay != null) {
			mMyLocationOverlay.disableMyLocation();
			mMyLocationOverlay.disableCompass();
		}
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt    (ARGUMENT_VID, mVid);
		outState.putString (ARGUMENT_TITLE, mTitle);
		outState.putString (ARGUMENT_ADDRESS1, mStreet1);
		outState.putDouble (ARGUMENT_LAT, mLatitude);
		outState.putDouble (ARGUMENT_LNG, mLongitude);
		outState.putString (ARGUMENT_MARKER, mMarker);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detailsmap, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
			case R.id.menu_location:
				onMenuSwitchCompass(item);
				consumed = true;
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	/**
	 * Replaces the empty base hook, handing the directions URL to whichever app handles
	 * ACTION_VIEW for it.
	 */
	@Override
	public void onMenuShowRoute() {
		// %f prints six decimals with a point in any locale, and %% gives a literal %, so daddr
		// reads like 35.681236%20139.767125.
		String uri = String.format(Locale.US, "http://maps.google.com/maps?f=d&saddr=&daddr=%f%%20%f&hl=en", mLatitude, mLongitude);
		final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
	}

	/**
	 * Chooses by the overlay's current state: when off, it shows the reticle icon, enables
	 * location, toasts that a fix is awaited and animates to the first fix; when on, it restores
	 * the location icon and disables location and compass.
	 */
	public void onMenuSwitchCompass(MenuItem item) {
		boolean status =  mMyLocationOverlay.isMyLocationEnabled();

		if (!status) {
			synchronized (item) {
				item.setIcon(R.drawable.ic_reticle);
				item.notify();
			}

	        mMyLocationOverlay.enableMyLocation();
			// runOnFirstFix runs the Runnable once a location is known, or right away if one
			// already is, so getMyLocation has a value to animate to.
			mMyLocationOverlay.runOnFirstFix(new Runnable() {
				public void run() {
					mMapController.animateTo(mMyLocationOverlay.getMyLocation());
				}
			});

			Toast.makeText(this, getString(R.string.waiting_for_location), Toast.LENGTH_SHORT).show();
		} else if (status) {
			synchronized (item) {
				item.setIcon(R.drawable.ic_location);
				item.notify();
			}

	        mMyLocationOverlay.disableMyLocation();
			mMyLocationOverlay.disableCompass();
		}
	}
}
