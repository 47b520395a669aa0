package jp.co.pelralor.pnpostoffice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.PlaceData;
import jp.co.pelralor.pnpostoffice.lib.VenueOverlay;

/**
 * Test helper: resets the process-wide singletons, waits for PlaceData's loader threads and the
 * main looper, and draws the map as the screen would.
 */
public final class Loaders {
	private Loaders() {
	}

	/** Forgets DatabaseHelper's and PlaceData's instances, so a test starts from a fresh state. */
	public static void reset() throws Exception {
		set(DatabaseHelper.class, "instance", null);
		set(PlaceData.class, "instance", null);
	}

	/** Joins every running loader thread and runs what they posted, until nothing is left. */
	public static void finish() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		boolean waited = true;
		while (waited) {
			waited = false;
			for (Field field : PlaceData.class.getDeclaredFields()) {
				if (field.getType() == Thread.class) {
					field.setAccessible(true);
					Thread thread = (Thread) field.get(PlaceData.load());
					if (thread != null && thread.isAlive()) {
						thread.join(20000);
						waited = true;
					}
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs loaders and posts until the condition holds, for work that starts on other threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			finish();
		}
	}

	/** Sends a GPS fix at the given degrees, and returns the location manager. */
	public static LocationManager fix(Context context, double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		return lm;
	}

	/** Draws the map once, as the screen does; the venue overlay loads on draws. */
	public static void draw(MapView map) {
		map.draw(new Canvas(Bitmap.createBitmap(Math.max(1, map.getWidth()),
				Math.max(1, map.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	/** The map's venue overlay. */
	public static VenueOverlay venues(MapView map) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof VenueOverlay) {
				return (VenueOverlay) overlay;
			}
		}
		return null;
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
