/*
 * Checks the rules behind the details screens. These cover how PlaceEntry formats postal codes and
 * opening hours, and how DatePeriod reads a week of hour ranges and tells open from closed. They
 * also cover how PlaceAnnotation reports a missing key, and how SwitchMarker picks an open or
 * closed image. Hour strings have the form day:HHMM-HHMM, with further :HHMM-HHMM pairs for more
 * ranges and commas between days. ALWAYS and NEVER are the two extremes for days 1 to 7.
 */
package jp.co.pelralor.pnpostoffice.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.attribute.DatePeriod;
import jp.co.pelralor.pnpostoffice.lib.plugin.SwitchMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the details jobs rest on: display strings, opening hours, open or closed images.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsRulesTest {
	/**
	 * Days 1 to 7 are each 0000-2400, so any time is open.
	 */
	private static final String ALWAYS = "1:0000-2400,2:0000-2400,3:0000-2400,4:0000-2400,5:0000-2400,6:0000-2400,7:0000-2400";
	/**
	 * Days 1 to 7 are each 0000-0000, an empty range, so no time is open.
	 */
	private static final String NEVER = "1:0000-0000,2:0000-0000,3:0000-0000,4:0000-0000,5:0000-0000,6:0000-0000,7:0000-0000";

	/**
	 * Uses January 2024 so that day 1 is a Monday and day 7 a Sunday, matching the day numbers 1
	 * and 7 in the hour strings.
	 */
	private static Calendar at(int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// 1 January 2024 was a Monday.
		calendar.set(2024, Calendar.JANUARY, day, hour, minute, 0);
		return calendar;
	}

	@Test
	public void placeEntryFormatsSevenDigitZipsAndOpeningHoursOnly() {
		// Only seven ASCII digits gain the mark and a dash after the third, so 1050011 becomes
		// 〒105-0011. Dashed, six-digit, eight-digit and full-width values come back unchanged.
		assertEquals("〒105-0011", PlaceEntry.getDisplayString("1050011", PlaceEntry.kPostalCode));
		for (String zip : new String[] { "105-0011", "105001", "10500111", "１０５００１１" }) {
			assertEquals(zip, PlaceEntry.getDisplayString(zip, PlaceEntry.kPostalCode));
		}
		// Day 1 is shown as 月 and day 6 as 土. Times gain a colon, each day goes on its own line,
		// and a day's ranges are joined with a comma and a space.
		assertEquals("月 09:00-17:00\n土 09:00-12:00, 13:00-15:00",
				PlaceEntry.getDisplayString("1:0900-1700,6:0900-1200:1300-1500"));
		// Text that is not valid hours, such as day 8 or a three-digit time, comes back unchanged.
		for (String text : new String[] { "都営三田線 芝公園駅 徒歩3分", "8:0900-1700", "1:900-1700", "1050011" }) {
			assertEquals(text, PlaceEntry.getDisplayString(text));
		}
	}

	@Test
	public void datePeriodIsOpenFromTheStartUpToTheEndOfEachRangeOfTheDay() {
		// The empty entry between the commas is skipped, so only Monday and Sunday are listed.
		DatePeriod period = new DatePeriod("1:0900-1200:1300-1700,,7:0000-2400");
		assertEquals("月 09:00-12:00, 13:00-17:00\n日 00:00-24:00", period.toString());
		// Each range includes its start and excludes its end: 9:00 and 16:59 are open, while 8:59,
		// 12:00 and 17:00 are closed.
		assertFalse(period.isOpen(at(1, 8, 59)));
		assertTrue(period.isOpen(at(1, 9, 0)));
		assertFalse(period.isOpen(at(1, 12, 0)));
		assertTrue(period.isOpen(at(1, 16, 59)));
		assertFalse(period.isOpen(at(1, 17, 0)));
		// 0000-2400 covers all of Sunday, up to 23:59.
		assertTrue(period.isOpen(at(7, 0, 0)));
		assertTrue(period.isOpen(at(7, 23, 59)));
		// Tuesday has no entry.
		assertFalse(period.isOpen(at(2, 10, 0)));
	}

	@Test
	public void placeAnnotationDataIsNullForAKeyTheRowLacks() {
		// The row has no URL entry, so getData returns null for that key.
		Map<String, Object> row = new HashMap<String, Object>();
		row.put(DatabaseHelper.kVENUE_ID, 3);
		row.put(DatabaseHelper.kVENUE_NAME, "東麻布一簡易郵便局");
		row.put(DatabaseHelper.kVENUE_LAT, 35.6596);
		row.put(DatabaseHelper.kVENUE_LNG, 139.7442);
		PlaceAnnotation venue = PlaceAnnotation.create(RuntimeEnvironment.getApplication(), row);
		assertEquals("東麻布一簡易郵便局", venue.getData(DatabaseHelper.kVENUE_NAME));
		assertNull(venue.getData(DatabaseHelper.kVENUE_URL));
	}

	@Test
	public void switchMarkerPicksTheOpenOrClosedImage() {
		Context context = RuntimeEnvironment.getApplication();
		// Open hours keep the image name, and NEVER hours give its _close form.
		assertEquals("icon_atm", SwitchMarker.getIcon(context, "icon_atm", ALWAYS, SwitchMarker.ATM));
		assertEquals("icon_atm_close", SwitchMarker.getIcon(context, "icon_atm", NEVER, SwitchMarker.ATM));
		// No closed form is drawn for this one, so it stays.
		assertEquals("ic_map", SwitchMarker.getIcon(context, "ic_map", NEVER, SwitchMarker.ATM));

		// Yuubin hours are always closed and ATM hours always open.
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put(SwitchMarker.YUUBIN, NEVER);
		attrs.put(SwitchMarker.ATM, ALWAYS);
		List<String> all = Arrays.asList("yuubin", "yuucho", "hoken", "yuuyuu", "atm");
		// With atm in the list of enabled services the open ATM keeps the default pin. With only
		// yuubin and yuucho, or an empty list, no listed service is open, so the closed pin is
		// chosen. A null marker gives null.
		assertEquals("pin_default", SwitchMarker.getMarker(context, "pin_default", attrs, all));
		assertEquals("pin_default_close", SwitchMarker.getMarker(context, "pin_default", attrs, Arrays.asList("yuubin", "yuucho")));
		assertEquals("pin_default_close", SwitchMarker.getMarker(context, "pin_default", attrs, Collections.<String>emptyList()));
		assertNull(SwitchMarker.getMarker(context, null, attrs, all));
	}
}
