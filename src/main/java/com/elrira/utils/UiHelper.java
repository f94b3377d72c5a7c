/*
 * Static helpers for the screens: hiding the soft keyboard, turning validation rule messages into
 * display text, finding a direct child by its tag, and reformatting stored message dates.
 */
package com.elrira.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.mobsandgeeks.saripaar.Rule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small view and text helpers shared by the screens.
 */
public final class UiHelper {

	private static final String STRING_PREFIX = "R.string.";

	private UiHelper() {
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Rule messages name a string resource, as "R.string.error_required"; other messages are shown as they are.
	 */
	public static String getValidationMessage(Context context, Rule<?> rule) {
		String message = rule.getFailureMessage();
		if (message != null && message.startsWith(STRING_PREFIX)) {
			// For "R.string.error_required" the name looked up is "error_required". getIdentifier
			// returns 0 when no such string exists, and the raw message is then returned as it is.
			int id = context.getResources().getIdentifier(message.substring(STRING_PREFIX.length()), "string",
					context.getPackageName());
			if (id != 0) {
				return context.getString(id);
			}
		}
		return message;
	}

	public static View findChildByTag(ViewGroup group, String tag) {
		// Only direct children are checked, not deeper descendants, and the first match wins.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (tag.equals(child.getTag())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * A stored message date, "yyyy-MM-dd HH:mm:ss", as the chat shows it.
	 */
	public static CharSequence formatMessageDate(String date) {
		try {
			// The parse uses Locale.US so digits are read the same on any device. The output drops
			// the seconds and puts the day first. A string that doesn't parse is returned
			// unchanged.
			return formatDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static String formatDate(Date date) {
		// A null date gives an empty string. The display pattern follows the device's default
		// locale.
		return date == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
	}

}
