/*
 * Checks the DatabaseHelper queries behind search and settings on the bundled database: the
 * service filter driven by preferences, the order of plugin rows, cities under a prefecture's
 * path, and lines with their stations. setUp resets Loaders and takes the helper. Tests that add
 * rows open the database through the helper and close it before querying.
 */
package jp.co.pelralor.pnpostoffice;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of DatabaseHelper that search and settings rest on, with the bundled database.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
	/**
	 * Main-looper handler that every query is given.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private DatabaseHelper db;

	@Before
	public void setUp() throws Exception {
		Loaders.reset();
		db = DatabaseHelper.loadFromDatabase(RuntimeEnvironment.getApplication());
	}

	/** Switches the given services off and returns the ids of the venues around Shiba Park. */
	private Set<Object> venuesWithout(String... services) {
		// Turns the listed keys off and commits at once, so the query right after sees them. Keys
		// not listed keep their value, so within one test each call adds to the switches turned
		// off by earlier calls.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (String service : services) {
			editor.putBoolean(service, false);
		}
		editor.commit();
		// A TreeSet sorts the ids, so the result equals a sorted expectation whatever the row
		// order.
		Set<Object> ids = new TreeSet<Object>();
		for (Map<String, ?> venue : db.queryVenues(handler,
				new DatabaseHelper.MapRegion(35658625, 139745415, 10000, 10000), 0)) {
			ids.add(venue.get(DatabaseHelper.kVENUE_ID));
		}
		return ids;
	}

	private static List<Object> values(List<Map<String, ?>> rows, String key) {
		List<Object> values = new ArrayList<Object>();
		for (Map<String, ?> row : rows) {
			values.add(row.get(key));
		}
		return values;
	}

	@Test
	public void theServiceFilterKeepsAVenueWhileOneOfItsServicesIsSwitchedOn() {
		// Venue 10 has no row of services.
		ContentValues venue = new ContentValues();
		// The row is inserted through the helper's own database, so the venue queries below can
		// find it.
		venue.put("venue_id", 10);
		venue.put("name", "芝公園臨時窓口");
		venue.put("latitude", 35.6586);
		venue.put("longitude", 139.7454);
		venue.put("url", "");
		venue.put("category_id", "1");
		SQLiteDatabase sql = db.openDatabase(handler);
		sql.insert("venues", null, venue);
		sql.close();

		// With no switch off, every venue in the square is kept, the service-less venue 10 among
		// them.
		assertEquals(new TreeSet<Object>(Arrays.asList(1, 2, 3, 4, 5, 6, 10)), venuesWithout());
		// Venue 3 offers yuucho as well and stays; venue 6 offers only yuubin, venue 10 nothing.
		assertEquals(new TreeSet<Object>(Arrays.asList(1, 2, 3, 4, 5)), venuesWithout("SearchServiceYuubin"));
		// Yuubin is still off from the call before, so with these four also off every service is
		// off and no venue remains.
		assertEquals(new TreeSet<Object>(), venuesWithout("SearchServiceYuucho", "SearchServiceHoken",
				"SearchServiceYuuyuu", "SearchServiceAtm"));
	}

	@Test
	public void aVenuesPluginRowsComeInTheirOrder() {
		SQLiteDatabase sql = db.openDatabase(handler);
		// Rows go in as venue 1 no 2, venue 2 no 1, and venue 1 no 1, with text venue-no. The
		// query for venue 1 must leave out venue 2 and order by no, giving 1-1 then 1-2.
		for (int[] row : new int[][] { { 1, 2 }, { 2, 1 }, { 1, 1 } }) {
			ContentValues plugin = new ContentValues();
			plugin.put("venue_id", row[0]);
			plugin.put("key", "SwitchMarker");
			plugin.put("text", row[0] + "-" + row[1]);
			plugin.put("no", row[1]);
			sql.insert("venue_plugins", null, plugin);
		}
		sql.close();
		assertEquals(Arrays.asList("1-1", "1-2"), values(db.queryVenuePlugin(handler, 1, "SwitchMarker"), "text"));
	}

	@Test
	public void theCitiesOfAPrefectureAreTheLevelTwoAreasUnderItsPath() {
		// The path /13/ selects the level-two areas under it, and their ids come back in ascending
		// order.
		assertEquals(Arrays.asList("13101", "13103", "13104"),
				values(db.queryCities(handler, "/13/"), DatabaseHelper.kAREA_ID));
	}

	@Test
	public void aPrefectureHasOneRowALineInLineOrderAndALineItsStationsInOrder() {
		List<Map<String, ?>> lines = db.queryLines(handler, "13");
		assertEquals(Arrays.asList("11302", "99302"), values(lines, DatabaseHelper.kLINE_ID));
		assertEquals(Arrays.asList("JR山手線", "都営三田線"), values(lines, DatabaseHelper.kLINE_NAME));
		assertEquals(Arrays.asList("内幸町", "御成門", "芝公園", "三田"),
				values(db.queryStations(handler, "99302"), DatabaseHelper.kSTATION_NAME));
	}
}
