package com.elrira;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.AddEditItemFragment;
import com.elrira.utils.SessionManager;

/**
 * Hosts an AddEditItemFragment in the default content frame and forwards the layout's click
 * handlers to it.
 */
public class AddEditItemActivity extends CustomActivity {

	private AddEditItemFragment itemFragment;
	
	/* Click Listener for use for frame layout fragments */
	
	public void onClickSelectCategory(View v) {
		// itemFragment is assigned in onCreate, so these handlers assume onCreate has already run.
		itemFragment.onClickSelectCategory(v);		
	}
	
	public void onClickChangeLocation(View v) {
		itemFragment.onClickChangeLocation(v);
	}

	/* Basic Actions */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		SessionManager
				.getInstance(this);

		// If ensureLoggedIn returns false, the activity is asked to finish and sets up nothing.
		if (!ensureLoggedIn()) {
			this.finish();
			return;
		}

		/* Actionbar */
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.add_product);
		
		/* Item upload fragment */
				
		itemFragment = new AddEditItemFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, itemFragment).commit();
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
