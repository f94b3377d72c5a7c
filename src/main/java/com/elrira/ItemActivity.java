/*
 * Hosts an ItemDetailFragment in content_frame. It routes the layout's click handlers for sharing,
 * chat, reporting, owner, basket and locker actions to that fragment. It also takes the want and
 * offer dialog callbacks: confirmations go to the fragment instance, while cancellations go to
 * static ItemDetailFragment methods. Messages show as Crouton notices.
 */
package com.elrira;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.ChatOfferDialogListener;
import com.elrira.ui.ChatWantDialogListener;
import com.elrira.ui.OnDenounceInteractionListener;
import com.elrira.ui.ItemDetailFragment;

public class ItemActivity extends CustomActivity implements ChatOfferDialogListener,
		ChatWantDialogListener, OnDenounceInteractionListener {

	/**
	 * Stays null until onCreate. Every click handler and confirm callback dereferences it.
	 */
	private ItemDetailFragment itemDetailFragment;

	/* Events for use in frame layout fragments */

	/* Product Actions */

	public void onClickInfoVip(final View v) {
		itemDetailFragment.onClickInfoVip(v);
	}

	public void onClickShareFacebook(final View v) {
		itemDetailFragment.onClickShareFacebook(v);
	}

	public void onClickShareTwitter(final View v) {
		itemDetailFragment.onClickShareTwitter(v);
	}

	public void onClickShareWhatsapp(final View v) {
		itemDetailFragment.onClickShareWhatsapp(v);
	}

	public void onClickShareMail(final View v) {
		itemDetailFragment.onClickShareMail(v);
	}

	public void onClickChat(final View v) {
		itemDetailFragment.onClickChat(v);
	}

	public void onClickDenounce(final View v) {
		itemDetailFragment.onClickDenounce(v);
	}

	public void onClickWant(final View v) {
		itemDetailFragment.onClickWant(v);
	}

	/* Owner Actions */

	public void onClickSold(final View v) {
		itemDetailFragment.onClickSold(v);
	}

	public void onClickDelete(final View v) {
		itemDetailFragment.onClickDelete(v);
	}

	/* Basket Actions */

	public void onClickChatOffer(final View v) {
		itemDetailFragment.onClickChatOffer(v);
	}

	/* Locker Actions */

	public void onClickLock(final View v) {
		itemDetailFragment.onClickLock(v);
	}

	public void onClickReserve(final View v) {
		itemDetailFragment.onClickReserve(v);
	}

	public void onClickUnreserve(final View v) {
		itemDetailFragment.onClickUnreserve(v);
	}

	/* Basic Actions */

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);

		// No ensureLoggedIn check is made here, unlike the other hosting activities.
		getActionBar().setTitle(R.string.item_detail);

		itemDetailFragment = new ItemDetailFragment();
		// A commit is scheduled, not run at once. The fragment's views, and so the click handlers
		// they trigger, exist only after the transaction has run.
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, itemDetailFragment).commit();

	}

	/* Chat offer and want dialog callbacks */

	@Override
	public final void onWantConfirmed(DialogFragment dialog) {
		// A confirmed want dialog sends the "want" message.
		itemDetailFragment.sendWantMessage(dialog);
	}

	@Override
	public final void onOfferConfirmed(DialogFragment dialog) {
		// The confirmed dialog itself is handed on, as with the want dialog.
		itemDetailFragment.sendChatOffer(dialog);
	}

	@Override
	public final void onWantCancelled(DialogFragment dialog) {
		// Both cancellations go to static methods on ItemDetailFragment, not to this activity's
		// fragment instance.
		ItemDetailFragment.onWantDialogNegativeClick();
	}

	@Override
	public final void onOfferCancelled(DialogFragment dialog) {
		// The dialog argument is not used; the static handler takes none.
		ItemDetailFragment.onOfferDialogNegativeClick();
	}

	/* Show message callback */

	@Override
	final public void showMessage(final String text, boolean success) {
		// A success shows as information, anything else as an alert.
		de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, text,
				success ? de.keyboardsurfer.android.widget.crouton.Style.INFO
						: de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
	}

	/* Actionbar options selections */

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The home button closes the item screen.
		final int id = item.getItemId();

		if (id == android.R.id.home) {
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
