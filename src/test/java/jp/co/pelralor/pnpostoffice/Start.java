package jp.co.pelralor.pnpostoffice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.maps.MapView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import jp.co.pelralor.pnpostoffice.lib.VenueOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the launcher activity under Robolectric, draws it, saves the screen to
 * target/start.png and prints the title and the number of markers shown. Run with
 * {@code mvn -B test -Dtest=Start}; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The map loads its venues on its first draw.
		screen.draw(new Canvas(bitmap));
		Loaders.finish();
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		int markers = 0;
		for (Object overlay : ((MapView) activity.findViewById(R.id.mapview)).getOverlays()) {
			if (overlay instanceof VenueOverlay) {
				markers += ((VenueOverlay) overlay).size();
			}
		}
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Markers shown: " + markers);
		System.out.println("Screen saved to target/start.png");
	}
}
