/*
 * Builds the login screen: a Facebook login button that asks for the public_profile and email read
 * permissions, a Google sign-in button routed to the hosting LoginActivity, username and password
 * fields read by LoginClickListener, and a conditions sentence whose terms and policy phrases are
 * clickable gray links. Activity results that reach this fragment are forwarded to LoginActivity,
 * so the fragment must be hosted by that activity.
 */
package com.elrira.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrira.ElriraApplication;
import com.elrira.LoginActivity;
import com.elrira.R;
import com.elrira.custom.CustomFragment;
import com.elrira.utils.SessionManager;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

public final class LoginFragment extends CustomFragment implements View.OnClickListener {
	
	/**
	 * Package-visible so LoginClickListener can read the typed credentials.
	 */
	EditText usernameField;
	EditText passwordField;
	/**
	 * Set in onCreateView; PasswordLoginTask reaches the user client through it.
	 */
	ElriraApplication app;
	private Button loginButton;
	
	
    /**
     * Passes results on unchanged; the cast throws a ClassCastException if the host is not a
     * LoginActivity.
     */
    @Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((LoginActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
    public final void onClick(View v) {
    	// Only the Google sign-in button is registered with this listener; any other id is
    	// ignored.
    	switch (v.getId()) {
            case R.id.sign_in_button:
                ((LoginActivity) getActivity()).signInWithGoogle();
                break;
           
        }
    }
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, container, false);
		
		app = (ElriraApplication) getActivity().getApplication();
		
	    LoginButton authButton = (LoginButton) view.findViewById(R.id.authButton);
	    // Makes the button start its login from this fragment, so the result arrives in
	    // onActivityResult above.
	    authButton.setFragment(this);
	    authButton.setReadPermissions(Arrays.asList("public_profile", "email")); 
	    
	    view.findViewById(R.id.sign_in_button).setOnClickListener(this);
		
	    // user info
	    SessionManager sessionManager = SessionManager.getInstance(getActivity());
	    
	    usernameField = (EditText) view.findViewById(R.id.txtUsername);
		passwordField = (EditText) view.findViewById(R.id.txtPassword);
	    
        // Creation conditions link
	    CharSequence terms = getResources().getText(R.string.login_conditions_terms);
		CharSequence policy = getResources().getText(R.string.login_conditions_policy);
        // The two phrases are placed into the format string, and their positions in the result are
        // then found with indexOf.
        String conditions = String.format(getResources().getString(R.string.login_conditions), terms.toString(), policy.toString());

        // Create the Spannable String
        SpannableString ss = new SpannableString(conditions);

        // Terms pressable text
        ClickableSpan clickableSpan = new LoginTermsSpan(this);
        // The span covers the first occurrence of the terms phrase. For example, with the phrase
        // at index 10 and a length of 5, it spans [10, 15). If the phrase is absent, indexOf
        // returns -1 and setSpan throws.
        ss.setSpan(clickableSpan, conditions.indexOf(terms.toString()), conditions.indexOf(terms.toString()) + terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fgcsGray = new ForegroundColorSpan(getResources().getColor(R.color.elrira_gray));
        ss.setSpan(fgcsGray, conditions.indexOf(terms.toString()), conditions.indexOf(terms.toString()) + terms.length(), 0);

        // Policy pressable text
        ClickableSpan clickableSpanPolicy = new LoginPolicySpan(this);
        // Found the same way, as the first occurrence of the policy phrase in the sentence.
        ss.setSpan(clickableSpanPolicy, conditions.indexOf(policy.toString()), conditions.indexOf(policy.toString()) + policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fgcsGrayPolicy = new ForegroundColorSpan(getResources().getColor(R.color.elrira_gray));
        ss.setSpan(fgcsGrayPolicy, conditions.indexOf(policy.toString()), conditions.indexOf(policy.toString()) + policy.length(), 0);

        // Get a reference to the TextView in the layout
        TextView conditionsView = (TextView) view.findViewById(R.id.clickable_span);

        // Set the TextView's contents to be clickable and scrollable
        conditionsView.setText(ss);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        conditionsView.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Login button
        loginButton = (Button) view.findViewById(R.id.btnLogin);
        // Password login uses its own listener rather than this fragment's onClick.
        loginButton.setOnClickListener(new LoginClickListener(this));
		
		
		
		return view;
	}
}
