/*
 * Collects the string keys that the activities use for intent extras and saved-state entries, so
 * the sending and receiving screens agree on each key; activities pick them up by implementing the
 * interface.
 */
package jp.co.pelralor.pnpostoffice;

/**
 * Interface definition for passing argument between activities
 */
public interface Argument {
	/**
	 * Latitude and longitude travel as doubles in degrees; DetailsMapViewActivity multiplies them
	 * by 1E6 to build its map point.
	 */
	public static final String ARGUMENT_LAT = "lat";
	public static final String ARGUMENT_LNG = "lng";
	public static final String ARGUMENT_LATSPAN = "latSpan";
	public static final String ARGUMENT_LNGSPAN ="lngSpan";
	public static final String ARGUMENT_INITMYLOCATION = "initMyLocation";
	/* Vid	Set numeral VenueId.
	 */
	public static final String ARGUMENT_VID = "vid";
	public static final String ARGUMENT_MARKER = "marker";
	/**
	 * The prefecture id is read as a string by LineListViewActivity, which passes the tapped
	 * line's id on under line_id.
	 */
	public static final String ARGUMENT_PREFID = "pref_id";
	public static final String ARGUMENT_LINEID = "line_id";
	/** Title */
	public static final String ARGUMENT_TITLE = "title";
	/** Kana */
	public static final String ARGUMENT_KANA = "kana";
	/** Zip */
	public static final String ARGUMENT_ZIP = "zip";
	/** State */
	public static final String ARGUMENT_STATE = "state";
	/** City */
	public static final String ARGUMENT_CITY = "city";
	/** Address1 */
	public static final String ARGUMENT_ADDRESS1 = "address1";
	/** Address2 */
	public static final String ARGUMENT_ADDRESS2 = "address2";
	/** Phone */
	public static final String ARGUMENT_PHONE = "phone";
	/** Url */
	public static final String ARGUMENT_URL = "url";
	/** LatE6 */
	public static final String ARGUMENT_LATE6 = "latE6";
	/** LngE6 */
	public static final String ARGUMENT_LNGE6 = "lngE6";
	/** Class */
	public static final String ARGUMENT_CLASS = "class";
	/** Desc */
	public static final String ARGUMENT_DESC = "desc";
	/** Path */
	public static final String ARGUMENT_PATH = "path";
	/** Attributes */
	public static final String ARGUMENT_ATTRIBUTES = "attributes";
}
