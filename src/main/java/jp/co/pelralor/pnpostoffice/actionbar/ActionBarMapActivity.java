package jp.co.pelralor.pnpostoffice.actionbar;

import com.google.android.maps.MapActivity;

/**
 * Base for the map screens with an action bar. The platform's own action bar shows the menus, so
 * nothing needs to be added here.
 */
public abstract class ActionBarMapActivity extends MapActivity {
}
