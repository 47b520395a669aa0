/*
 * Walks the search, settings and sample-data jobs as a user would, opening each next screen from
 * the intent the previous one started. start builds any activity from its intent's class name,
 * draws the map when the screen has one, and waits for loads. next and pick chain screens through
 * the shadow's next started activity, so each step follows the intent its click just queued. The
 * settings test keeps one map activity through pause, stop, restart and resume to see a switch
 * change reach its overlay.
 */
package jp.co.pelralor.pnpostoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.ListAdapter;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.lib.PlaceAnnotation;
import jp.co.pelralor.pnpostoffice.lib.SampleData;
import jp.co.pelralor.pnpostoffice.lib.VenueOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Search, settings and the sample data, run from the map's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	/**
	 * Preference keys of the five service switches; each must start checked.
	 */
	private static final String[] SERVICES = { "SearchServiceYuubin", "SearchServiceYuucho",
			"SearchServiceHoken", "SearchServiceYuuyuu", "SearchServiceAtm" };
	/**
	 * Title of the ATM venue, whose marker and visibility follow the ATM switch.
	 */
	private static final String ATM = "ゆうちょ銀行 芝公園駅前出張所";

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Loaders.reset();
	}

	/** Starts the screen of an intent, loads its list or map, and returns it. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws Exception {
		// The cast to Class<T> is unchecked; if T does not match the started screen, the caller
		// fails with a ClassCastException when the result is assigned.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Only a map screen is drawn before finish, since a draw is what starts its venue load.
		if (activity instanceof MapViewActivity) {
			Loaders.draw(map(activity));
		}
		Loaders.finish();
		return activity;
	}

	/** Starts the screen that the activity opened last. */
	private static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// intent is followed once.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Picks a row of a list screen and starts the screen that it opens. */
	private static <T extends Activity> T pick(BaseListActivity list, int position) throws Exception {
		shadowOf(list.getListView()).performItemClick(position);
		return next(list);
	}

	/**
	 * Reads the name key of each adapter row, in list order.
	 */
	private static List<Object> names(BaseListActivity list) {
		List<Object> names = new ArrayList<Object>();
		ListAdapter adapter = list.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((Map<?, ?>) adapter.getItem(i)).get("name"));
		}
		return names;
	}

	private static List<String> titles(Activity map) {
		VenueOverlay overlay = Loaders.venues(map(map));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < overlay.size(); i++) {
			titles.add(overlay.getItem(i).getTitle());
		}
		return titles;
	}

	private static MapView map(Activity activity) {
		return (MapView) activity.findViewById(R.id.mapview);
	}

	/**
	 * Compares the centre in degrees within 1e-5, which is 10 E6 units.
	 */
	private static void assertCentre(double lat, double lng, Activity map) {
		GeoPoint centre = map(map).getMapCenter();
		assertEquals(lat, centre.getLatitudeE6() / 1E6, 1e-5);
		assertEquals(lng, centre.getLongitudeE6() / 1E6, 1e-5);
	}

	@Test
	public void searchOpensTheMapAtTheLocationACityOrAStation() throws Exception {
		MapViewActivity map = start(new Intent(context, MapViewActivity.class));
		shadowOf(map).clickMenuItem(R.id.menu_search);
		SearchViewActivity search = next(map);

		search.findViewById(R.id.btn_searchlocation).performClick();
		MapViewActivity here = next(search);
		// showedToast looks at every toast shown, not just the latest.
		assertTrue(ShadowToast.showedToast(context.getString(R.string.waiting_for_location)));
		Loaders.fix(context, 34.7040, 135.4975);
		Loaders.waitFor(() -> titles(here).contains("梅田駅前郵便局"));
		assertCentre(34.7040, 135.4975, here);
		assertTrue(titles(here).containsAll(Arrays.asList("梅田駅前郵便局", "大阪梅田一郵便局")));

		// Area search goes to the prefecture list, then row 0 for its cities, then row 1 to open
		// the map at that city.
		search.findViewById(R.id.btn_searcharea).performClick();
		SearchPrefListViewActivity prefs = next(search);
		assertEquals(context.getString(R.string.title_pref), prefs.getTitle().toString());
		assertEquals(Arrays.asList("東京都", "大阪府"), names(prefs));
		CityListViewActivity cities = pick(prefs, 0);
		assertEquals(Arrays.asList("千代田区", "港区", "新宿区"), names(cities));
		MapViewActivity city = pick(cities, 1);
		// The city map is centred on the city's stored point and shows the six Shiba Park venues,
		// the ATM among them.
		assertCentre(35.658500, 139.746000, city);
		assertEquals(6, titles(city).size());
		assertTrue(titles(city).contains(ATM));

		// Station search reuses SearchPrefListViewActivity with another title. Row 1 leads to that
		// prefecture's one line, and row 0 of its stations opens the map there.
		search.findViewById(R.id.btn_searchstation).performClick();
		prefs = next(search);
		assertEquals(context.getString(R.string.title_stationpref), prefs.getTitle().toString());
		LineListViewActivity lines = pick(prefs, 1);
		assertEquals(Arrays.asList("御堂筋線"), names(lines));
		StationListViewActivity stations = pick(lines, 0);
		assertEquals(Arrays.asList("梅田", "淀屋橋", "本町", "心斎橋"), names(stations));
		MapViewActivity station = pick(stations, 0);
		assertCentre(34.702500, 135.495900, station);
		// Compared as sets, since the overlay's order is not part of this rule.
		assertEquals(new HashSet<String>(Arrays.asList("大阪梅田一郵便局", "梅田駅前郵便局", "北区芝田郵便局")),
				new HashSet<String>(titles(station)));

		// The station list's map menu item starts the map screen again.
		shadowOf(stations).clickMenuItem(R.id.menu_map);
		assertEquals(MapViewActivity.class.getName(),
				shadowOf(stations).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsOpenOnceAndAServiceSwitchedOffHidesItsVenuesOnReturn() throws Exception {
		ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class).setup();
		MapViewActivity map = controller.get();
		Loaders.draw(map(map));
		Loaders.finish();
		VenueOverlay overlay = Loaders.venues(map(map));
		assertEquals(6, overlay.size());
		// The ATM annotation is kept so its marker can be read again after the switch changes,
		// without a reload.
		PlaceAnnotation atm = overlay.getItem(titles(map).indexOf(ATM));
		assertEquals("pin_atm", atm.getMarker());

		// The panel's item goes through onMenuItemSelected, the path that once started it twice.
		shadowOf(map).clickMenuItem(R.id.menu_settings);
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(SettingsViewActivity.class.getName(), intent.getComponent().getClassName());
		// A second pop returns null, so the menu click started exactly one screen.
		assertNull(shadowOf(map).getNextStartedActivity());

		// The map is paused and stopped as it would be under the settings screen, so that restart
		// later runs its return path.
		controller.pause().stop();
		SettingsViewActivity settings = Robolectric.buildActivity(SettingsViewActivity.class, intent).setup().get();
		for (String key : SERVICES) {
			// The key is passed as the assert message, so a failure names the switch.
			assertTrue(key, ((CheckBoxPreference) settings.findPreference(key)).isChecked());
		}
		// Row 0 is the category; the ATM switch is the last of the five below it.
		shadowOf(settings.getListView()).performItemClick(5);
		assertFalse(((CheckBoxPreference) settings.findPreference("SearchServiceAtm")).isChecked());
		// The ATM's only service is now off, so its marker takes the closed form.
		assertEquals("pin_atm_close", atm.getMarker());

		// After restart and resume, the map reloads, and once finish returns the overlay holds
		// five venues without the ATM.
		controller.restart().resume();
		Loaders.finish();
		assertEquals(5, overlay.size());
		assertFalse(titles(map).contains(ATM));

		// The list screen reads the same switches, so it shows five rows as well.
		shadowOf(map).clickMenuItem(R.id.menu_list);
		VenueListViewActivity list = next(map);
		assertEquals(5, names(list).size());
		assertFalse(names(list).contains(ATM));
	}

	@Test
	public void sampleDataHoldsItsTenVenuesInOrderAndTheRowsOfEachId() {
		List<Map<String, ?>> venues = SampleData.queryVenues();
		assertEquals(10, venues.size());
		for (int i = 0; i < venues.size(); i++) {
			// Ids run in order from jp-01 to jp-10; for i = 0 the format gives jp-01.
			assertEquals(String.format("jp-%02d", i + 1), venues.get(i).get(SampleData.kSampleData_ID));
		}
		assertEquals("岩手県", venues.get(2).get(SampleData.kSampleData_TITLE));
		assertEquals(39.70352778, (Double) venues.get(2).get(SampleData.kSampleData_LAT), 1e-9);

		// jp-03 has three item rows, and the last of them holds key03 and values03.
		List<Map<String, ?>> rows = SampleData.queryItems("jp-03");
		assertEquals(3, rows.size());
		assertEquals("key03", rows.get(2).get(SampleData.kSampleData_KEY));
		assertEquals("values03", rows.get(2).get(SampleData.kSampleData_VAL));
		// An unknown id gives null, not an empty list.
		assertNull(SampleData.queryItems("jp-99"));
	}
}
