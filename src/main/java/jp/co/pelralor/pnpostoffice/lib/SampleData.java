/*
 * Serves fixed in-memory sample records through two static lookups, each building its data on the
 * first call and caching it in a static field. queryVenues gives ten venue maps, each with an id,
 * a title, an empty description and latitude and longitude numbers. queryItems gives the list of
 * key/value maps stored for one venue id. The id strings link the two, so a venue's id entry
 * passed to queryItems returns that venue's items. Later calls hand back the same cached objects
 * rather than copies.
 */
package jp.co.pelralor.pnpostoffice.lib;

import java.util.List;
import java.util.Map;

/**
 * Has only static members and a private constructor, so callers use it as SampleData.queryVenues()
 * and SampleData.queryItems(id).
 */
public class SampleData {
	/**
	 * Keys of each venue map built by queryVenues; the entry under the id key is the string
	 * queryItems accepts.
	 */
	public static String kSampleData_ID = "vid";
	public static String kSampleData_TITLE = "title";
	public static String kSampleData_DESC = "description";
	/**
	 * The maps are keyed by whatever text these fields hold when the data is first built, so read
	 * entries through the constants rather than retyping the key text.
	 */
	public static String kSampleData_LAT = "latitiude";
	public static String kSampleData_LNG = "longitude";
	/**
	 * Keys of each entry in the item lists that queryItems returns.
	 */
	public static String kSampleData_KEY = "key";
	public static String kSampleData_VAL = "value";

	/**
	 * Cache for queryVenues; it stays null until the first call and then holds the list that later
	 * calls return.
	 */
	protected static List<Map<String, ?>> venues = null;
	/**
	 * Cache for queryItems from venue id to item list; it stays null until the first call, which
	 * fills all ten lists at once.
	 */
	protected static Map<String, List<Map<String, ?>>> items = null;

	/**
	 * Private, so no instance is made; all state lives in the static caches.
	 */
	private SampleData() {
	};

	/**
	 * Returns ten venue maps in id order, jp-01 through jp-10, building them only while the cache
	 * is null and returning the cached list itself on every later call.
	 */
	public static List<Map<String, ?>> queryVenues() {
		if (venues == null) {
			venues = new java.util.ArrayList<Map<String,?>>();			
			// This variable points to a new HashMap before each venue, so every list element is
			// its own map and filling one never alters another.
			java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
			// Ids use two digits, jp-01 to jp-10, matching the keys used in queryItems; this
			// venue's items come from queryItems("jp-01") and have one entry.
			map.put(kSampleData_ID, "jp-01");
			map.put(kSampleData_TITLE, "北海道");
			// Every venue gets the empty string here rather than null, so reading the description
			// needs no null check.
			map.put(kSampleData_DESC, "");
			// The double literals are autoboxed to Double because the map value type is Object; a
			// reader casts back, e.g. (Double) map.get(kSampleData_LAT) yields 43.06430556 for
			// this venue.
			map.put(kSampleData_LAT, 43.06430556);
			map.put(kSampleData_LNG, 141.3468056);
			venues.add(map);
			// Second venue, with the same five keys; its items, from queryItems("jp-02"), are two
			// entries.
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_ID, "jp-02");
			map.put(kSampleData_TITLE, "青森県");
			map.put(kSampleData_DESC, "");
			map.put(kSampleData_LAT, 40.82452778);
			map.put(kSampleData_LNG, 140.7401111);
			venues.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_ID, "jp-03");
			map.put(kSampleData_TITLE, "岩手県");
			map.put(kSampleData_DESC, "");
			map.put(kSampleData_LAT, 39.70352778);
			map.put(kSampleData_LNG, 141.1526667);
			venues.add(map);
			// Fourth venue; for each venue the id digits equal the number of item entries
			// queryItems holds for it, here four.
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_ID, "jp-04");
			map.put(kSampleData_TITLE, "宮城県");
			map.put(kSampleData_DESC, "");
			map.put(kSampleData_LAT, 38.26880556);
			map.put(kSampleData_LNG, 140.8723889);
			venues.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_ID, "jp-05");
			map.put(kSampleData_TITLE, "秋田県");
			map.put(kSampleData_DESC, "");
			map.put(kSampleData_LAT, 39.71858333);
			map.put(kSampleData_LNG, 140.1023611);
			venues.add(map);
			// Sixth venue; a venue's list position is its id number minus one, so
			// queryVenues().get(5) is this map.
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_ID, "jp-06");
			map.put(kSampleData_TITLE, "山形県");
			map.put(kSampleData_DESC, "");
			map.put(kSampleData_LAT, 38.24041667);
			map.put(kSampleData_LNG, 140.3635278);
			venues.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_ID, "jp-07");
			map.put(kSampleData_TITLE, "福島県");
			map.put(kSampleData_DESC, "");
			map.put(kSampleData_LAT, 37.75008333);
			map.put(kSampleData_LNG, 140.4677222);
			venues.add(map);
			// Eighth venue; latitude 36.34177778 and longitude 140.44675 become Double objects,
			// like all coordinates above.
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_ID, "jp-08");
			map.put(kSampleData_TITLE, "茨城県");
			map.put(kSampleData_DESC, "");
			map.put(kSampleData_LAT, 36.34177778);
			map.put(kSampleData_LNG, 140.44675);
			venues.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_ID, "jp-09");
			map.put(kSampleData_TITLE, "栃木県");
			map.put(kSampleData_DESC, "");
			map.put(kSampleData_LAT, 36.56541667);
			map.put(kSampleData_LNG, 139.8833333);
			venues.add(map);
			// Tenth and last venue; an eleventh would also need a jp-11 list in queryItems, or its
			// item lookup would return null.
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_ID, "jp-10");
			map.put(kSampleData_TITLE, "群馬県");
			map.put(kSampleData_DESC, "");
			map.put(kSampleData_LAT, 36.39116667);
			map.put(kSampleData_LNG, 139.0608611);
			venues.add(map);
		}
		// The cached list, not a copy, so changes a caller makes to it show in later calls.
		return venues;
	}

	/**
	 * Returns the stored item list for vid; the first call builds lists for all ten ids whatever
	 * vid is, and later calls are a plain HashMap lookup.
	 */
	public static List<Map<String, ?>> queryItems(String vid) {

		if (items == null) {
			items = new java.util.HashMap<String, List<Map<String, ?>>>();
			// Both variables are reassigned for each list and entry; the map keeps references to
			// finished lists, so reassigning afterwards leaves stored data unchanged.
			java.util.ArrayList<Map<String, ?>> list = null;
			java.util.HashMap<String, Object> map = null;
			// List sizes rise with the id: jp-NN holds NN entries whose keys run key01 to keyNN,
			// each paired with the values text of the same digits, in insertion order.
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			// jp-01 gets a single entry, key01 with values01.
			items.put("jp-01", list);
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			list.add(map);
			// jp-02 gets two entries, key01 then key02.
			items.put("jp-02", list);
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			list.add(map);
			// Three entries for jp-03, so queryItems("jp-03").get(2) is the map with key03 and
			// values03.
			items.put("jp-03", list);
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			list.add(map);
			// Four entries for jp-04; each list restarts at key01 rather than continuing the
			// previous list's numbering.
			items.put("jp-04", list);
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			list.add(map);
			// Five entries for jp-05.
			items.put("jp-05", list);
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			list.add(map);
			// Six entries for jp-06, key01 to key06.
			items.put("jp-06", list);
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key07");
			map.put(kSampleData_VAL, "values07");
			list.add(map);
			// Seven entries for jp-07.
			items.put("jp-07", list);
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key07");
			map.put(kSampleData_VAL, "values07");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key08");
			map.put(kSampleData_VAL, "values08");
			list.add(map);
			// Eight entries for jp-08; the eighth map holds key08 and values08.
			items.put("jp-08", list);
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key07");
			map.put(kSampleData_VAL, "values07");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key08");
			map.put(kSampleData_VAL, "values08");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key09");
			map.put(kSampleData_VAL, "values09");
			list.add(map);
			// Nine entries for jp-09.
			items.put("jp-09", list);
			list = new java.util.ArrayList<Map<String, ?>>();
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key07");
			map.put(kSampleData_VAL, "values07");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key08");
			map.put(kSampleData_VAL, "values08");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key09");
			map.put(kSampleData_VAL, "values09");
			list.add(map);
			map = new java.util.HashMap<String, Object>();
			map.put(kSampleData_KEY, "key10");
			map.put(kSampleData_VAL, "values10");
			list.add(map);
			// Ten entries for jp-10, the longest list; no id beyond jp-10 is stored.
			items.put("jp-10", list);
		}

		// Returns null for any id not stored above, including a null vid since no null key is put,
		// so callers must handle a null list; a found list is the stored instance, shared across
		// calls.
		return items.get(vid);
	}
}
