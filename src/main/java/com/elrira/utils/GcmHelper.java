/*
 * Handles push registration: register checks Google Play services, then reuses a registration id
 * stored for the current app version or starts GcmRegisterTask to obtain one. The id and the
 * version code it was saved under are kept in a preferences file named after the package, so a
 * version change makes the stored id count as missing. GcmRegisterTask fills the shared gcm and
 * regId fields and stores the result. createGson separately builds a Gson that handles Date as
 * epoch milliseconds.
 */
package com.elrira.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class GcmHelper {
	Context context;
	com.google.android.gms.gcm.GoogleCloudMessaging gcm;
	String regId;
    
    public GcmHelper(Context context) {
		this.context = context;
	}

	public static Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Both adapters are registered for Date: Gson uses the serializer for writing and the
		// deserializer for reading.
		gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
		gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer());
		return gsonBuilder.create();
	}

     final void storeRegistrationId(Context context, String regId) {
		 SharedPreferences prefs = getGcmPreferences(context);
		 int appVersion = getAppVersion(context);
		 Log.i("Elrira", "Saving regId on app version " + appVersion);
		 SharedPreferences.Editor editor = prefs.edit();
		 editor.putString("registration_id", regId);
		 // Saving the version code lets getRegistrationId reject this id after an app update.
		 editor.putInt("appVersion", appVersion);
		 editor.commit();
	 }
     
     private static int getAppVersion(Context context) {
 		try {
 			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
 			return packageInfo.versionCode;
 		} catch (PackageManager.NameNotFoundException e) {
 			// Wraps the checked exception, so callers see an unchecked RuntimeException.
 			throw new RuntimeException("Could not get package name: " + e);
 		}
 	 }
    private static SharedPreferences getGcmPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName() + ".GCM", Context.MODE_PRIVATE);
	 }
    
    public final String getRegistrationId(Context context) {
		 SharedPreferences prefs = getGcmPreferences(context);
		 String registrationId = prefs.getString("registration_id", "");
		if (TextUtils.isEmpty(registrationId)) {
			Log.i("Elrira", "Registration not found.");
			return "";
		}
		 // A missing version reads as Integer.MIN_VALUE and fails the comparison below against a
		 // real version code.
		 int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		 int currentVersion = getAppVersion(context);
		 Log.i("Elrira", "RegisteredVersion" + registeredVersion + "currentVersion" +  currentVersion);
		 // For example, an id saved under version 3 gives "" once the app runs as version 4, which
		 // forces a new registration.
		 if (registeredVersion != currentVersion) {
		     Log.i("Elrira", "App version changed.");
		     return "";
		 }
		 return registrationId;
	 }
     
     public final void register(Activity activity) {
        boolean isPlayServicesAvailable = false;
    	int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// Zero is ConnectionResult.SUCCESS, and any other code means Play services are missing or
		// unusable.
		if (resultCode != 0) {
			if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
			} else {
				Log.i("Elrira", "This device is not supported.");
			}
		} else {
			isPlayServicesAvailable = true;
		}
		if (isPlayServicesAvailable) {
	         gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(activity);
	         regId = getRegistrationId(context);
	         if (regId.isEmpty()) {
	             new GcmRegisterTask(this).execute(new Void[]{null, null, null});
	         } else {
	        	 // Storing an id that is still valid writes the same id and version again.
	        	 storeRegistrationId(context, regId);
	         }
	     } else {
	         Log.i("Elrira", "No valid Google Play Services APK found.");
	     } 
     }
}
