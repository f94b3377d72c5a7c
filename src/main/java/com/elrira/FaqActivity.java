/*
 * Fills the whole screen with a WebView built in code. It picks the page and the action bar title
 * from the "page" extra, and puts the device language code before the file name.
 */
package com.elrira;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.elrira.custom.CustomActivity;

import java.util.Locale;

public class FaqActivity extends CustomActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		setContentView(webView);

		// equals is called on this value, so the intent must carry a "page" extra.
		String destination = getIntent().getStringExtra("page");
		// The language code goes straight before the file name with no separator: for "es" and
		// "faq_locker" the file is "esfaq_locker.html".
		String language = Locale.getDefault().getLanguage();

		if (destination.equals("faq_locker")) {
			getActionBar().setTitle(R.string.legal_terms);
			webView.loadUrl("http://market-host.example/html/"
					+ language + "faq_locker.html");
		} else if (destination.equals("faq_vip_locker")) {
			getActionBar().setTitle(R.string.legal_terms);
			webView.loadUrl("http://market-host.example/html/"
					+ language + "faq_vip_locker.html");
		} else if (destination.equals("faq_exchange_locker")) {
			getActionBar().setTitle(R.string.legal_terms);
			webView.loadUrl("http://market-host.example/html/"
					+ language + "faq_exchange_locker.html");
		} else {
			// Any other value, including an unknown one, loads faq.html under the privacy title.
			getActionBar().setTitle(R.string.privacy);
			webView.loadUrl("http://market-host.example/html/"
					+ language + "faq.html");
		}
	}
	
	/* Actionbar options selections */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			this.finish();
			return true;
		}


		return super.onOptionsItemSelected(item);
	}
	
}
