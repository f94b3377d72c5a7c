package com.elrira;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import com.elrira.model.Item;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.CrashHandler;
import com.elrira.utils.GcmHelper;

/**
 * The launcher: registers for push, keeps the device's last location, loads the shared data in
 * SplashLoadTask and then opens the home screen, or the item a link named.
 */
public class SplashScreen extends Activity {

	ElriraApplication app;

	Item item;

	boolean dataReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.splash);
		app = (ElriraApplication) getApplication();
		new GcmHelper(getApplicationContext()).register(this);
		storeLastLocation();
		new SplashLoadTask(this).execute();
	}

	private void storeLastLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			android.location.Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				AppGlobals.getInstance(getApplicationContext()).setLastLocation(location);
				return;
			}
		}
	}

	/**
	 * The first run also shows the tutorial over the home screen.
	 */
	void proceed() {
		Intent intent;
		if (item != null) {
			intent = new Intent(this, ItemActivity.class);
			intent.putExtra("item", (android.os.Parcelable) item);
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		startActivity(intent);
		AppGlobals globals = AppGlobals.getInstance(getApplicationContext());
		if (globals.isFirstTime()) {
			globals.setFirstTime(false);
			startActivity(new Intent(this, TutorialActivity.class));
		}
		finish();
	}

}
