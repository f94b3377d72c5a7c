/*
 * Runs the sign-up screen: email and password registration validated by Saripaar, plus buttons
 * that hand Facebook and Google sign-in to the host LoginActivity. Pressing register hides the
 * keyboard and calls validator.validate(). The validator answers through onValidationFailed with
 * the failing rule, or through onValidationSucceeded, which builds a User and starts
 * RegisterUserTask when a network is available. onCreateView also turns the terms and policy
 * phrases of the conditions text into links that open WebViewActivity.
 */
package com.elrira.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrira.ElriraApplication;
import com.elrira.LoginActivity;
import com.elrira.R;
import com.elrira.commons.enums.SessionTypeEnum;
import com.elrira.custom.CustomFragment;
import com.elrira.model.User;
import com.elrira.utils.NetworkUtils;
import com.elrira.utils.UiHelper;
import com.facebook.widget.LoginButton;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Arrays;

public final class RegisterFragment extends CustomFragment implements View.OnClickListener, Validator.ValidationListener {
    /**
     * Read by RegisterUserTask to reach the user client.
     */
    ElriraApplication app;
    /**
     * order sets the sequence in which rules are checked across fields: every required check (1 to
     * 4) comes before email format (6), password length (7) and the password rule (8), so an empty
     * password is reported before a malformed email.
     */
    @Required(message = "R.string.error_required", order = 1)
    private EditText nameField;

    @Required(message = "R.string.error_required", order = 2)
    private EditText surnameField;

    @Required(message = "R.string.error_required", order = 3)
    @Email(message = "R.string.error_email", order = 6)
    private EditText emailField;

    /**
     * Example: a 3-character password passes the required check at order 4 but fails the minLength
     * 4 rule at order 7.
     */
    @Password(message = "R.string.error_password", order = 8)
    @Required(message = "R.string.error_required", order = 4)
    @TextRule(message = "R.string.error_password_too_short", minLength = 4, order = 7)
    private EditText passwordField;

    private Button registerButton;

    private Validator validator;

    /**
     * authButton.setFragment(this) makes the Facebook login deliver its result to this fragment;
     * it is passed on to LoginActivity, which must be the host.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("activityResult", "registerUI");
        ((LoginActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    public final void onClick(View view) {
        // getView() is non-null while the layout exists, and the id found through it equals
        // R.id.btnRegister.
        if (view.getId() == getView().findViewById(R.id.btnRegister).getId()) {
            UiHelper.hideKeyboard(getActivity());
            validator.validate();
        }

        if (view.getId() == R.id.sign_in_button) {
            ((LoginActivity) getActivity()).signInWithGoogle();
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        app = (ElriraApplication) getActivity().getApplication();
        View rootView = inflater.inflate(R.layout.register, container, false);
        LoginButton authButton = (LoginButton) rootView.findViewById(R.id.authButton);
        authButton.setFragment(this);
        // Asks Facebook for the public profile and the email address at login.
        authButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        rootView.findViewById(R.id.sign_in_button).setOnClickListener(this);
        nameField = (EditText) rootView.findViewById(R.id.name);
        surnameField = (EditText) rootView.findViewById(R.id.surname);
        emailField = (EditText) rootView.findViewById(R.id.email);
        passwordField = (EditText) rootView.findViewById(R.id.password1);
        rootView.findViewById(R.id.password2);
        registerButton = (Button) rootView.findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        CharSequence termsText = getResources().getText(R.string.login_conditions_terms);
        CharSequence policyText = getResources().getText(R.string.login_conditions_policy);
        // The format receives the terms and policy phrases, and they must appear verbatim in the
        // result: each span is located by indexOf, and a missing phrase gives -1, which makes
        // setSpan throw.
        String conditions = String.format(getResources().getString(R.string.login_conditions), termsText.toString(),
                policyText.toString());
        SpannableString ss = new SpannableString(conditions);
        // Each link covers the first occurrence of its phrase, from indexOf to indexOf plus its
        // length; e.g. a 5-character phrase at index 12 spans 12 to 17. The second span on the
        // same range colours it gray.
        ss.setSpan(new RegisterTermsSpan(this), conditions.indexOf(termsText.toString()),
                conditions.indexOf(termsText.toString()) + termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ForegroundColorSpan termsColor = new ForegroundColorSpan(getResources().getColor(R.color.elrira_gray));
        ss.setSpan(termsColor, conditions.indexOf(termsText.toString()),
                conditions.indexOf(termsText.toString()) + termsText.length(), 0);

        final ForegroundColorSpan policyColor = new ForegroundColorSpan(getResources().getColor(R.color.elrira_gray));

        ss.setSpan(new RegisterPolicySpan(this), conditions.indexOf(policyText.toString()),
                conditions.indexOf(policyText.toString()) + policyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(policyColor, conditions.indexOf(policyText.toString()),
                conditions.indexOf(policyText.toString()) + policyText.length(), 0);

        TextView conditionsView = (TextView) rootView.findViewById(R.id.clickable_span);
        conditionsView.setText(ss);
        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
        // the links would not fire.
        conditionsView.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

    /**
     * One failure is reported per validate() call; its message comes from the failing rule, and
     * focus moves to the field when it is an EditText.
     */
    public final void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = UiHelper.getValidationMessage(getActivity(), failedRule);
        if (failedView instanceof EditText) {
            failedView.requestFocus();
        }
        Crouton.showText(getActivity(), message, Style.ALERT);
    }

    /**
     * Builds the new account from the four fields; with no network the task is not started and
     * only an alert is shown.
     */
    public final void onValidationSucceeded() {
        User user = new User();
        user.setSessionType(SessionTypeEnum.DEFAULT);
        user.setName(nameField.getText().toString());
        user.setSurname(surnameField.getText().toString());
        user.setEmail(emailField.getText().toString());
        user.setPassword(passwordField.getText().toString());

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new RegisterUserTask(this, getActivity()).execute(new User[]{user});
        } else {
            Crouton.makeText(getActivity(), R.string.no_internet, Style.ALERT).show();
        }
    }
}
