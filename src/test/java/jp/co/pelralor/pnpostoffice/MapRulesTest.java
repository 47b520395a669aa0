/*
 * Checks the rules under the map's loads directly, without drawing a map. These cover how a
 * MapRegion turns E6 centre and spans into degree bounds, the row limit PlaceData picks from the
 * spans, and that a replaced list load never shows. They also cover queries under a locale that
 * writes a decimal comma, how VenueOverlay merges lists, and when the bundled database is kept or
 * rebuilt. Private PlaceData fields are read by reflection. One test holds the DatabaseHelper's
 * monitor so that two list loads overlap.
 */
package jp.co.pelralor.pnpostoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.google.android.maps.MapView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.PlaceAnnotation;
import jp.co.pelralor.pnpostoffice.lib.PlaceData;
import jp.co.pelralor.pnpostoffice.lib.VenueOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rules that the map's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Loaders.reset();
	}

	@Test
	public void mapRegionBoundsHalveTheSpansAroundTheCentreAndSetSpanMakesItSquare() {
		// The arguments are latE6, lngE6, latSpan, lngSpan, and each bound is the centre plus or
		// minus half a span. The odd span 1000001 must halve to exactly 500000, dropping the odd
		// unit, to give 34.5 to 35.5 within 1e-9. A span of 2000000 gives longitude 138 to 140.
		DatabaseHelper.MapRegion region = new DatabaseHelper.MapRegion(35000000, 139000000, 1000001, 2000000);
		assertEquals(34.5, region.minLat, 1e-9);
		assertEquals(35.5, region.maxLat, 1e-9);
		assertEquals(138.0, region.minLng, 1e-9);
		assertEquals(140.0, region.maxLng, 1e-9);

		// setSpan sets both spans to 200000 around the unchanged centre; half of that is 0.1
		// degree, so the bounds become 34.9 to 35.1 and 138.9 to 139.1.
		region.setSpan(200000);
		assertEquals(200000, region.latSpan);
		assertEquals(200000, region.lngSpan);
		assertEquals(34.9, region.minLat, 1e-9);
		assertEquals(35.1, region.maxLat, 1e-9);
		assertEquals(138.9, region.minLng, 1e-9);
		assertEquals(139.1, region.maxLng, 1e-9);
	}

	@Test
	public void placeDataLoadsAllVenuesUpToAboutATenthOfADegreeAndTheNearestHundredAbove() throws Exception {
		// The activity is only created, not set up, and serves as the target that showList fills.
		VenueListViewActivity list = Robolectric.buildActivity(VenueListViewActivity.class,
				new Intent(context, VenueListViewActivity.class)).create().get();
		PlaceData placeData = PlaceData.load();
		// limit is private, so reflection reads the value that each showList call chose.
		Field limit = PlaceData.class.getDeclaredField("limit");
		limit.setAccessible(true);

		// With both spans at 100000, a tenth of a degree, the limit is 0, meaning every venue in
		// the region. One more E6 unit on either span gives a limit of 100.
		placeData.showList(list, new DatabaseHelper.MapRegion(35658625, 139745415, 100000, 100000));
		assertEquals(0, limit.get(placeData));
		placeData.showList(list, new DatabaseHelper.MapRegion(35658625, 139745415, 100000, 100001));
		assertEquals(100, limit.get(placeData));
		placeData.showList(list, new DatabaseHelper.MapRegion(35658625, 139745415, 100001, 100000));
		assertEquals(100, limit.get(placeData));
		// Waits for the three loads started above, so none of them runs into the next test.
		Loaders.finish();
	}

	/**
	 * The name in row 0, or null while the list has no adapter yet.
	 */
	private static Object firstName(VenueListViewActivity list) {
		return list.getListAdapter() == null ? null
				: ((Map<?, ?>) list.getListAdapter().getItem(0)).get(DatabaseHelper.kVENUE_NAME);
	}

	@Test
	public void aListLoadThatANewerLoadReplacedShowsNothing() throws Exception {
		// The Osaka region, 10000 E6 units square, used for the older load.
		Intent osaka = new Intent(context, VenueListViewActivity.class);
		osaka.putExtra(Argument.ARGUMENT_LATE6, 34703200);
		osaka.putExtra(Argument.ARGUMENT_LNGE6, 135496800);
		osaka.putExtra(Argument.ARGUMENT_LATSPAN, 10000);
		osaka.putExtra(Argument.ARGUMENT_LNGSPAN, 10000);
		// The private threadList field holds the running list-load thread. It is read once after
		// the first load starts and again after the second load replaces it.
		Field loader = PlaceData.class.getDeclaredField("threadList");
		loader.setAccessible(true);
		VenueListViewActivity list;
		Thread older;
		// Both loads wait for the database until the block ends, so either may finish first.
		synchronized (DatabaseHelper.loadFromDatabase(context)) {
			// Setting up the list starts the older Osaka load, and its thread is saved before
			// showList starts the newer Shiba Park load on the same PlaceData.
			list = Robolectric.buildActivity(VenueListViewActivity.class, osaka).setup().get();
			older = (Thread) loader.get(PlaceData.load());
			PlaceData.load().showList(list, new DatabaseHelper.MapRegion(35658625, 139745415, 10000, 10000));
		}
		// After both threads are joined, both results are queued, and the main looper then runs
		// them one task at a time.
		older.join();
		((Thread) loader.get(PlaceData.load())).join();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The Osaka name is checked after every single task, so the replaced load may never show,
		// even briefly; the final check sees the newer load's rows.
		while (!looper.isIdle()) {
			looper.runOneTask();
			assertNotEquals("大阪梅田一郵便局", firstName(list));
		}
		assertEquals("芝公園通郵便局", firstName(list));
	}

	@Test
	public void venuesAreFoundWhereTheLocaleWritesADecimalComma() {
		// The default locale is saved and restored in finally, because Locale.setDefault applies
		// to the whole process and would carry into other tests.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			DatabaseHelper helper = DatabaseHelper.loadFromDatabase(context);
			Handler handler = new Handler(Looper.getMainLooper());
			DatabaseHelper.MapRegion region = new DatabaseHelper.MapRegion(35658625, 139745415, 10000, 10000);
			// Under the German locale, which writes 35,658625, a limit of 0 must still return all
			// six venues in the 10000 E6 square.
			assertEquals(6, helper.queryVenues(handler, region, 0).size());
			// A limit sorts the rows by their distance from the centre.
			assertEquals("芝公園通郵便局", helper.queryVenues(handler, region, 100).get(0).get(DatabaseHelper.kVENUE_NAME));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void venueOverlayIgnoresEmptyListsAndSkipsRepeatsOfEarlierLists() {
		// The overlay gets a platform drawable as its default marker and a bare MapView made from
		// the application.
		VenueOverlay overlay = new VenueOverlay(
				context.getResources().getDrawable(android.R.drawable.ic_notification_overlay),
				new MapView(context, null));
		// a and a2 share id 1 and the same point but have different titles; b has id 2.
		PlaceAnnotation a = new PlaceAnnotation(context, 1, "A", "a", 35.0, 139.0, null);
		PlaceAnnotation a2 = new PlaceAnnotation(context, 1, "A again", "a", 35.0, 139.0, null);
		PlaceAnnotation b = new PlaceAnnotation(context, 2, "B", "b", 35.1, 139.1, null);

		// Repeats inside the first list are all kept.
		overlay.addAnnotations(Arrays.asList(a, a2));
		assertEquals(2, overlay.size());
		// Neither a null list nor an empty list clears or changes the overlay.
		overlay.addAnnotations(null);
		overlay.addAnnotations(new ArrayList<PlaceAnnotation>());
		assertEquals(2, overlay.size());
		// In this later list, a repeats the first list and is skipped, so only b is added, as item
		// 2 at the end.
		overlay.addAnnotations(Arrays.asList(a, b));
		assertEquals(3, overlay.size());
		assertEquals("B", overlay.getItem(2).getTitle());
	}

	/**
	 * Counts the rows of the venues table and closes the cursor before returning.
	 */
	private static int venueCount(SQLiteDatabase db) {
		Cursor c = db.rawQuery("select count(*) from venues", null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	@Test
	public void databaseIsJoinedFromItsPartsKeptWhileCurrentAndRebuiltOnAnotherVersion() {
		DatabaseHelper helper = DatabaseHelper.loadFromDatabase(context);
		Handler handler = new Handler(Looper.getMainLooper());
		// The opened database is at version 2 and holds 9 venues.
		SQLiteDatabase db = helper.openDatabase(handler);
		assertEquals(2, db.getVersion());
		assertEquals(9, venueCount(db));

		// After all venues are deleted and the database is reopened, the count stays 0, so a file
		// at the current version is kept as it is.
		db.execSQL("delete from venues");
		db.close();
		db = helper.openDatabase(handler);
		assertEquals(0, venueCount(db));

		// Marking the file as version 1 makes the next open rebuild it, back to version 2 with 9
		// venues.
		db.setVersion(1);
		db.close();
		db = helper.openDatabase(handler);
		assertEquals(2, db.getVersion());
		assertEquals(9, venueCount(db));
		db.close();
	}
}
