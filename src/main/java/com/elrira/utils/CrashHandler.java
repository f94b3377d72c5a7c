package com.elrira.utils;

import android.app.Activity;
import android.content.Intent;

import com.elrira.ElriraApplication;
import com.elrira.ErrorActivity;

/**
 * Replaces the crash with an error screen and, when NetworkUtils.canSendCrashReport allows it, uploads a report in the
 * background.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Activity activity;
	ElriraApplication app;

	public CrashHandler(Activity activity) {
		this.activity = activity;
		this.app = (ElriraApplication)this.activity.getApplication();
	}

	public final void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();
		this.activity.finish();
		Intent intent = new Intent(this.activity, ErrorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // NEW_TASK is needed to start an activity from a crashing thread context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
        if (NetworkUtils.canSendCrashReport(this.activity)) {
            // The report thread ends the process itself once the upload is done.
            new CrashReportThread(this, e).start();
            this.activity.finish();
        } else {
            // With no report to send, the crashed process ends here.
            System.exit(0);
        }
	}
}
