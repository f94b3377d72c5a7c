/*
 * Settings screen that shows the installed app version and hands each link to another activity.
 * Contact opens a mail chooser, the two social links open a web URL, policy and terms open
 * WebViewActivity with a "page" extra, and the tutorial opens TutorialActivity.
 */
package com.elrira.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.TutorialActivity;
import com.elrira.WebViewActivity;
import com.elrira.custom.CustomFragment;

public final class SettingsFragment extends CustomFragment {
	public void onClickContact(View v) {
		// ACTION_SENDTO with a mailto URI limits the targets to mail apps, and the chooser lets
		// the user pick one.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "info@mail.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contacto");

		startActivity(Intent.createChooser(emailIntent, "Send email..."));
	}

	public void onClickFacebook(View v) {
		String url = "https://www.facebook.com/pages/SampleApp/1000000000000000";
		// ACTION_VIEW with a web URL lets the system choose the app that opens it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	public void onClickPolicy(View v) {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		// The "page" value selects which document WebViewActivity shows; onClickTerms passes
		// "terms" the same way.
		intent.putExtra("page", "policy");
		startActivity(intent);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.settings, null);

		TextView versionText = (TextView) rootView.findViewById(R.id.version);
		// Stays "-" if the package lookup fails, so the label is always filled in.
		String version = "-";
		try {
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(),
					0
			);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// The version resource is a format string whose placeholder receives the version name.
		versionText.setText(String.format(getResources().getString(R.string.version), version));

		setHasOptionsMenu(true);
		return rootView;
	}

	public void onClickTerms(View v) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("page", "terms");
        startActivity(intent);
    }

	public void onClickTutorial(View v) {
		Intent intent = new Intent(getActivity(), TutorialActivity.class);
		startActivity(intent);
	}

	public void onClickTwitter(View v) {
		String url = "https://twitter.com/sample_app";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
}
