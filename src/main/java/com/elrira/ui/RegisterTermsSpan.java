/*
 * Link for the terms phrase of RegisterFragment's conditions text: a tap opens WebViewActivity
 * with the page extra set to "terms", started from the fragment.
 */
package com.elrira.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elrira.WebViewActivity;

final class RegisterTermsSpan extends ClickableSpan {
    private RegisterFragment fragment;

    RegisterTermsSpan(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    public final void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), WebViewActivity.class);
        i.putExtra("page", "terms");
        fragment.startActivity(i);
    }
}
