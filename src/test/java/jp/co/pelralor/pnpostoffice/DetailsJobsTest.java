/*
 * Robolectric tests that go from a venue list built on the bundled database to the details screen,
 * the details map and the web screen. They check the texts shown, which rows are visible, the
 * icons in the extra-info table and the intents that rows and menu items start. The details helper
 * opens the list over a small region, waits for the loaders, clicks the row with the given name
 * and builds the details screen from the intent that click started.
 */
package jp.co.pelralor.pnpostoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.Map;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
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
 * The details, details-map and web screens, reached from a list row of the bundled database.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// PlaceData and DatabaseHelper live for the whole process, so clearing them keeps an
		// instance or loader from an earlier test out of this one.
		Loaders.reset();
	}

	/** Lists the venues around Shiba-koen and opens the details of the row with that name. */
	@SuppressWarnings("unchecked")
	private DetailsViewActivity details(String name) throws Exception {
		Intent intent = new Intent(context, VenueListViewActivity.class);
		// The centre and spans are in microdegrees: 35658600 is 35.6586 degrees, and a span of
		// 10000 covers 0.01 degree.
		intent.putExtra(Argument.ARGUMENT_LATE6, 35658600);
		intent.putExtra(Argument.ARGUMENT_LNGE6, 139745300);
		intent.putExtra(Argument.ARGUMENT_LATSPAN, 10000);
		intent.putExtra(Argument.ARGUMENT_LNGSPAN, 10000);
		VenueListViewActivity list = Robolectric.buildActivity(VenueListViewActivity.class, intent).setup().get();
		// The list fills only after PlaceData's loader thread ends and what it posted runs on the
		// main looper, and finish waits for both.
		Loaders.finish();
		ListView view = list.getListView();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (name.equals(((Map<String, ?>) view.getAdapter().getItem(i)).get(DatabaseHelper.kVENUE_NAME))) {
				shadowOf(view).performItemClick(i);
			}
		}
		// If no row matched, nothing was started and this is null. If several matched, this
		// returns the first activity that was started.
		intent = shadowOf(list).getNextStartedActivity();
		DetailsViewActivity activity = Robolectric.buildActivity(DetailsViewActivity.class, intent).setup().get();
		Loaders.finish();
		return activity;
	}

	private static Intent click(Activity activity, View view) {
		// performClick returns true only when a click listener ran, so this also checks that the
		// view is clickable.
		assertTrue(view.performClick());
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The drawable name of the image that a row's icon group holds at that index. */
	private static String icon(View row, int index) {
		// Child 1 of the row is the group of icon images, and the name comes from the resource id
		// that each drawable was created from.
		ImageView image = (ImageView) ((ViewGroup) ((TableRow) row).getChildAt(1)).getChildAt(index);
		return image.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void detailsShowTheVenueAndTheRowsOfTheDatabase() throws Exception {
		DetailsViewActivity activity = details("芝公園通郵便局");
		assertEquals("芝公園通郵便局", text(activity.findViewById(R.id.venue_name)));
		assertEquals("シバコウエンドオリユウビンキョク", text(activity.findViewById(R.id.venue_kana)));
		assertEquals("〒105-0011", text(activity.findViewById(R.id.venue_zip)));
		assertEquals("東京都港区芝公園二丁目4-1", text(activity.findViewById(R.id.venue_address)));
		assertEquals("03-3431-0101", text(activity.findViewById(R.id.venue_phone)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tr_phone).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tr_homepage).getVisibility());

		// Eight rows, each followed by a separator: services, five opening hours, parking, station.
		TableLayout extra = (TableLayout) activity.findViewById(R.id.extraInfo);
		// Row k of the eight sits at index 2k, so the first hours row is at 2, parking at 12 and
		// the station at 14, and the last separator at 15 has no children.
		assertEquals(16, extra.getChildCount());
		assertEquals("サービス", text(extra.getChildAt(0).findViewById(R.id.venue_key)));
		String[] labels = { "icon_yuubin", "icon_yuucho", "icon_hoken", "icon_yuuyuu", "icon_atm" };
		for (int i = 0; i < labels.length; i++) {
			String icon = icon(extra.getChildAt(0), i);
			// A service icon is open or closed depending on the clock when the test runs, so both
			// the plain name and its _close variant pass.
			assertTrue(icon, icon.equals(labels[i]) || icon.equals(labels[i] + "_close"));
		}
		TableRow hours = (TableRow) extra.getChildAt(2);
		assertEquals("郵便窓口", text(hours.findViewById(R.id.venue_key)));
		// This is DatePeriod.toString: days in key order, one to a line, and any day missing from
		// the data has no line.
		assertEquals("月 09:00-17:00\n火 09:00-17:00\n水 09:00-17:00\n木 09:00-17:00\n金 09:00-17:00\n土 09:00-12:30",
				text(hours.getChildAt(1)));
		TableRow parking = (TableRow) extra.getChildAt(12);
		assertEquals("駐車場", text(parking.findViewById(R.id.venue_key)));
		assertEquals("あり（2台）", text(parking.getChildAt(1)));
		assertEquals("都営三田線 芝公園駅 徒歩3分", text(((TableRow) extra.getChildAt(14)).getChildAt(1)));
		assertEquals(0, ((TableRow) extra.getChildAt(15)).getChildCount());

		// The ATM's icon is open every day.
		activity = details("ゆうちょ銀行 芝公園駅前出張所");
		// Only the plain name passes here, unlike the loop above, so this icon must show as open
		// at any time of day.
		assertEquals("icon_atm", icon(((TableLayout) activity.findViewById(R.id.extraInfo)).getChildAt(0), 0));

		// No phone and no url: both rows are hidden.
		activity = details("東麻布一簡易郵便局");
		assertEquals(View.GONE, activity.findViewById(R.id.tr_phone).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tr_homepage).getVisibility());

		// A link row opens its link on the web screen.
		activity = details("港芝大門郵便局");
		// Index 10 is the sixth row, which for this venue is a link row rather than an hours row.
		View link = ((TableLayout) activity.findViewById(R.id.extraInfo)).getChildAt(10);
		assertEquals("お知らせ", text(link.findViewById(R.id.venue_key)));
		Intent web = click(activity, link);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.example.com/news/10102/", web.getStringExtra(Argument.ARGUMENT_URL));
	}

	@Test
	public void rowsOpenTheMapTheRouteTheDiallerAndTheWebScreen() throws Exception {
		DetailsViewActivity activity = details("芝公園通郵便局");

		Intent map = click(activity, activity.findViewById(R.id.tr_address));
		assertEquals(DetailsMapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("芝公園通郵便局", map.getStringExtra(Argument.ARGUMENT_TITLE));
		assertEquals("東京都港区芝公園二丁目4-1", map.getStringExtra(Argument.ARGUMENT_ADDRESS1));
		// The details map receives its point in degrees, whereas the list took its region in
		// microdegrees.
		assertEquals(35.6589, map.getDoubleExtra(Argument.ARGUMENT_LAT, 0), 1e-9);
		assertEquals(139.7457, map.getDoubleExtra(Argument.ARGUMENT_LNG, 0), 1e-9);
		assertEquals("pin_default", map.getStringExtra(Argument.ARGUMENT_MARKER));
		assertEquals("あり（2台）", new JSONObject(map.getStringExtra(Argument.ARGUMENT_ATTRIBUTES)).getString("0301"));

		Intent route = click(activity, activity.findViewById(R.id.tr_route));
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The destination is the venue's latitude and longitude with six decimals, joined by an
		// encoded space, and the start address is left empty.
		assertEquals("http://maps.google.com/maps?f=d&saddr=&daddr=35.658900%20139.745700&hl=en", route.getDataString());

		Intent dial = click(activity, activity.findViewById(R.id.tr_phone));
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI holds only the digits, without the hyphens of the number on screen.
		assertEquals("tel:0334310101", dial.getDataString());

		Intent web = click(activity, activity.findViewById(R.id.tr_homepage));
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("芝公園通郵便局", web.getStringExtra(Argument.ARGUMENT_TITLE));
		assertEquals("https://www.example.com/post/10101/", web.getStringExtra(Argument.ARGUMENT_URL));

		// Where nothing can dial, a toast says so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.tr_phone).performClick();
		assertEquals(context.getString(R.string.cannot_dial_on_this_mobile), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailsMapShowsTheVenueAloneAndItsItemsWork() throws Exception {
		DetailsViewActivity details = details("ゆうちょ銀行 芝公園駅前出張所");
		Intent intent = click(details, details.findViewById(R.id.tr_address));
		DetailsMapViewActivity activity = Robolectric.buildActivity(DetailsMapViewActivity.class, intent).setup().get();
		MapView map = (MapView) activity.findViewById(R.id.mapview);
		// Drawing starts the venue load, and finish then waits for it, so the overlay is read only
		// after both have run.
		Loaders.draw(map);
		Loaders.finish();
		GeoPoint venue = new GeoPoint(35659900, 139746700);
		assertEquals(venue, map.getMapCenter());
		VenueOverlay overlay = Loaders.venues(map);
		// Only the one venue is on this map, although the list for the same region held several.
		assertEquals(1, overlay.size());
		assertEquals("ゆうちょ銀行 芝公園駅前出張所", overlay.getItem(0).getTitle());
		assertEquals("pin_atm", overlay.getItem(0).getMarker());

		MenuItem location = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_location);
		assertTrue(activity.onOptionsItemSelected(location));
		assertEquals(context.getString(R.string.waiting_for_location), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_reticle, shadowOf(location.getIcon()).getCreatedFromResId());
		LocationManager lm = Loaders.fix(context, 34.7040, 135.4975);
		final GeoPoint there = new GeoPoint(34704000, 135497500);
		// Polls up to 500 times, 10 ms apart, running loaders and posts between checks, until the
		// map recentres on the fix.
		Loaders.waitFor(() -> there.equals(map.getMapCenter()));
		assertEquals(there, map.getMapCenter());
		// A second selection stops tracking: the icon goes back to its normal image and no
		// location listener stays registered.
		activity.onOptionsItemSelected(location);
		assertEquals(R.drawable.ic_location, shadowOf(location.getIcon()).getCreatedFromResId());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

		shadowOf(activity).clickMenuItem(R.id.menu_route);
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The route still targets the venue's own point, not the fix the map moved to.
		assertEquals("http://maps.google.com/maps?f=d&saddr=&daddr=35.659900%20139.746700&hl=en", route.getDataString());
	}

	@Test
	public void webScreenLoadsThePageOpensItOutsideAndNeedsANetwork() throws Exception {
		DetailsViewActivity details = details("芝公園通郵便局");
		Intent intent = click(details, details.findViewById(R.id.tr_homepage));
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("芝公園通郵便局", activity.getTitle().toString());
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals("https://www.example.com/post/10101/", shadowOf(web).getLastLoadedUrl());

		shadowOf(activity).clickMenuItem(R.id.menu_browser);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/post/10101/", browser.getDataString());

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the second screen built from the same intent shows the toast and
		// loads no page.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(context.getString(R.string.internet_connection_is_required), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
