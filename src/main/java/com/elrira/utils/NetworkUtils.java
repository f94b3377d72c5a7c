package com.elrira.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks shared by the screens.
 */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	/**
	 * False when there is no active network or when it is still connecting.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * Also true while a connection is still being made.
	 */
	public static boolean isOnline(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Whether a crash report can be sent now.
	 */
	public static boolean canSendCrashReport(Activity activity) {
		// Uses the stricter check, so a connection still being made does not count.
		return isNetworkAvailable(activity);
	}

	private static NetworkInfo activeNetwork(Context context) {
		// getActiveNetworkInfo gives null when no network is active, and both callers check for
		// it.
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

}
