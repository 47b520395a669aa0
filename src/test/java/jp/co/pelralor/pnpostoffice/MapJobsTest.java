/*
 * Drives the map screen through Robolectric against the bundled database and checks what a user
 * sees: the launcher's venues, a marker's balloon and the details screen it opens, loads after
 * panning and zooming, the location menu item, and the list screen. Each test calls Loaders.reset
 * first. startMap then builds the activity, draws its map once and calls Loaders.finish, so every
 * assertion reads a VenueOverlay that has already been filled. The helpers read the overlay by
 * index through size and getItem. touch sends raw motion events stamped with the current uptime,
 * so the map handles them as gestures.
 */
package jp.co.pelralor.pnpostoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.PlaceAnnotation;
import jp.co.pelralor.pnpostoffice.lib.VenueOverlay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The map screen, from the launcher, with the bundled database.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
	/**
	 * The Robolectric application, used to read strings and to build the intents for the screens
	 * under test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from the same Loaders state.
		Loaders.reset();
	}

	/**
	 * Builds and fully sets up the activity, draws its map, then calls Loaders.finish. The draw
	 * comes first because the map starts its venue load on a draw. Calling finish before returning
	 * lets callers read the overlay without waiting themselves.
	 */
	private MapViewActivity startMap(Intent intent) throws Exception {
		MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
		Loaders.draw(map(activity));
		Loaders.finish();
		return activity;
	}

	/**
	 * The cast is unchecked; a layout without R.id.mapview gives null here.
	 */
	private static MapView map(Activity activity) {
		return (MapView) activity.findViewById(R.id.mapview);
	}

	/**
	 * Collects the titles in the overlay's own index order, which is why the tests use contains
	 * rather than positions.
	 */
	private static List<String> titles(VenueOverlay overlay) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < overlay.size(); i++) {
			titles.add(overlay.getItem(i).getTitle());
		}
		return titles;
	}

	/**
	 * Returns the first annotation whose title equals the given one, or null when none does. Every
	 * item's title must be non-null, since equals is called on it.
	 */
	private static PlaceAnnotation find(VenueOverlay overlay, String title) {
		for (int i = 0; i < overlay.size(); i++) {
			if (overlay.getItem(i).getTitle().equals(title)) {
				return overlay.getItem(i);
			}
		}
		return null;
	}

	/**
	 * Down time and event time are both the current uptime, and the last argument is a meta state
	 * of 0, so no modifier keys are held.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Builds an explicit intent for the map, with the centre given as double degrees under the lat
	 * and lng argument keys.
	 */
	private static Intent mapAt(double lat, double lng) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class);
		intent.putExtra(Argument.ARGUMENT_LAT, lat);
		intent.putExtra(Argument.ARGUMENT_LNG, lng);
		return intent;
	}

	@Test
	public void launcherMapShowsTheVenuesAroundItsCentreFromTheBundledDatabase() throws Exception {
		// Asks the package manager for the launch intent, so this test also checks that
		// MapViewActivity is the entry screen.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MapViewActivity.class.getName(), launch.getComponent().getClassName());
		MapViewActivity activity = startMap(launch);

		// Only the latest toast is compared, so any toast shown later during start would make this
		// fail.
		assertEquals(context.getString(R.string.getting_ready), ShadowToast.getTextOfLatestToast());
		VenueOverlay overlay = Loaders.venues(map(activity));
		// Six venues lie in the default region, and the Osaka office must be absent, so the load
		// is bounded by the region.
		assertEquals(6, overlay.size());
		assertTrue(titles(overlay).contains("芝公園通郵便局"));
		assertFalse(titles(overlay).contains("大阪梅田一郵便局"));
		// The ATM is open every day, so its pin keeps its open form.
		assertEquals("pin_atm", find(overlay, "ゆうちょ銀行 芝公園駅前出張所").getMarker());
	}

	@Test
	public void tappingAMarkerShowsItsBalloonAndTheBalloonOpensItsDetails() throws Exception {
		MapViewActivity activity = startMap(new Intent(context, MapViewActivity.class));
		MapView map = map(activity);
		PlaceAnnotation venue = find(Loaders.venues(map), "芝公園通郵便局");
		// Converts the venue's point to screen pixels with the map's current projection; passing
		// null lets toPixels create the Point.
		Point p = map.getProjection().toPixels(venue.getPoint(), null);
		// Markers stand on their point, so the tap goes a little above it.
		touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 5);
		touch(map, MotionEvent.ACTION_UP, p.x, p.y - 5);

		// The balloon views are found inside the map view, so the tap attached the balloon to the
		// map.
		View balloon = map.findViewById(R.id.balloon_main_layout);
		assertEquals(View.VISIBLE, balloon.getVisibility());
		assertEquals("芝公園通郵便局", ((TextView) map.findViewById(R.id.balloon_item_title)).getText().toString());
		assertEquals(venue.getSnippet(), ((TextView) map.findViewById(R.id.balloon_item_snippet)).getText().toString());

		// Clicking the balloon's inner layout, not its close button, starts the details screen;
		// the started intent is read back from the shadow.
		map.findViewById(R.id.balloon_inner_layout).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsViewActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(venue.getId(), details.getIntExtra(Argument.ARGUMENT_VID, 0));
		assertEquals("芝公園通郵便局", details.getStringExtra(Argument.ARGUMENT_TITLE));
		assertEquals("1050011", details.getStringExtra(Argument.ARGUMENT_ZIP));
		assertEquals("03-3431-0101", details.getStringExtra(Argument.ARGUMENT_PHONE));
		// Latitude is compared in degrees: the E6 integer divided by 1E6, within 1e-9.
		assertEquals(venue.getPoint().getLatitudeE6() / 1E6, details.getDoubleExtra(Argument.ARGUMENT_LAT, 0), 1e-9);
		assertEquals("pin_default", details.getStringExtra(Argument.ARGUMENT_MARKER));
		// The attributes extra must parse as a JSON object and hold the key checked here.
		assertTrue(new JSONObject(details.getStringExtra(Argument.ARGUMENT_ATTRIBUTES)).has("0101"));

		// Closing sets the balloon to GONE rather than INVISIBLE, so it takes no layout space.
		map.findViewById(R.id.balloon_close).performClick();
		assertEquals(View.GONE, balloon.getVisibility());
	}

	@Test
	public void panningOrZoomingLoadsTheVenuesOfTheNewRegion() throws Exception {
		// Opened 0.01 degree north of the venues, which are then out of view.
		MapViewActivity activity = startMap(mapAt(35.668625, 139.745415));
		MapView map = map(activity);
		// No venue lies in the starting view, so the overlay starts empty.
		assertEquals(0, Loaders.venues(map).size());

		// Dragging upwards pans south; the load follows once the map has stopped.
		touch(map, MotionEvent.ACTION_DOWN, 100, 480);
		// The drag goes from y 480 to 0 in two moves, 480 pixels in all, which pans the map far
		// enough south to bring the venues into view.
		touch(map, MotionEvent.ACTION_MOVE, 100, 240);
		touch(map, MotionEvent.ACTION_MOVE, 100, 0);
		touch(map, MotionEvent.ACTION_UP, 100, 0);
		// Two draws are made before finish, so the test does not rely on a single draw after the
		// gesture to start the load.
		Loaders.draw(map);
		Loaders.draw(map);
		Loaders.finish();
		assertEquals(6, Loaders.venues(map).size());

		// A fresh activity at the same centre makes the zoom case start from an empty overlay
		// again.
		activity = startMap(mapAt(35.668625, 139.745415));
		map = map(activity);
		assertEquals(0, Loaders.venues(map).size());
		// Zoom 14 gives a view wide enough to reach the venues 0.01 degree south; one draw then
		// starts the load.
		map.getController().setZoom(14);
		Loaders.draw(map);
		Loaders.finish();
		assertEquals(6, Loaders.venues(map).size());
	}

	@Test
	public void theLocationItemFollowsTheFirstFixAndTurnsLocationOff() throws Exception {
		MapViewActivity activity = startMap(new Intent(context, MapViewActivity.class));
		MapView map = map(activity);
		// The item comes from the options menu the shadow built, so the test holds the same
		// MenuItem whose icon the activity changes.
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_location);

		// The first selection turns location on: it returns true, shows the waiting toast and
		// swaps the icon to the reticle.
		assertTrue(activity.onOptionsItemSelected(item));
		assertEquals(context.getString(R.string.waiting_for_location), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_reticle, shadowOf(item.getIcon()).getCreatedFromResId());

		// A fix near the venues of Osaka: the map centres there and loads them.
		LocationManager lm = Loaders.fix(context, 34.7040, 135.4975);
		final VenueOverlay overlay = Loaders.venues(map);
		// Polls until the Osaka office appears, since the fix and the load it starts complete
		// later.
		Loaders.waitFor(() -> titles(overlay).contains("大阪梅田一郵便局"));
		// 34.7040 and 135.4975 become 34704000 and 135497500 in E6, so the map is centred exactly
		// on the fix.
		assertEquals(new GeoPoint(34704000, 135497500), map.getMapCenter());
		assertTrue(titles(overlay).contains("梅田駅前郵便局"));

		// A second selection turns location off: the icon goes back to ic_location and no update
		// listener is left.
		activity.onOptionsItemSelected(item);
		assertEquals(R.drawable.ic_location, shadowOf(item.getIcon()).getCreatedFromResId());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theListItemListsTheVisibleVenuesNearestFirstAndOpensOne() throws Exception {
		MapViewActivity activity = startMap(new Intent(context, MapViewActivity.class));
		// The list item passes the current region to the list screen; only latE6 and lngSpan are
		// compared here.
		shadowOf(activity).clickMenuItem(R.id.menu_list);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		DatabaseHelper.MapRegion region = activity.getRegion();
		assertEquals(region.latE6, intent.getIntExtra(Argument.ARGUMENT_LATE6, 0));
		assertEquals(region.lngSpan, intent.getIntExtra(Argument.ARGUMENT_LNGSPAN, 0));

		// Builds the list screen from that same intent so it queries the same region, then waits
		// for its load.
		VenueListViewActivity list = Robolectric.buildActivity(VenueListViewActivity.class, intent).setup().get();
		Loaders.finish();
		ListView view = list.getListView();
		// Each row is a Map keyed by DatabaseHelper column names, and row 0 is the venue nearest
		// the centre.
		assertEquals(6, view.getAdapter().getCount());
		Map<String, ?> first = (Map<String, ?>) view.getAdapter().getItem(0);
		assertEquals("芝公園通郵便局", first.get(DatabaseHelper.kVENUE_NAME));

		// Clicking row 0 must carry its id, its first address line and an attributes string into
		// the details intent.
		shadowOf(view).performItemClick(0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailsViewActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(first.get(DatabaseHelper.kVENUE_ID), details.getIntExtra(Argument.ARGUMENT_VID, 0));
		assertEquals(first.get(DatabaseHelper.kVENUE_ADDRESS1), details.getStringExtra(Argument.ARGUMENT_ADDRESS1));
		assertNotNull(details.getStringExtra(Argument.ARGUMENT_ATTRIBUTES));
	}
}
