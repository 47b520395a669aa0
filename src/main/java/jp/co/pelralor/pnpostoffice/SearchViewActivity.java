/*
 * Search screen whose three buttons share one click handler that builds a different intent for
 * each button id and starts it once at the end. The location button opens the map centred on the
 * current position. The area and station buttons both open the prefecture list and pass the class
 * of the next list in ARGUMENT_CLASS: cities for an area search, lines for a station search.
 */
package jp.co.pelralor.pnpostoffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

/**
 * Search screen: by current location, by area (prefectures, then cities) or by station
 * (prefectures, then lines, then stations).
 */
public class SearchViewActivity extends BaseMapActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_search);
		setContentView(R.layout.searchview);

		findViewById(R.id.btn_searchlocation).setOnClickListener(this);
		findViewById(R.id.btn_searcharea).setOnClickListener(this);
		findViewById(R.id.btn_searchstation).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_searchlocation:
			intent = new Intent(this, MapViewActivity.class);
			intent.putExtra(ARGUMENT_INITMYLOCATION, true);
			break;
		case R.id.btn_searcharea:
			// SearchPrefListViewActivity opens the class named here for the chosen prefecture.
			intent = new Intent(this, SearchPrefListViewActivity.class);
			intent.putExtra(ARGUMENT_CLASS, CityListViewActivity.class.getName());
			break;
		case R.id.btn_searchstation:
			intent = new Intent(this, SearchPrefListViewActivity.class);
			intent.putExtra(ARGUMENT_CLASS, LineListViewActivity.class.getName());
			break;
		// Any other view id starts nothing, and returning here means the unassigned intent is
		// never used.
		default:
			return;
		}
		startActivity(intent);
	}
}
