/*
 * Lists the lines of one prefecture: the prefecture id comes from BaseListActivity.getArguments,
 * PlaceData.showLineList is started with it and cancelled in onStop, and tapping a row opens
 * StationListViewActivity for that row's line id.
 */
package jp.co.pelralor.pnpostoffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.PlaceData;

public class LineListViewActivity extends BaseListActivity {
	private String mPrefId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_line);

		// Saved state overrides the intent's extras.
		Bundle bundle = getArguments(savedInstanceState);

		mPrefId = bundle.getString(ARGUMENT_PREFID);

		PlaceData ph = PlaceData.load();
		ph.showLineList(this, mPrefId);
	}

	@Override
	protected void onStop() {
		PlaceData.load().cancelShowLineList();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the id lets a recreated activity request the same list.
		outState.putString(ARGUMENT_PREFID, mPrefId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

    @Override
	public void setList(List<Map<String, ?>> listData) {
		// Each row is labelled by its DatabaseHelper.kVENUE_NAME value.
		setList(listData, DatabaseHelper.kVENUE_NAME);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
        // Each adapter item is a map whose "id" entry is passed on as the line id.
        Object listitem = l.getAdapter().getItem(position);
        String line_id = (String) ((Map<?, ?>) listitem).get("id");

		Intent intent = new Intent(this, StationListViewActivity.class);
		intent.putExtra(ARGUMENT_LINEID, line_id);
		startActivity(intent);
    }
}
