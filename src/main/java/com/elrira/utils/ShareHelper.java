/*
 * Builds share intents and starts them from the held context. The chooser methods wrap a
 * plain-text ACTION_SEND, or a mailto ACTION_SENDTO for mail, in the system chooser. The per-app
 * methods pin ACTION_SEND to one package. When nothing resolves for that package, they open the
 * app's web share URL instead, with the text encoded into it.
 */
package com.elrira.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a text through the chosen app, as Android intents; without that app installed, its web
 * page or the system chooser takes over.
 */
public final class ShareHelper {

	private final Context context;

	private ShareHelper(Context context) {
		this.context = context;
	}

	public static ShareHelper getInstance(Context context) {
		return new ShareHelper(context);
	}

	public void share(String subject, String text) {
		shareWithOthers(subject, text);
	}

	public void shareWithOthers(String subject, String text) {
		start(Intent.createChooser(sendIntent(subject, text), subject));
	}

	public void shareOnFacebook(String subject, String text) {
		// Facebook's web sharer takes a link: the one that ends the message.
		shareWith("com.facebook.katana", subject, text, "https://www.facebook.com/sharer/sharer.php?u=", text.substring(text.indexOf("http")));
	}

	public void shareOnTwitter(String subject, String text) {
		shareWith("com.twitter.android", subject, text, "https://twitter.com/intent/tweet?text=", text);
	}

	public void shareOnWhatsapp(String text) {
		shareWith("com.whatsapp", null, text, "https://api.whatsapp.com/send?text=", text);
	}

	public void shareByMail(String subject, String text) {
		shareByEmail(subject, text);
	}

	public void shareByEmail(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(Intent.createChooser(intent, subject));
	}

	private void shareWith(String packageName, String subject, String text, String webUrl, String webText) {
		Intent intent = sendIntent(subject, text).setPackage(packageName);
		// resolveActivity returns null when no installed activity in that package takes a
		// text/plain send. The intent is then replaced by a VIEW of the web URL, so the subject is
		// not passed on.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl + Uri.encode(webText)));
		}
		start(intent);
	}

	private static Intent sendIntent(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	private void start(Intent intent) {
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
