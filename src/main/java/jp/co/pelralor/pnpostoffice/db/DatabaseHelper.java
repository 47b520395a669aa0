/*
 * Builds one SQLite database from split asset files and answers map, area, line and station
 * lookups from it through a lazily created singleton. openDatabase picks the database path
 * (external storage when mounted, else the app's internal database path) and assembles the file
 * with makeDatabase when it is missing or its version differs, then opens it. Each query method
 * locks the instance, opens the shared connection on first use, and turns cursor rows into maps
 * keyed by the public k* constants. Failures are logged and give empty or partial results. The
 * Handler passed in receives UI work: the preparation toast and the overlay update.
 */
package jp.co.pelralor.pnpostoffice.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.R;
import jp.co.pelralor.pnpostoffice.lib.PlaceAnnotation;
import jp.co.pelralor.pnpostoffice.lib.VenueOverlay;

public class DatabaseHelper {

    /**
     * Number of split asset parts that makeDatabase appends, named data.001 through data.013.
     */
    private static final int DIV_MAX = 13;
    /**
     * Three-digit zero-padded part index; for example, i = 7 formats to "data.007".
     */
    private static final String DIV_FILE_NAME = "data.%03d";
    private static final String DB_NAME = "data.db";
    /**
     * Stored as the SQLite user version. openDatabase deletes and rebuilds any existing file whose
     * stored version differs from this value.
     */
    private static final int DB_VERSION = 2;
    private static DatabaseHelper instance;

    private Context mContext;
    /**
     * Shared connection used by every query method. It is assigned lazily under the instance lock
     * and stays null if opening failed, so the next query tries again.
     */
    private SQLiteDatabase mDB;

    /**
     * Map bounds in microdegrees (E6) plus the derived degree bounding box that the venue queries
     * filter on.
     */
    public static class MapRegion {
        public int latE6;
        public int lngE6;
        public int latSpan;
        public int lngSpan;
        public double minLat;
        public double maxLat;
        public double minLng;
        public double maxLng;

        public MapRegion(int latE6, int lngE6, int latSpan, int lngSpan) {
            this.latE6 = latE6;
            this.lngE6 = lngE6;
            this.latSpan = latSpan;
            this.lngSpan = lngSpan;
            // The span is halved with integer division before scaling. For example, latE6 35000000
            // and latSpan 1000001 give 500000, so minLat is 34.5 and maxLat is 35.5; an odd span
            // loses one microdegree.
            this.minLat = (latE6 - latSpan/2)/1e6;
            this.maxLat = (latSpan/2 + latE6)/1e6;
            this.minLng = (lngE6 - lngSpan/2)/1e6;
            this.maxLng = (lngSpan/2 + lngE6)/1e6;
        }

        /**
         * Applies one span to both axes and recomputes all four bounds from the unchanged centre,
         * the same way the constructor does.
         */
        public void setSpan(int span) {
            this.latSpan = span;
            this.lngSpan = span;
            this.minLat = (this.latE6 - this.latSpan/2)/1e6;
            this.maxLat = (this.latE6 + this.latSpan/2)/1e6;
            this.minLng = (this.lngE6 - this.lngSpan/2)/1e6;
            this.maxLng = (this.lngE6 + this.lngSpan/2)/1e6;
        }
    }

    /**
     * Keys of the per-venue maps built by the queryVenues overloads and passed on to
     * PlaceAnnotation.create or returned to callers.
     */
    public static String kVENUE_ID = "vid";
    public static String kVENUE_CODE = "code";
    public static String kVENUE_NAME = "name";
    public static String kVENUE_KANA = "kana";
    public static String kVENUE_DESC = "description";
    public static String kVENUE_ZIP = "zip";
    public static String kVENUE_STATE = "state";
    public static String kVENUE_CITY = "city";
    public static String kVENUE_ADDRESS1 = "address1";
    public static String kVENUE_ADDRESS2 = "address2";
    public static String kVENUE_PHONE = "phone";
    public static String kVENUE_URL = "url";
    public static String kVENUE_LAT = "latitude";
    public static String kVENUE_LNG = "longitude";
    public static String kVENUE_CATEGORYID = "categoryid";
    public static String kVENUE_ICON = "icon";
    public static String kVENUE_MARKER = "marker";
    public static String kVENUE_DISTANCE = "distance";
    public static String kVENUE_ATTRIBUTES = "attributes";

    /**
     * Keys of each entry in the list that queryItems returns.
     */
    public static String kATTR_KEY = "key";
    public static String kATTR_VAL = "value";

    /**
     * Keys of the map that queryCategory returns. The venue queries read the icon and marker
     * entries from it.
     */
    public static String kCATEGORY_ID = "id";
    public static String kCATEGORY_NAME = "name";
    public static String kCATEGORY_ICON = "icon";
    public static String kCATEGORY_MARKER = "marker";

    /**
     * Keys of the area maps that queryPrefs and queryCities return.
     */
    public static String kAREA_ID = "id";
    public static String kAREA_NAME = "name";
    public static String kAREA_PATH = "path";
    public static String kAREA_LAT = "latitude";
    public static String kAREA_LNG = "longitude";

    public static String kLINE_ID = "id";
    public static String kLINE_NAME = "name";

    public static String kSTATION_ID = "id";
    public static String kSTATION_NAME = "name";
    public static String kSTATION_LAT = "latitude";
    public static String kSTATION_LNG = "longitude";

    /**
     * Returns the single shared instance. The Context given on the first call is kept for the life
     * of the instance, and later contexts are ignored.
     */
    public static DatabaseHelper loadFromDatabase(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Returns an open database or null when any step throws. It locks on this, the same monitor
     * the query methods hold when they call it; Java monitors are reentrant, so that nested call
     * does not block.
     */
    public SQLiteDatabase openDatabase(Handler handler) {
        synchronized (this) {
            SQLiteDatabase db = null;
            boolean needToCreate = false;
            try {
                String databaseFileName = mContext.getDatabasePath(DB_NAME).getAbsolutePath();
                // When external storage is mounted, the file lives under
                // Android/data/<package>/databases there. Any copy at the internal database path
                // is then deleted, so at most one copy is kept.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    databaseFileName = Environment.getExternalStorageDirectory() + File.separator +
                            "Android" + File.separator + "data" + File.separator + mContext.getPackageName() + File.separator +
                            "databases" + File.separator + DB_NAME;
                    File oldDb = new File(mContext.getDatabasePath(DB_NAME).getAbsolutePath());
                    if (oldDb.exists()) {
                        oldDb.delete();
                    }
                }
                File file = new File(databaseFileName);
                File pathToDb = file.getParentFile();
                // The parent directory must exist before makeDatabase's FileOutputStream can
                // create the file.
                if (!pathToDb.exists()) {
                    pathToDb.mkdirs();
                }
                if (file.exists()) {
                    // This handle is opened only to read the stored version. The finally block
                    // closes it in every case, and the connection that is returned is opened
                    // separately below.
                    db = SQLiteDatabase.openOrCreateDatabase(databaseFileName, null);
                    try {
                        // On a version mismatch the handle is closed before the file is deleted,
                        // and the file is then rebuilt from the assets.
                        if (db.getVersion() != DB_VERSION) {
                            db.close();
                            db = null;
                            file.delete();
                            needToCreate = true;
                        }
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
                else {
                    needToCreate = true;
                }
                if (needToCreate) {
                    makeDatabase(handler, file);
                }
                // Opens the final connection. After a rebuild the new file is stamped with
                // DB_VERSION, so the next call's version check passes and it is not rebuilt again.
                db = SQLiteDatabase.openOrCreateDatabase(databaseFileName, null);
                if (needToCreate) {
                    db.setVersion(DB_VERSION);
                }
            }
            catch (Exception ex) {
                // The exception is swallowed and db is returned, which may be null. A query that
                // then calls query on a null mDB throws NullPointerException, which its own catch
                // block logs.
                Log.e(mContext.getPackageName(), ex.toString(), ex);
            }
            return db;
        }
    }

    // Builds the database file by concatenating the split asset parts in order
    private void makeDatabase(Handler handler, File file) throws Exception {
        // The toast is posted to the handler's thread, because a Toast must be created on a thread
        // with a Looper, and the copy below continues on the calling thread.
        Runnable r = new Runnable() {
            public void run() {
                Toast.makeText(mContext, mContext.getString(R.string.getting_ready), Toast.LENGTH_LONG).show(); 
            }
        };
        handler.post(r);
        // Each part is streamed through this 2 KB buffer in chunks, appended to the one output
        // file.
        byte[] buf = new byte[2048];
        InputStream is = null;
        FileOutputStream fos = null;
        int readSize = 0;
        try {
            fos = new FileOutputStream(file);
            // Parts are appended in index order from 1 to DIV_MAX. If one fails to open or read,
            // the exception leaves the loop and the method, and the finally block still closes
            // both streams.
            for (int i = 1; i <= DIV_MAX; i++) {
                is = mContext.getAssets().open(String.format(DIV_FILE_NAME, i));
                // read returns -1 at end of stream, and the loop also stops on a zero-length read.
                while ((readSize = is.read(buf)) > 0) {
                    fos.write(buf, 0, readSize);
                }
                // The stream is closed and set to null after each part, so the finally block
                // closes only a stream left open by an exception.
                is.close();
                is = null;
            }
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (Exception ex) {  }
            }
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (Exception ex) {    }
            }
        }
    }

    /**
     * Collects the venues inside the region's bounding box as PlaceAnnotation objects and posts
     * one runnable that adds them all to the overlay on the handler's thread. With limit > 0 the
     * rows are ordered nearest first and capped at limit; otherwise the order is unspecified and
     * all rows are returned.
     */
    public void queryVenues(Handler handler, final VenueOverlay venueOverlay, MapRegion mapRegion, int limit) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            Cursor c = null;
            try {
                final List<PlaceAnnotation> venues = new ArrayList<PlaceAnnotation>();
                double olat = mapRegion.latE6/1e6;
                double olng = mapRegion.lngE6/1e6;
                String sortExpression = null;
                String limitCount = null;
                if (limit > 0) {
                    limitCount = String.format("%d", limit);
                    // Squared planar distance in degrees, used only for ordering. For a centre of
                    // 35.0, 139.0, a venue at 35.01, 139.02 scores 0.0001 + 0.0004 = 0.0005.
                    // Locale.US keeps the decimal point a '.' inside the SQL text.
                    sortExpression = String.format(Locale.US, "((latitude - %f)*(latitude - %f) + (longitude - %f)*(longitude - %f))", olat, olat, olng, olng);
                }
                // The BETWEEN bounds are inclusive and come from MapRegion. Column indexes 0 to 14
                // in the loop below follow this column list, and "categories" at index 15 is not
                // read.
                c = mDB.query(
                        false,
                        "venues",
                        new String[] {
                                "venue_id", "code", "name", "kana", "description", "postal_code", "state", "city", "address1", "address2", "main_phone", 
                                "latitude", "longitude", "url", "category_id", "categories"
                        },
                        String.format(Locale.US, "latitude between %f and %f and longitude between %f and %f", mapRegion.minLat, mapRegion.maxLat, mapRegion.minLng, mapRegion.maxLng),
                        null, 
                        null, 
                        null, 
                        sortExpression, 
                        limitCount);
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    try {
                        // Pauses 10 ms per row. An interrupt returns at once, without posting any
                        // venues, and the cursor is still closed by the finally block.
                        Thread.sleep(10);
                    }
                    catch (InterruptedException ex) {
                        return;
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(kVENUE_ID, c.getInt(0));
                    map.put(kVENUE_CODE, c.getString(1));
                    map.put(kVENUE_NAME, c.getString(2));
                    map.put(kVENUE_KANA, c.getString(3));
                    map.put(kVENUE_DESC, c.getString(4));
                    map.put(kVENUE_ZIP, c.getString(5));
                    map.put(kVENUE_STATE, c.getString(6));
                    map.put(kVENUE_CITY, c.getString(7));
                    map.put(kVENUE_ADDRESS1, c.getString(8));
                    map.put(kVENUE_ADDRESS2, c.getString(9));
                    map.put(kVENUE_PHONE, c.getString(10));
                    map.put(kVENUE_LAT, c.getDouble(11));
                    map.put(kVENUE_LNG, c.getDouble(12));
                    String url = c.getString(13);
                    // A URL starting with "http" is kept as is. Any other value is used as a type
                    // "D" code id, and its value is a template in which every "{id}" is replaced
                    // by the venue code; for example, template "a{id}b" with code "123" gives
                    // "a123b". If no template is found, no URL key is stored, and a null url
                    // column throws, which ends the whole query with nothing posted.
                    if (url.startsWith("http")) {
                        map.put(kVENUE_URL, url);
                    }
                    else {
                        String urlFormat = this.getCode(handler, url, "D");
                        if (urlFormat != null) {
                            url = urlFormat.replaceAll("\\{id\\}", (String) map.get(kVENUE_CODE));
                            map.put(kVENUE_URL, url);
                        }
                    }
                    map.put(kVENUE_CATEGORYID, c.getString(14));
                    String category_id = c.getString(14);
                    // Runs one category query per row. When the category id has no row, the map is
                    // empty and icon and marker are stored as null.
                    Map<String, ?> categories = this.queryCategory(handler, category_id);
                    map.put(kVENUE_ICON, categories.get(kCATEGORY_ICON));
                    map.put(kVENUE_MARKER, categories.get(kCATEGORY_MARKER));
                    int vid = c.getInt(0);
                    // Attributes are loaded before the filter check, because isNeedSearchFilter
                    // decides from them whether the venue is skipped.
                    Map<String, ?> attrs = this.queryAttrs(handler, vid);
                    map.put(kVENUE_ATTRIBUTES, attrs);
                    if (isNeedSearchFilter(attrs)) {
                        isContinue = c.moveToNext();
                        continue;
                    }
                    PlaceAnnotation annotationSimple = PlaceAnnotation.create(mContext, map);
                    venues.add(annotationSimple);
                    isContinue = c.moveToNext();
                }
                // The list is handed to the runnable only after the loop has finished, so the
                // overlay receives one complete batch per call.
                Runnable r = new Runnable() {
                    public void run() {
                        venueOverlay.addAnnotations(venues);
                    }
                };
                handler.post(r);
            } 
            catch (Exception ex) {
                // Any exception, including one from PlaceAnnotation.create, is logged and nothing
                // is posted to the overlay.
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * Returns the matching venues as plain maps instead of posting annotations. It always orders
     * them by squared distance from the region centre, even when limit <= 0 leaves the count
     * uncapped. The "code" column is not selected, so the column indexes here are one lower than
     * in the other overload, and the URL is stored raw without template resolution.
     */
    public List<Map<String, ?>> queryVenues(Handler handler, MapRegion mapRegion, int limit) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            List<Map<String, ?>> venues = new ArrayList<Map<String, ?>>();
            Cursor c = null;
            try {
                double olat = mapRegion.latE6/1e6;
                double olng = mapRegion.lngE6/1e6;
                String limitCount = null;
                if (limit > 0) {
                    limitCount = String.format("%d", limit);
                }
                c = mDB.query(
                        false,
                        "venues",
                        new String[] {
                                "venue_id", "name", "kana", "description", "postal_code", "state", "city", "address1", "address2", "main_phone", 
                                "latitude", "longitude", "url", "category_id", "categories"
                        },
                        String.format(Locale.US, "latitude between %f and %f and longitude between %f and %f", mapRegion.minLat, mapRegion.maxLat, mapRegion.minLng, mapRegion.maxLng),
                        null, 
                        null, 
                        null, 
                        String.format(Locale.US, "((latitude - %f)*(latitude - %f) + (longitude - %f)*(longitude - %f))", olat, olat, olng, olng), 
                        limitCount);
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(kVENUE_ID, c.getInt(0));
                    map.put(kVENUE_NAME, c.getString(1));
                    map.put(kVENUE_KANA, c.getString(2));
                    map.put(kVENUE_DESC, c.getString(3));
                    map.put(kVENUE_ZIP, c.getString(4));
                    map.put(kVENUE_STATE, c.getString(5));
                    map.put(kVENUE_CITY, c.getString(6));
                    map.put(kVENUE_ADDRESS1, c.getString(7));
                    map.put(kVENUE_ADDRESS2, c.getString(8));
                    map.put(kVENUE_PHONE, c.getString(9));
                    map.put(kVENUE_LAT, c.getDouble(10));
                    map.put(kVENUE_LNG, c.getDouble(11));
                    // The raw url column is stored as is, whether it is a full URL or a code id.
                    map.put(kVENUE_URL, c.getString(12));
                    map.put(kVENUE_CATEGORYID, c.getString(13));
                    String category_id = c.getString(13);
                    Map<String, ?> categories = this.queryCategory(handler, category_id);
                    map.put(kVENUE_ICON, categories.get(kCATEGORY_ICON));
                    map.put(kVENUE_MARKER, categories.get(kCATEGORY_MARKER));
                    int vid = c.getInt(0);
                    Map<String, ?> attrs = this.queryAttrs(handler, vid);
                    map.put(kVENUE_ATTRIBUTES, attrs);
                    if (isNeedSearchFilter(attrs)) {
                        isContinue = c.moveToNext();
                        continue;
                    }
                    // Rows dropped by isNeedSearchFilter are skipped; an exception part-way keeps
                    // the maps added so far, and that partial list is returned.
                    venues.add(map);
                    isContinue = c.moveToNext();
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return venues;
        }
    }

    /**
     * Builds a map from header label to data value for one venue, reading rows in line_number
     * order. When two rows share a header label, the later row overwrites the earlier one.
     */
    public Map<String, ?> queryAttrs(Handler handler, int vid) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            Map<String, Object> map = new HashMap<String, Object>();
            Cursor c = null;
            try {
                c = mDB.query(
                        "venue_attrs",
                        new String[] {
                                "venue_id", "head_id", "head_value", "data_id", "data_value"
                        },
                        String.format("venue_id = %d", vid), 
                        null, 
                        null, 
                        null,
                        "line_number asc");
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    String hid = c.getString(1);
                    String hval = c.getString(2);
                    String did = c.getString(3);
                    String dval = c.getString(4);
                    // An empty header value falls back to the raw head_id itself, with no code
                    // lookup, unlike queryItems.
                    if (hval == null || hval.length() == 0) {
                        hval = hid;
                    }
                    if (dval == null || dval.length() == 0) {
                        // An empty data value is resolved through the type "D" code table and may
                        // be null when no code matches. The nested getCode call re-enters the
                        // monitor this method already holds.
                        dval = this.getCode(handler, did, "D");
                    }
                    map.put(hval, dval);
                    isContinue = c.moveToNext();
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return map;
        }
    }

    /**
     * Like queryAttrs, but it returns one key/value map per row. The list keeps row order and
     * duplicate headers, and an empty header is resolved through the type "H" codes instead of
     * using the raw id.
     */
    public List<Map<String, ?>> queryItems(Handler handler, int vid) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
            Cursor c = null;
            try {
                c = mDB.query(
                        "venue_attrs",
                        new String[] {
                                "venue_id", "head_id", "head_value", "data_id", "data_value"
                        },
                        String.format("venue_id = %d", vid), 
                        null, 
                        null, 
                        null,
                        "line_number asc");
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    String hid = c.getString(1);
                    String hval = c.getString(2);
                    String did = c.getString(3);
                    String dval = c.getString(4);
                    if (hval == null || hval.length() == 0) {
                        hval = this.getCode(handler, hid, "H");
                    }
                    if (dval == null || dval.length() == 0) {
                        dval = this.getCode(handler, did, "D");
                    }
                    map.put(kATTR_KEY, hval);
                    map.put(kATTR_VAL, dval);
                    list.add(map);
                    isContinue = c.moveToNext();
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return list;
        }
    }

    /**
     * Looks up the value for a code id and type in venue_codes and returns the first matching
     * row's value, or null if none matches or the query fails. Both arguments are bound as
     * strings, so a null id is bound as the text "null".
     */
    public String getCode(Handler handler, String id, String type) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            String value = null;
            Cursor c = null;
            try {
                c = mDB.query("venue_codes", new String[] {
                        "code_type", "code_id", "value"
                    },
                    "code_id = ? and code_type = ?",
                    new String[] { String.valueOf(id), String.valueOf(type) },
                    null,
                    null,
                    null);
                boolean isContinue = c.moveToFirst();
                // The while loop with break reads at most the first row.
                while (isContinue) {
                    value = c.getString(2);
                    break;
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return value;
        }
    }

    /**
     * Returns a map with the category's id, name, marker and icon, or an empty map when no row
     * matches. The level, weight and parant_id columns are selected but not copied.
     */
    public Map<String, ?> queryCategory(Handler handler, String cid) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            Map<String, Object> map = new HashMap<String, Object>();
            Cursor c = null;
            try {
                c = mDB.query(
                        "categories",
                        new String[] {
                                "category_id", "name", "level", "weight", "parant_id", "marker", "icon"
                        },
                        "category_id = ?", 
                        new String[] { String.valueOf(cid) }, 
                        null, 
                        null,
                        null);
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    map.put(kCATEGORY_ID, c.getString(0));
                    map.put(kCATEGORY_NAME, c.getString(1));
                    map.put(kCATEGORY_MARKER, c.getString(5));
                    map.put(kCATEGORY_ICON, c.getString(6));
                    break;
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return map;
        }
    }

    /**
     * Lists all level 1 areas in ascending id order.
     */
    public List<Map<String, ?>> queryPrefs(Handler handler) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
            Cursor c = null;
            try {
                c = mDB.query(
                        "area", 
                        new String[] {
                                "id", "name", "path", "latitude", "longitude"
                        }, 
                        "level = 1", 
                        null, 
                        null, 
                        null, 
                        "id asc");
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(kAREA_ID, c.getString(0));
                    map.put(kAREA_NAME, c.getString(1));
                    map.put(kAREA_PATH, c.getString(2));
                    map.put(kAREA_LAT, c.getDouble(3));
                    map.put(kAREA_LNG, c.getDouble(4));
                    list.add(map);
                    isContinue = c.moveToNext();
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return list;
        }
    }

    /**
     * Lists level 2 areas whose path contains the given text anywhere, so "13" also matches paths
     * containing "113". Any % or _ in path acts as a LIKE wildcard, and a null path searches for
     * "%null%".
     */
    public List<Map<String, ?>> queryCities(Handler handler, String path) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
            Cursor c = null;
            try {
                c = mDB.query(
                        "area", 
                        new String[] {
                                "id", "name", "path", "latitude", "longitude"
                        }, 
                        "level = 2 AND path like ?", 
                        new String[] { "%" + path + "%" }, 
                        null, 
                        null, 
                        "id asc");
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(kAREA_ID, c.getString(0));
                    map.put(kAREA_NAME, c.getString(1));
                    map.put(kAREA_PATH, c.getString(2));
                    map.put(kAREA_LAT, c.getDouble(3));
                    map.put(kAREA_LNG, c.getDouble(4));
                    list.add(map);
                    isContinue = c.moveToNext();
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return list;
        }
    }

    /**
     * Returns the distinct (line_id, line_name) pairs of the stations in an area, ordered by
     * line_sort.
     */
    public List<Map<String, ?>> queryLines(Handler handler, String pref_id) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
            Cursor c = null;
            try {
                c = mDB.query(
                        true,
                        "station", 
                        new String[] {
                                "line_id", "line_name"
                        }, 
                        "area_id = ?", 
                        new String[] { String.valueOf(pref_id) }, 
                        null, 
                        null, 
                        "line_sort asc",
                        null);
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(kLINE_ID, c.getString(0));
                    map.put(kLINE_NAME, c.getString(1));
                    list.add(map);
                    isContinue = c.moveToNext();
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return list;
        }
    }

    /**
     * Returns a line's stations in station_sort order, with their coordinates as doubles.
     */
    public List<Map<String, ?>> queryStations(Handler handler, String line_id) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
            Cursor c = null;
            try {
                c = mDB.query(
                        "station", 
                        new String[] {
                                "station_id", "station_name", "latitude", "longitude"
                        }, 
                        "line_id = ?", 
                        new String[] { String.valueOf(line_id) }, 
                        null, 
                        null, 
                        "station_sort asc");
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(kSTATION_ID, c.getString(0));
                    map.put(kSTATION_NAME, c.getString(1));
                    map.put(kSTATION_LAT, c.getDouble(2));
                    map.put(kSTATION_LNG, c.getDouble(3));
                    list.add(map);
                    isContinue = c.moveToNext();
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return list;
        }
    }

    /**
     * Returns every plugin row for the venue in ascending "no" order, with data as a raw blob. The
     * key argument plays no part in the query, and vid is read back as a string here, while
     * queryVenues stores it as an int.
     */
    public List<Map<String, ?>> queryVenuePlugin(Handler handler, int vid, String key) {
        synchronized (this) {
            if (mDB == null) {
                mDB = this.openDatabase(handler);
            }
            List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
            Cursor c = null;
            try {
                c = mDB.query(
                        "venue_plugins", 
                        new String[] {
                                "venue_id", "key", "data", "text", "no"
                        }, 
                        String.format("venue_id = %d", vid), 
                        null, 
                        null, 
                        null, 
                        "no asc");
                boolean isContinue = c.moveToFirst();
                while (isContinue) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("vid", c.getString(0));
                    map.put("key", c.getString(1));
                    map.put("data", c.getBlob(2));
                    map.put("text", c.getString(3));
                    map.put("no", c.getInt(4));
                    list.add(map);
                    isContinue = c.moveToNext();
                }
            } 
            catch (Exception ex) {
                Log.e(mContext.getPackageName(), ex.getStackTrace().toString());
            } 
            finally {
                if (c != null) {
                    c.close();
                }
            }
            return list;
        }
    }

    /**
     * Returns true when a venue should be left out of the results. Each of the five service
     * preferences defaults to enabled. With all five enabled, nothing is filtered. Otherwise a
     * venue is kept only if its "0101" attribute contains at least one enabled token. For example,
     * with four enabled, a venue whose "0101" text holds only "icon_atm" is filtered out. With
     * none enabled, every venue is filtered.
     */
    private boolean isNeedSearchFilter(Map<String, ?> attrs) {
        // Preferences are read again on every call, which is once per venue row, so a change takes
        // effect on the next query.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        List<String> list = new ArrayList<String>();
        if (sp.getBoolean("SearchServiceYuubin", true)) {
            list.add("icon_yuubin");
        }
        if (sp.getBoolean("SearchServiceYuucho", true)) {
            list.add("icon_yuucho");
        }
        if (sp.getBoolean("SearchServiceHoken", true)) {
            list.add("icon_hoken");
        }
        if (sp.getBoolean("SearchServiceYuuyuu", true)) {
            list.add("icon_yuuyuu");
        }
        if (sp.getBoolean("SearchServiceAtm", true)) {
            list.add("icon_atm");
        }
        if (list.size() < 5) {
            boolean filtered = true;
            // A missing "0101" attribute leaves services null, so the venue stays filtered
            // whenever any service is disabled.
            String services = (String)attrs.get("0101");
            for (String service : list) {
                if (services != null && services.indexOf(service) >= 0) {
                    filtered = false;
                    break;
                }
            }
            if (filtered) {
                return true;
            }
        }
        return false;
    }
}
