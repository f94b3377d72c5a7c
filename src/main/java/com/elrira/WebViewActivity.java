/*
 * Shows one of the app's help or legal pages in a full-screen WebView, in Basque or Spanish. The
 * intent's "page" extra chooses the page: faq, lockerhelp, viplockerhelp and terms each have their
 * own page and title, and any other value shows the privacy page.
 */
package com.elrira;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.elrira.custom.CustomActivity;

import java.util.Locale;

public class WebViewActivity extends CustomActivity {

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final WebView view = new WebView(this);
        setContentView(view);
        // The extra must be set, since page.equals is called on it below.
        final String page = getIntent().getStringExtra("page");
        // Basque pages for Basque locales, Spanish otherwise
        String language;
        // Example: a device language of "eu" loads /html/eu/faq.html for the faq page, while "en"
        // or "fr" load /html/es/faq.html.
        if (!Locale.getDefault().getLanguage().equals("eu")) {
            language = "es";
        } else {
            language = "eu";
        }
        if (page.equals("faq")) {
            getActionBar().setTitle(R.string.help);
            view.loadUrl("http://content-server.example/html/" + language + "/faq.html");
        } else if (page.equals("lockerhelp")) {
            getActionBar().setTitle(R.string.help_lockers_locker_title);
            view.loadUrl("http://content-server.example/html/" + language + "/faq_exchange_locker.html");
        } else if (page.equals("viplockerhelp")) {
            getActionBar().setTitle(R.string.help_lockers_viplocker_title);
            view.loadUrl("http://content-server.example/html/" + language + "/faq_vip_locker.html");
        } else if (page.equals("terms")) {
            getActionBar().setTitle(R.string.legal_terms);
            view.loadUrl("http://content-server.example/html/" + language + "/terms.html");
        } else {
            getActionBar().setTitle(R.string.privacy);
            view.loadUrl("http://content-server.example/html/" + language + "/privacy.html");
        }
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Returns true after closing on the up button; otherwise it returns the superclass result.
        boolean handled = true;
        // android.R.id.home, the action bar's up button, closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }
}
