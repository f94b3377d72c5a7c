/*
 * Shows a CropImageFragment in content_frame under the profile title after the login check. The
 * home button finishes the screen.
 */
package com.elrira;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.CropImageFragment;

public class CropImageActivity extends CustomActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);

		// When ensureLoggedIn returns false, onCreate returns with only the empty layout set. It
		// does not call finish here, unlike AddEditItemActivity.
		if (!ensureLoggedIn())
			return;

		/* Actionbar */
		final ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.profile);

		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new CropImageFragment()).commit();
	}

	/* Actionbar options selections */

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();

		if (id == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
