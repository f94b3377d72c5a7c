/*
 * Error screen whose text comes from the layout and is replaced by the internet error text when no
 * network is available. onClickStart restarts the app at SplashScreen.
 */
package com.elrira;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elrira.custom.CustomActivity;
import com.elrira.utils.NetworkUtils;

public class ErrorActivity extends CustomActivity {

	public void onClickStart(final View view) {			
		final Intent startActivity = new Intent(this, SplashScreen.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing SplashScreen in the task
		// are closed.
		startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startActivity);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.error);
		final TextView tv = (TextView) findViewById(R.id.error_text);

		if (!NetworkUtils.isNetworkAvailable(getApplicationContext()))
			tv.setText(R.string.error_text_internet);


	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Any key, not only back, finishes this screen; the event is still passed on to super.
		finish();
		return super.onKeyDown(keyCode, event);
	}

}
