/*
 * Shows the details of one venue: fields from the intent extras or saved state fill the fixed
 * rows, the phone and homepage rows are hidden when empty, and PlaceData.showDetails is started
 * for the venue id and cancelled in onStop. setItems fills the extra-info table from key/value
 * maps, turning [img:...] values into icon strips and http(s) values into a homepage link. onClick
 * sends each row to the detail map, an external directions URL, the dialer or the in-app web view.
 */
package jp.co.pelralor.pnpostoffice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.PlaceData;
import jp.co.pelralor.pnpostoffice.lib.PlaceEntry;
import jp.co.pelralor.pnpostoffice.lib.plugin.SwitchMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsViewActivity extends BaseMapActivity implements View.OnClickListener {
	private int mVid;
	private String mTitle;
	private String mKana;
	private String mZip;
	private String mStreet1;
	private double mLatitude;
	private double mLongitude;
	private String mPhone;
	private String mMarker;
	private String mUrl;
	/**
	 * Attributes decoded from the JSON string extra; setItems looks icon states up in it and the
	 * address row re-encodes it for the map screen.
	 */
	private Map<String, String> mAttrs;
	/**
	 * Table that setItems clears and refills.
	 */
	private TableLayout mExtraInfo;

    @SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.title_details);
		mTitle = null;
		mKana = null;
		mZip = null;
		mStreet1 = null;
		mPhone = null;
		mMarker = null;
		mUrl = null;
		mAttrs = null;

		Bundle bundle = getIntent().getExtras();
		// An absent extras bundle becomes empty, so missing keys give 0, 0.0 or null.
		bundle = (bundle != null) ? bundle : new Bundle();
		// Saved state overrides the intent's extras.
		if (savedInstanceState != null) {
			bundle.putAll(savedInstanceState);
		}

		mVid = bundle.getInt(ARGUMENT_VID);
		mTitle = bundle.getString(ARGUMENT_TITLE);
		mKana = bundle.getString(ARGUMENT_KANA);
		mZip = bundle.getString(ARGUMENT_ZIP);
		mStreet1 = bundle.getString(ARGUMENT_ADDRESS1);
		mLatitude = bundle.getDouble(ARGUMENT_LAT);
		mLongitude = bundle.getDouble(ARGUMENT_LNG);
		mPhone = bundle.getString(ARGUMENT_PHONE);
		mMarker = bundle.getString(ARGUMENT_MARKER);
		mUrl = bundle.getString(ARGUMENT_URL);
		// If the string cannot be parsed, mAttrs keeps the null set above.
		try {
			JSONObject rawAttrs = new JSONObject(bundle.getString(ARGUMENT_ATTRIBUTES));
			mAttrs = new HashMap<String, String>();
			for (Iterator<?> keyIterator = rawAttrs.keys(); keyIterator.hasNext(); ) {
				String key = (String) keyIterator.next();
				mAttrs.put(key, rawAttrs.getString(key));
			}
		} catch (JSONException e) { }

		setContentView(R.layout.detailsview);

		// Show and bold the place info.
		TextView details = (TextView) findViewById(R.id.venue_name);
		details.getPaint().setFakeBoldText(true);
		details.setText(mTitle);

		details = (TextView) findViewById(R.id.venue_kana);
		details.setText(mKana);

		details = (TextView) findViewById(R.id.venue_zipLabel);
		details.getPaint().setFakeBoldText(true);
		details = (TextView) findViewById(R.id.venue_zip);
		details.setText(PlaceEntry.getDisplayString(mZip, PlaceEntry.kPostalCode));

		details = (TextView) findViewById(R.id.venue_addressLabel);
		details.getPaint().setFakeBoldText(true);
		details = (TextView) findViewById(R.id.venue_address);
		details.setText(mStreet1);

		// Both the address row and the route row are dispatched in onClick by their view id.
		TableRow row = (TableRow) findViewById(R.id.tr_address);
		row.setOnClickListener(this);

		details = (TextView) findViewById(R.id.venue_routeLabel);
		details.getPaint().setFakeBoldText(true);

		row = (TableRow) findViewById(R.id.tr_route);
        row.setOnClickListener(this);

        // The phone and homepage rows are shown and clickable only for a non-empty value;
        // otherwise GONE removes them from the layout.
        if (mPhone != null && mPhone.length() > 0) {
			details = (TextView) findViewById(R.id.venue_phoneLabel);
			details.getPaint().setFakeBoldText(true);

			details = (TextView) findViewById(R.id.venue_phone);
			details.setText(mPhone);

			row = (TableRow) findViewById(R.id.tr_phone);
			row.setVisibility(View.VISIBLE);
			row.setOnClickListener(this);
        } else {
			row = (TableRow) findViewById(R.id.tr_phone);
			row.setVisibility(View.GONE);
		}

        if (mUrl != null && mUrl.length() > 0) {
        	details = (TextView) findViewById(R.id.venue_homepageLabel);
        	details.getPaint().setFakeBoldText(true);

        	row = (TableRow) findViewById(R.id.tr_homepage);
        	row.setVisibility(View.VISIBLE);
        	row.setOnClickListener(this);
        } else {
        	row = (TableRow) findViewById(R.id.tr_homepage);
        	row.setVisibility(View.GONE);
        }

		mExtraInfo = (TableLayout) findViewById(R.id.extraInfo);

		// Requests this venue's details by id; onStop cancels the request.
		PlaceData ph = PlaceData.load();
		ph.showDetails(this, mVid);
	}

	@Override
	protected void onStop() {
		PlaceData.load().cancelShowDetails();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ARGUMENT_VID, mVid);
		outState.putString(ARGUMENT_TITLE, mTitle);
		outState.putString(ARGUMENT_KANA, mKana);
		outState.putString(ARGUMENT_ZIP, mZip);
		outState.putString(ARGUMENT_ADDRESS1, mStreet1);
		outState.putDouble(ARGUMENT_LAT, mLatitude);
		outState.putDouble(ARGUMENT_LNG, mLongitude);
		outState.putString(ARGUMENT_PHONE, mPhone);
		outState.putString(ARGUMENT_MARKER, mMarker);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.details, menu);
		return super.onCreateOptionsMenu(menu);
	}

    /**
     * Rebuilds the extra-info table from rows keyed by DatabaseHelper.kATTR_KEY and kATTR_VAL:
     * each gets a bold key cell, a value cell chosen by the value's form, and a separator row
     * after it. The list is locked while it is read.
     */
    public void setItems(List<Map<String, ?>> detailedItems) {
    	synchronized(detailedItems) {
    		// Maps each label found in an [img:label] token to the SwitchMarker constant used as
    		// its key in mAttrs.
    		Map<String, String> iconMap = new HashMap<String, String>();
    		iconMap.put("icon_yuubin", SwitchMarker.YUUBIN);
    		iconMap.put("icon_yuuyuu", SwitchMarker.YUUYUU);
    		iconMap.put("icon_yuucho", SwitchMarker.YUUCHO);
    		iconMap.put("icon_atm",    SwitchMarker.ATM);
    		iconMap.put("icon_hoken",  SwitchMarker.HOKEN);

    		// Clearing first makes a repeated call replace the rows rather than append to them.
    		mExtraInfo.removeAllViews();
    		for (Map<String, ?> aValue : detailedItems) {
				TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.details_line, mExtraInfo, false);
				// Set key
    			String key = (String) aValue.get(DatabaseHelper.kATTR_KEY);
	    		String val = (String) aValue.get(DatabaseHelper.kATTR_VAL);

	    		TextView keyView = (TextView) row.findViewById(R.id.venue_key);
	    		keyView.setText(key);
	    		keyView.setTextAppearance(this, R.style.DetailsItem_Header);
				keyView.getPaint().setFakeBoldText(true);

				// Such a value holds one or more [img:label] tokens; for
				// "[img:icon_atm][img:icon_hoken]" the loop adds two images, each drawable named
				// by SwitchMarker.getIcon from the label and that attribute's value.
				if (val.startsWith("[img:")) {
					// Put the images to p.
					final LinearLayout p = new LinearLayout(this);
					p.setGravity(Gravity.CENTER_VERTICAL);
					Pattern pattern = Pattern.compile("\\[img:(\\S+?)\\]");
					Matcher m = pattern.matcher(val);
					while (m.find()) {
						String marker_lbl = m.group(1);
						String attrKey = iconMap.get(marker_lbl);
						String imgname = SwitchMarker.getIcon(this, marker_lbl,
								mAttrs.get(attrKey).toString(), attrKey);
						ImageView img = new ImageView(this);
						// getIdentifier resolves the drawable by name at run time and gives 0 for
						// an unknown name.
						img.setImageResource(getResources().
								getIdentifier(imgname, "drawable", getPackageName()));
						img.setPadding(5, 8, 5, 8);
						p.addView(img);
					}
					row.addView(p, new TableRow.LayoutParams(
							TableRow.LayoutParams.MATCH_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT));
				} else if (val.startsWith("http://") || val.startsWith("https://")) {
					// Make linked. Show arrow. Set ID.
					TextView tv     = new TextView(this);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					ImageView imgtv = new ImageView(this);
					imgtv.setImageResource(R.drawable.detail_next);
					// The last http(s) value seen replaces mUrl, and giving the row the id
					// tr_homepage makes onClick treat it as the homepage row and open that URL;
					// the text cell stays empty beside an arrow image.
					mUrl = val;
					row.addView(tv,    new TableRow.LayoutParams(
											TableRow.LayoutParams.MATCH_PARENT,
											TableRow.LayoutParams.WRAP_CONTENT));
					row.addView(imgtv, new TableRow.LayoutParams(
											TableRow.LayoutParams.MATCH_PARENT,
											TableRow.LayoutParams.MATCH_PARENT));
					row.setOnClickListener(this);
					row.setId(R.id.tr_homepage);
				} else {
					// Normal text.
					TextView tv = new TextView(this);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					tv.setText(PlaceEntry.getDisplayString(val));
					tv.setTextAppearance(this, R.style.DetailsItem_Text);
					row.addView(tv,    new TableRow.LayoutParams(
											TableRow.LayoutParams.MATCH_PARENT,
											TableRow.LayoutParams.WRAP_CONTENT));
				}

				mExtraInfo.addView(row, new TableLayout.LayoutParams(
							TableLayout.LayoutParams.MATCH_PARENT,
							TableLayout.LayoutParams.WRAP_CONTENT));

				// A one-pixel-high row in the separator colour divides each entry from the next.
				TableRow hr = new TableRow(this);
				hr.setMinimumHeight(1);
				hr.setBackgroundResource(R.color.details_line_separator_color);
				mExtraInfo.addView(hr, new TableLayout.LayoutParams(
							 		   TableLayout.LayoutParams.MATCH_PARENT,
							 		   TableLayout.LayoutParams.WRAP_CONTENT));
			}
	    }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tr_address:{
			Context clickContext = v.getContext();
			Intent intent = new Intent(clickContext, DetailsMapViewActivity.class);
			intent.putExtra(ARGUMENT_TITLE, mTitle);
			intent.putExtra(ARGUMENT_ADDRESS1, mStreet1);
			intent.putExtra(ARGUMENT_LAT, mLatitude);
			intent.putExtra(ARGUMENT_LNG, mLongitude);
			intent.putExtra(ARGUMENT_MARKER, mMarker);
			// Attributes are re-encoded as a JSON object string, the form DetailsMapViewActivity
			// parses back into a map.
			JSONObject attributes = new JSONObject();
			try {
				for (Iterator<?> keyIterator = mAttrs.keySet().iterator(); keyIterator.hasNext(); ){
					String key = (String) keyIterator.next();
					attributes.put(key, mAttrs.get(key));
				}
				intent.putExtra(ARGUMENT_ATTRIBUTES, attributes.toString());
			} catch (JSONException e) { }
			startActivity(intent);
			break;
		}

		case R.id.tr_route:{
			// Builds the same directions URL as the map screen's route menu; Locale.US keeps a dot
			// as the decimal separator.
			String uri = String.format(Locale.US, "http://maps.google.com/maps?f=d&saddr=&daddr=%f%%20%f&hl=en", mLatitude, mLongitude);
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
	        startActivity(intent);
			break;
		}

		case R.id.tr_phone:
			if (mPhone != null && mPhone.length() > 0) {
				try {
					// Dashes are stripped, so "012-345-6789" becomes tel:0123456789; ACTION_DIAL
					// only fills in the dialer, and a device with no dialer gets a toast instead.
					String phone = mPhone.replaceAll("-", "");
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
					startActivity(intent);
				} catch(ActivityNotFoundException ex) {
					Toast.makeText(this, R.string.cannot_dial_on_this_mobile, Toast.LENGTH_LONG).show();
					Log.e(getPackageName(), Intent.ACTION_DIAL + ":ActivityNotFoundException!");
				}
			}
			break;

		case R.id.tr_homepage: {
			// Opens mUrl, which is the extra's URL unless setItems replaced it with an http(s)
			// attribute value.
			final Intent intent = new Intent(DetailsViewActivity.this, WebViewActivity.class);
			intent.putExtra(ARGUMENT_TITLE, mTitle);
			intent.putExtra(ARGUMENT_URL, mUrl);
			startActivity(intent);
			break;
		}
		default: break;
		}
	}
}
