package jp.co.pelralor.pnpostoffice;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: the service switches that DatabaseHelper and PlaceAnnotation read from the
 * default shared preferences.
 */
public class SettingsViewActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_settings);
		addPreferencesFromResource(R.xml.preferences);
	}
}
