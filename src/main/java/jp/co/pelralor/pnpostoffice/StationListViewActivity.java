/*
 * Lists the stations of one line and opens the map at a picked station. The line id comes from the
 * intent extras merged with any saved state. onCreate asks PlaceData for the stations, which
 * return through setList, and onStop cancels that request. onSaveInstanceState keeps the id so
 * that a recreated screen asks for the same line.
 */
package jp.co.pelralor.pnpostoffice;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.PlaceData;

/**
 * Lists the stations of one line; picking one opens the map there.
 */
public class StationListViewActivity extends BaseListActivity {
	private String mLineId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_station);

		mLineId = getArguments(savedInstanceState).getString(ARGUMENT_LINEID);
		PlaceData.load().showStationList(this, mLineId);
	}

	@Override
	protected void onStop() {
		// Pairs with showStationList in onCreate.
		PlaceData.load().cancelShowStationList();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ARGUMENT_LINEID, mLineId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void setList(List<Map<String, ?>> listData) {
		setList(listData, DatabaseHelper.kSTATION_NAME);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The adapter item is the row map handed to setList, so the station's latitude and
		// longitude in degrees are read from the same row whose name is shown.
		Map<?, ?> station = (Map<?, ?>) l.getAdapter().getItem(position);
		showMap(station, DatabaseHelper.kSTATION_LAT, DatabaseHelper.kSTATION_LNG);
	}
}
