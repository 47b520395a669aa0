/*
 * Shows a page in a WebView, taking its URL and title from the intent extras. The page loads only
 * when isConnected reports a connection. Otherwise a long toast appears and the WebView stays
 * empty, while the browser menu item still opens the stored URL through ACTION_VIEW.
 */
package jp.co.pelralor.pnpostoffice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Shows a venue's homepage. The browser item opens the same page outside the app.
 */
public class WebViewActivity extends BaseMapActivity {
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		bundle = (bundle != null) ? bundle : new Bundle();
		mUrl = bundle.getString(ARGUMENT_URL);
		setTitle(bundle.getString(ARGUMENT_TITLE));
		setContentView(R.layout.webview);

		if (isConnected(this)) {
			WebView webView = (WebView) findViewById(R.id.webview);
			webView.loadUrl(mUrl);
		} else {
			Toast.makeText(this, R.string.internet_connection_is_required, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.web, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_browser) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
