/*
 * Locker help menu whose "destination" extra decides which sections are visible. Each section's
 * click handler opens WebViewActivity with a "page" extra naming that help page.
 */
package com.elrira;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elrira.custom.CustomActivity;

public class FaqLockerActivity extends CustomActivity {

	public void onClickLocker(View view) {

		final Intent startActivity = new Intent(this, WebViewActivity.class);
		// The page keys "lockerhelp" and "viplockerhelp" match the destination values tested in
		// onCreate.
		startActivity.putExtra("page", "lockerhelp");
		startActivity(startActivity);
	}

	public void onClickVipLocker(View view) {

		final Intent startActivity = new Intent(this, WebViewActivity.class);
		startActivity.putExtra("page", "viplockerhelp");
		startActivity(startActivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_locker);

		getActionBar().setTitle(R.string.help_lockers_title);

		// A missing extra becomes "". It then matches neither branch, so both sections stay
		// visible.
		String type = getIntent().getStringExtra("destination") == null ? ""
				: getIntent().getStringExtra("destination");

		// ChatActivity.onClickLockerInfo sends "lockerhelp", which leaves only the standard locker
		// section.
		if (type.equals("lockerhelp")) {
			findViewById(R.id.ll_vip_locker).setVisibility(View.GONE);
		} else if (type.equals("viplockerhelp")) {
			findViewById(R.id.ll_locker).setVisibility(View.GONE);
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
