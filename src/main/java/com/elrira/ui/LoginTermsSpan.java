/*
 * Clickable span that opens WebViewActivity with the "page" extra set to "terms", started from the
 * login fragment.
 */
package com.elrira.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elrira.WebViewActivity;

final class LoginTermsSpan extends ClickableSpan {

	private LoginFragment fragment;

	LoginTermsSpan(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View widget) {
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		intent.putExtra("page", "terms");
		fragment.startActivity(intent);
	}

}
