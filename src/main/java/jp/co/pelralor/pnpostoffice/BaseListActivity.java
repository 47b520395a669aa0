package jp.co.pelralor.pnpostoffice;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Base for the list screens. PlaceData hands the loaded rows to setList on the main thread, and
 * the shared menu items start the matching activity as BaseMapActivity does.
 */
public abstract class BaseListActivity extends ListActivity implements Argument {

	public abstract void setList(List<Map<String, ?>> list);

	/**
	 * Returns the intent's extras with the saved state merged over them.
	 */
	protected Bundle getArguments(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		bundle = (bundle != null) ? bundle : new Bundle();
		if (savedInstanceState != null) {
			bundle.putAll(savedInstanceState);
		}
		return bundle;
	}

	/**
	 * Shows one line a row: the row's value under the given key.
	 */
	protected void setList(List<Map<String, ?>> listData, String key) {
		synchronized (listData) {
			setListAdapter(new SimpleAdapter(this, listData,
					android.R.layout.simple_expandable_list_item_1,
					new String[] { key }, new int[] { android.R.id.text1 }));
		}
	}

	/**
	 * Opens the map centred at the row's point, read in degrees under the given keys.
	 */
	protected void showMap(Map<?, ?> row, String latKey, String lngKey) {
		Intent intent = new Intent(this, MapViewActivity.class);
		intent.putExtra(ARGUMENT_LAT, (Double) row.get(latKey));
		intent.putExtra(ARGUMENT_LNG, (Double) row.get(lngKey));
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_map:
				startActivity(new Intent(this, MapViewActivity.class));
				return true;
			case R.id.menu_search:
				startActivity(new Intent(this, SearchViewActivity.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
