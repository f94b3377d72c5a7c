/*
 * Login screen with one action-bar tab per LoginPagerAdapter page in a ViewPager. For Facebook,
 * UiLifecycleHelper receives every lifecycle call and reports session changes through
 * sessionCallback to onSessionStateChange, which starts FacebookLoginTask. For Google, PlusClient
 * connects in onStart and disconnects in onStop. A failure is kept in connectionResult and
 * resolved with request code 9000. onConnected loads the person, and onPersonLoaded builds a User
 * for LoginTask. The lost-password dialog is a third route.
 */
package com.elrira;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.elrira.commons.enums.SessionTypeEnum;
import com.elrira.custom.CustomActivity;
import com.elrira.model.User;
import com.elrira.ui.LostPasswordDialogFragment;
import com.elrira.utils.SessionManager;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;

public class LoginActivity extends CustomActivity implements
		ActionBar.TabListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnPersonLoadedListener {

	private LoginPagerAdapter pagerAdapter;

	/**
	 * Kept in step with the tabs both ways: tab selection sets the page, and page swipes go
	 * through LoginTabListener.
	 */
	private ViewPager viewPager;

	private UiLifecycleHelper uiHelper;

	PlusClient googleClient;

	private ProgressDialog signInDialog;

	/**
	 * The latest Play services failure. It is null when none has arrived yet, or after it was
	 * cleared following a successful resolution or a failed send.
	 */
	private ConnectionResult connectionResult;

	ProgressDialog progressDialog;

	/**
	 * Built at field initialisation with this activity, then passed to UiLifecycleHelper in
	 * onCreate.
	 */
	private Session.StatusCallback sessionCallback = new LoginSessionCallback(
			this);

	/* Facebook session changes: log in once the session is open and no user is logged in */

	static void onSessionStateChange(LoginActivity activity, Session session,
			SessionState state, Exception exception) {
		// A Facebook login starts only when the session is open and no user is logged in yet, so
		// an open session alone does not start a second login.
		if (state.isOpened()
				&& !SessionManager.getInstance(activity).isLoggedIn()) {
			new FacebookLoginTask(activity, session, activity)
					.execute(new Void[0]);
		} else if (state.isClosed()) {
			Log.i("LoginActivity", "Logged out...");
		}
	}

	/* Login Actions Callback functions */

	public final void signInWithGoogle() {

		// If no connection result has been stored yet, only the spinner is shown. The result is
		// then handled in onConnectionFailed once it arrives while the spinner is showing.
		if (!googleClient.isConnected()) {
			if (connectionResult == null) {
				signInDialog.show();
			} else {
				try {
					// Request code 9000 is the one onActivityResult checks before reconnecting.
					connectionResult.startResolutionForResult(this, 9000);
				} catch (IntentSender.SendIntentException e) {
					// When the resolution intent cannot be sent, the stored result is dropped and
					// a new connect attempt leads to a fresh onConnected or onConnectionFailed.
					connectionResult = null;
					googleClient.connect();
				}
			}
		}
	}

	public void onClickLostPassword(final View v) {
		LostPasswordDialogFragment lostPasswordDialog = new LostPasswordDialogFragment();
		lostPasswordDialog.show(getFragmentManager(), null);
	}

	/* Create Application */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// uiHelper must exist before the lifecycle methods below forward to it, and it sees
		// onCreate before super.onCreate.
		uiHelper = new UiLifecycleHelper(this, sessionCallback);
		uiHelper.onCreate(savedInstanceState);

		super.onCreate(savedInstanceState);

		/* Google Plus */

		String[] permissions = { "http://schemas.google.com/AddActivity",
				"http://schemas.google.com/BuyActivity" };

		// This activity serves as the context, the connection callbacks and the failure listener,
		// which is why it implements those interfaces.
		googleClient = new PlusClient.Builder(this, this, this)
				.setActions(permissions).build();

		/* Spinner while login in */

		signInDialog = new ProgressDialog(this);
		signInDialog.setMessage("Signing in...");

		// The layout must be set before the pager is looked up.
		setContentView(R.layout.activity_login);
		getActionBar().setTitle(R.string.init_session);

		/* Setup */

		pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager(),
				getApplicationContext());

		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new LoginTabListener(actionBar));

		// One tab per adapter page, added in page order, so tab position i equals page index i,
		// which onTabSelected relies on.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(pagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}

	}

	/* Google Login Events */

	@Override
	public final void onConnectionFailed(ConnectionResult result) {
		// A resolution starts only while the spinner is showing, that is after signInWithGoogle.
		// Otherwise the result is only stored for the next sign-in request.
		if (signInDialog.isShowing() && result.hasResolution()) {
			try {
				result.startResolutionForResult(this, 9000);
			} catch (IntentSender.SendIntentException e) {
				googleClient.connect();
			}
		}

		connectionResult = result;

	}

	@Override
	public final void onConnected() {
		signInDialog.dismiss();
		Log.d("LoginActivity", "Google Connected");

		// Loading "me" with this listener leads to onPersonLoaded.
		googleClient.loadPerson(this, "me");
	}

	@Override
	public final void onDisconnected() {
		Log.d("LoginActivity", "Google disconnected");
	}

	@Override
	public final void onPersonLoaded() {
		// The user gets the given and family names from the Google profile and the account name as
		// email, and is marked as a GOOGLE session before LoginTask runs.
		final User user = new User();
		user.setName(googleClient.getCurrentPerson().getName().getGivenName());
		user.setSurname(googleClient.getCurrentPerson().getName().getFamilyName());
		user.setEmail(googleClient.getAccountName());
		user.setSessionType(SessionTypeEnum.GOOGLE);
		new LoginTask(this, this).execute(user);
	}

	/* Action bar events */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// TabListener events

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	/**
	 * Both remaining tab callbacks need no action.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/* Lifecycle events for Facebook intents and login */

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Facebook helper sees every result first, including results for request code 9000.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

		// A successful return for request code 9000 clears the stored result before
		// googleClient.connect() is called again.
		if (requestCode == 9000 && resultCode == RESULT_OK) {
			connectionResult = null;
			googleClient.connect();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The Facebook session state is saved after the activity's own state.
		uiHelper.onSaveInstanceState(outState);
	}

	/* Connect with account Google */
	@Override
	protected void onStart() {
		super.onStart();
		// googleClient.connect() is called on every start, and googleClient.disconnect() is called
		// in onStop to pair with it.
		googleClient.connect();

	}

	@Override
	protected void onStop() {
		super.onStop();
		googleClient.disconnect();
	}

}
