/*
 * Shows place annotations as pins with balloons on a map, keeping them in a synchronized list that
 * the parent overlay reads through size and createItem after each populate call. When touch is
 * enabled, it asks PlaceData to show places for the visible region after the first draw, after the
 * map stops moving following a finger release, and after a zoom change. Movement is detected in
 * draw by comparing the map's top-left geo point between draws, and zoom by comparing the zoom
 * level. When tap is enabled, tapping a balloon opens DetailsViewActivity with the annotation's
 * fields as intent extras.
 */
package jp.co.pelralor.pnpostoffice.lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.pelralor.pnpostoffice.DetailsViewActivity;
import jp.co.pelralor.pnpostoffice.R;
import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.maps.BalloonItemizedOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueOverlay extends BalloonItemizedOverlay<PlaceAnnotation> {

	/**
	 * While false, size reports zero and createItem returns null, hiding mList from the overlay;
	 * the add methods set it and reload clears it.
	 */
	protected boolean mDataValid;

	private List<PlaceAnnotation> mList = null;

	private Context mContext = null;

	private boolean mTapEnabled = false;
	private boolean mTouchEnabled = false;

	private boolean mMapMoving = false;
	/**
	 * Static, so the last seen top-left position and zoom are shared by all instances; lastZoom
	 * starts at 0, so the first non-shadow draw at any other zoom calls onZoomLevelChanged.
	 */
	private static GeoPoint lastLatLon = new GeoPoint(0, 0);
	private static GeoPoint currLatLon;

	private static int lastZoom = 0;
	private static int currZoom;
	/**
	 * Cleared on the first draw with touch enabled, so draw triggers that initial load only once.
	 */
	private boolean mFirstDraw = true;

	public Context getContext() {
		return mContext;
	}

	private Map<String, Drawable> mMarkers = null;

	private Drawable mDefaultMarker = null;

	/**
	 * Null or empty names give the default pin; other names are looked up as drawable resources of
	 * the app package, anchored at center bottom and cached in mMarkers, so each name reads
	 * Resources once.
	 */
	private Drawable getMarker(String name) {
		Drawable marker = null;
		if (name == null || name.length() == 0) {
			marker = mDefaultMarker;
		} else if (mMarkers.containsKey(name)) {
			marker = mMarkers.get(name);
		} else {
			Resources resources = mContext.getResources();
			int resid = resources.getIdentifier(name, "drawable",
					mContext.getPackageName());
			marker = resources.getDrawable(resid);
			marker = boundCenterBottom(marker);
			mMarkers.put(name, marker);
		}
		return marker;
	}

	/**
	 * add Annotations
	 * @param list Annotations
	 */
	public void addAnnotations(List<PlaceAnnotation> list) {
		synchronized (this) {
			if (list != null && list.size() != 0) {
				if (mList == null) {
					mList = new ArrayList<PlaceAnnotation>();
				}
				// When items already exist, only those not found by equals are appended, so a
				// repeated load of the same region adds no duplicate pins.
				if (mList.size() == 0) {
					mList.addAll(list);
				} else {
					for (int i = 0; i < list.size(); i++) {
						if (!mList.contains(list.get(i))) {
							mList.add(list.get(i));
						}
					}
				}
				mDataValid = true;
				// populate makes the parent call size and createItem again, and invalidate redraws
				// the map.
				populate();
				getMapView().invalidate();
			}
		}
	}

	/**
	 * add Annotation
	 * @param item an Annotation
	 */
	public void addAnnotation(PlaceAnnotation item) {
		synchronized (this) {
			if (mList == null) {
				mList = new ArrayList<PlaceAnnotation>();
			}
			mList.add(item);

			mDataValid = true;
			populate();
			getMapView().invalidate();
		}
	}

	/**
	 * enable on Tap
	 * @param flag enable/disable
	 */
	public void enableTap(boolean flag) {
		mTapEnabled = flag;
		setShowDisclosure(mTapEnabled);
	}

	/**
	 * enable on Touch
	 * @param flag enable/disable
	 */
	public void enableTouch(boolean flag) {
		// Switching from off to on loads places for the current view at once; setting it on while
		// already on does nothing extra.
		if (flag && !mTouchEnabled) {
			setPlaceDatas(getMapView());
		}
		mTouchEnabled = flag;
	}

	/**
	 * Constructor
	 * 
	 * @param defaultMarker
	 *            default marker image
	 * @param mapView
	 *            MapView
	 */
	public VenueOverlay(Drawable defaultMarker, MapView mapView) {
		super(boundCenterBottom(defaultMarker), mapView);
		mContext = mapView.getContext();

		this.setBalloonBottomOffset(32);
		this.setShowDisclosure(mTapEnabled);

		mList = new ArrayList<PlaceAnnotation>();
		populate();
		mMarkers = new HashMap<String, Drawable>();
		mDefaultMarker = boundCenterBottom(mContext.getResources().getDrawable(
				R.drawable.pin_default));
		if (mTouchEnabled) {
			setPlaceDatas(mapView);
		}
	}

	/**
	 * Create Item (called by populate method.)
	 */
	@Override
	protected PlaceAnnotation createItem(int i) {
		synchronized (this) {
			PlaceAnnotation item = null;
			// An out-of-range index or invalid data gives null; otherwise the item's marker name
			// is replaced by its resolved Drawable.
			if (mDataValid && mList != null && mList.size() > i) {
				item = mList.get(i);
				Drawable marker = getMarker(item.getMarker());
				item.setMarker(marker);
			}
			return item;
		}
	}

	/**
	 * number of items
	 */
	@Override
	public int size() {
		synchronized (this) {
			return (mDataValid && mList != null) ? mList.size() : 0;
		}
	}

	/**
	 * Draw
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// draw by parent
		super.draw(canvas, mapView, shadow);

		// map move finished event
		if (!shadow) {
			// Set on finger release; each later draw compares the top-left geo point with the
			// previous draw's, and once two draws match the map is still, so onMovingFinished runs
			// once and the flag clears.
			if (mMapMoving) {
				currLatLon = mapView.getProjection().fromPixels(0, 0);
				if (currLatLon.equals(lastLatLon)) {
					if (mMapMoving) {
						mMapMoving = false;
						onMovingFinished();
					}
				} else {
					lastLatLon = currLatLon;
				}
			}
			// zoom level changed event
			currZoom = mapView.getZoomLevel();
			if (currZoom != lastZoom) {
				lastZoom = currZoom;
				onZoomLevelChanged();
			}
		}

		// init touch
		if (mTouchEnabled && mFirstDraw) {
			mFirstDraw = false;
			setPlaceDatas(mapView);
		}
	}

	/**
	 * on Balloon tap
	 */
	@Override
	protected boolean onBalloonTap(int index, PlaceAnnotation item) {
		if (mTapEnabled) {
			synchronized (this) {
				if (item == null && mDataValid && mList != null
						&& mList.size() > index) {
					item = mList.get(index);
				}
				showDetails(mContext, item);
			}
		}
		return true;
	}

	/**
	 * Coordinates are sent in degrees, e.g. latitudeE6 43064306 gives 43.064306; attributes go as
	 * one JSON object string, and if building it fails that extra is skipped but the activity
	 * still starts.
	 */
	public static void showDetails(Context context, PlaceAnnotation item) {
		Intent intent = new Intent(context, DetailsViewActivity.class);

		intent.putExtra("vid", item.getId());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("kana", item.getKana());
		intent.putExtra("desc", item.getSnippet());
		intent.putExtra("zip", item.getZip());
		intent.putExtra("address1", item.getAddress1());
		intent.putExtra("phone", item.getPhone());
		intent.putExtra("url", item.getUrl());
		intent.putExtra("lat", item.getPoint().getLatitudeE6() / 1E6);
		intent.putExtra("lng", item.getPoint().getLongitudeE6() / 1E6);
		intent.putExtra("marker", item.getRawMarker());
		try {
			Map<String, String> attrs = item.getAttributes();
			JSONObject obj = new JSONObject();
			Set<String> keys = attrs.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				obj.put(key, attrs.get(key));
			}
			intent.putExtra("attributes", obj.toString());
		} catch (JSONException e) {
		}
		context.startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		super.onTouchEvent(event, mapView);

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only a finger release marks the map as moving, and draw then waits for it to settle.
			// Returning false leaves the event unconsumed.
			mMapMoving = true;
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Builds a region from the map center and current spans, all in microdegrees, and hands it to
	 * PlaceData; any exception is logged under the package name and otherwise ignored.
	 */
	public void setPlaceDatas(MapView mapView) {
		GeoPoint point = mapView.getMapCenter();
		try {
			PlaceData.load().showMap(this,
					new DatabaseHelper.MapRegion(point.getLatitudeE6(), point
							.getLongitudeE6(), mapView.getLatitudeSpan(),
							mapView.getLongitudeSpan()));
		} catch (Exception e) {
			Log.e(mContext.getPackageName(), Log.getStackTraceString(e));
		}
	}

	public void setPlaceDatas(DatabaseHelper.MapRegion currentRegion) {
		try {
			PlaceData.load().showMap(
					this,
					new DatabaseHelper.MapRegion(currentRegion.latE6,
							currentRegion.lngE6, currentRegion.latSpan,
							currentRegion.lngSpan));
		} catch (Exception e) {
			Log.e(mContext.getPackageName(), Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Clears the pins and marks the data invalid, so the map shows none until loaded items are
	 * added again, then asks for the visible region.
	 */
	public void reload() {
		if (mList != null) {
			mList.clear();
			mDataValid = false;
			populate();
		}
		setPlaceDatas(getMapView());
	}

	/**
	 * Move and zoom events reload only while touch is enabled.
	 */
	public void onMovingFinished() {
		if (mTouchEnabled) {
			setPlaceDatas(getMapView());
		}
	}

	public void onZoomLevelChanged() {
		if (mTouchEnabled) {
			setPlaceDatas(getMapView());
		}
	}
}
