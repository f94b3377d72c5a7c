/*
 * Builds a crash report from a throwable's stack trace and the device's Build fields, sends it
 * through the application's error service, then ends the process.
 */
package com.elrira.utils;

import android.os.Build;

import com.elrira.model.ElriraError;

import java.io.PrintWriter;
import java.io.StringWriter;

final class CrashReportThread extends Thread {
	private CrashHandler handler;
	private final Throwable throwable;
	
	CrashReportThread(CrashHandler handler, Throwable throwable) {
		this.handler = handler;
		this.throwable = throwable;
	}
	
	public final void run() {
		try {
		    StringWriter sw = new StringWriter();
            this.throwable.printStackTrace(new PrintWriter(sw));
            String stacktrace = sw.toString();
            
            String brand = android.os.Build.BRAND;
            String device = android.os.Build.DEVICE;
            String model = android.os.Build.MODEL;
            String id = android.os.Build.ID;
            String product = android.os.Build.PRODUCT;
            
            String sdk = android.os.Build.VERSION.SDK;
            String release = android.os.Build.VERSION.RELEASE;
            String incremental = android.os.Build.VERSION.INCREMENTAL;
            ElriraError error = new ElriraError();
            // The report is a single string: the stack trace first, then brand, device, model, id
            // and product, then SDK, release and incremental.
            error.setError("************ CAUSE OF ERROR ************\n\n" + stacktrace + "\n************ DEVICE INFORMATION ***********\n" + "Brand: " + brand + "\nDevice: " + device + "\nModel: " + model + "\nId: " + id + "\nProduct: " + product 
            + "\n\n************ FIRMWARE ************\n" + "SDK: " + sdk + "\nRelease: " + release + "\nIncremental: " + incremental + "\n");
            
            // The send runs on this thread, so a slow call delays the exit that follows.
            this.handler.app.errorService.sendError(error);
		} catch (Exception ex) {

		}
		// Reached whether the send succeeded or threw an Exception, so the process exits once the
		// attempt is over.
		System.exit(0);
	}
}
