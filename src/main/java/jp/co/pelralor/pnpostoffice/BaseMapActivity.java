/*
 * Shared base for the map screens: it sends each panel-menu entry to an overridable handler, most
 * of which start one fixed activity, and offers a static network check. Subclasses get the
 * Argument keys through the interface and override hooks such as onMenuShowRoute, which does
 * nothing here.
 */
package jp.co.pelralor.pnpostoffice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import jp.co.pelralor.pnpostoffice.actionbar.ActionBarMapActivity;

public abstract class BaseMapActivity extends ActionBarMapActivity implements Argument {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so every listed id counts as handled; only ids not listed fall through to
		// the superclass, whose answer is returned.
		boolean consumed = true;
		switch (item.getItemId()) {
			// The home button is consumed without doing anything.
			case android.R.id.home:
				break;
			case R.id.menu_map:
				onMenuShowMap();
				break;
			case R.id.menu_list:
				onMenuShowList();
				break;
			case R.id.menu_search:
				onMenuShowSearch();
				break;
			case R.id.menu_route:
				onMenuShowRoute();
				break;
			case R.id.menu_settings:
				onMenuSettings();
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	public void onMenuShowSearch() {
		Intent intent = new Intent(this, SearchViewActivity.class);
		startActivity(intent);
	}

	public void onMenuShowMap() {
		Intent intent = new Intent(this, MapViewActivity.class);
		startActivity(intent);
	}

	public void onMenuShowList() {
		Intent intent = new Intent(this, VenueListViewActivity.class);
		startActivity(intent);
	}

	/**
	 * Empty hook; DetailsMapViewActivity overrides it to open directions.
	 */
	public void onMenuShowRoute() {
	}

	public void onMenuSettings() {
		Intent intent = new Intent(this, SettingsViewActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The superclass hands the item to onOptionsItemSelected, which handles settings.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
	    // The panel entries are added to the menu before the superclass decides the return value.
	    getMenuInflater().inflate(R.menu.panel, menu);
		return super.onCreatePanelMenu(featureId, menu);
	}

	/**
	 * The Maps library asks this; false reports that no route is drawn on the map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Check the network connectivity.
	 *
	 * @param context the context for the application
	 *
	 * @return true if network is connected
	 */
    public static boolean isConnected(Context context) {
    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
   		// getActiveNetworkInfo gives null when there is no default network, which counts as not
   		// connected.
   		NetworkInfo ni = cm.getActiveNetworkInfo();
   		return ((ni != null) ? ni.isConnected() : false);
    }
}
