/*
 * Lists the venues inside a map region and opens a venue's details on a tap. The region is a
 * centre and a span in integer microdegrees. onCreate rebuilds it from the intent extras or the
 * saved state, and onSaveInstanceState writes all four values back. PlaceData loads the region's
 * venues and hands them to setList, and onStop cancels that load.
 */
package jp.co.pelralor.pnpostoffice;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.PlaceAnnotation;
import jp.co.pelralor.pnpostoffice.lib.PlaceData;
import jp.co.pelralor.pnpostoffice.lib.VenueOverlay;

/**
 * Lists the venues of a map region, nearest first; picking one opens its details.
 */
public class VenueListViewActivity extends BaseListActivity {
	private DatabaseHelper.MapRegion mRegion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_list);

		Bundle bundle = getArguments(savedInstanceState);
		// Any extra that is missing reads as 0 through getInt, which gives a region at 0,0 with no
		// span.
		mRegion = new DatabaseHelper.MapRegion(bundle.getInt(ARGUMENT_LATE6),
				bundle.getInt(ARGUMENT_LNGE6), bundle.getInt(ARGUMENT_LATSPAN),
				bundle.getInt(ARGUMENT_LNGSPAN));

		PlaceData.load().showList(this, mRegion);
	}

	@Override
	protected void onStop() {
		// Pairs with showList in onCreate.
		PlaceData.load().cancelShowList();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ARGUMENT_LATE6, mRegion.latE6);
		outState.putInt(ARGUMENT_LNGE6, mRegion.lngE6);
		outState.putInt(ARGUMENT_LATSPAN, mRegion.latSpan);
		outState.putInt(ARGUMENT_LNGSPAN, mRegion.lngSpan);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void setList(List<Map<String, ?>> listData) {
		// The adapter is built while holding the list's monitor, the same lock
		// BaseListActivity.setList takes, so any other code that locks this list waits until the
		// adapter exists.
		synchronized (listData) {
			setListAdapter(new SimpleAdapter(this, listData, android.R.layout.simple_list_item_2,
					new String[] { DatabaseHelper.kVENUE_NAME, DatabaseHelper.kVENUE_ADDRESS1 },
					new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The item is the whole row map handed to setList, so PlaceAnnotation.create sees every
		// field of the venue, not only the name and address the row shows.
		Map<String, ?> venue = (Map<String, ?>) l.getAdapter().getItem(position);
		// The row is opened as the map's balloon opens its venue.
		VenueOverlay.showDetails(this, PlaceAnnotation.create(this, venue));
	}
}
