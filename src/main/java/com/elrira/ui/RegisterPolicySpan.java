/*
 * Link for the policy phrase of RegisterFragment's conditions text: a tap opens WebViewActivity
 * with the page extra set to "policy", started from the fragment.
 */
package com.elrira.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elrira.WebViewActivity;

final class RegisterPolicySpan extends ClickableSpan {
    private RegisterFragment fragment;

    RegisterPolicySpan(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    public final void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), WebViewActivity.class);
        i.putExtra("page", "policy");
        fragment.startActivity(i);
    }
}
