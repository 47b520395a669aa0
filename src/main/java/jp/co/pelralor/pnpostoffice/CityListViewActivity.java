/*
 * Lists the cities under one prefecture path and opens the map at a picked city. onCreate reads
 * the path from the intent extras merged with any saved state and asks PlaceData to load the
 * cities, which come back through setList. onStop cancels that load, and onSaveInstanceState
 * stores the path so that a recreated screen asks for the same list.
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
 * Lists the cities under one prefecture's path; picking one opens the map there.
 */
public class CityListViewActivity extends BaseListActivity {
	private String mPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_city);

		mPath = getArguments(savedInstanceState).getString(ARGUMENT_PATH);
		PlaceData.load().showCityList(this, mPath);
	}

	@Override
	protected void onStop() {
		// Pairs with showCityList in onCreate.
		PlaceData.load().cancelShowCityList();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ARGUMENT_PATH, mPath);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void setList(List<Map<String, ?>> listData) {
		// Each row shows only its area name, but the row map must also carry the area latitude and
		// longitude in degrees, because onListItemClick reads them back from the adapter item.
		setList(listData, DatabaseHelper.kAREA_NAME);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Map<?, ?> city = (Map<?, ?>) l.getAdapter().getItem(position);
		showMap(city, DatabaseHelper.kAREA_LAT, DatabaseHelper.kAREA_LNG);
	}
}
