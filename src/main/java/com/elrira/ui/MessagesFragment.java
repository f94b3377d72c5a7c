/*
 * Shows one conversation's messages as a list fed by a cursor loader. The host activity supplies
 * the conversation id, and the loader queries the provider's messages uri for that id, ordered by
 * date. Each row is bound through MessageRowBinder, and after every load the list scrolls to the
 * bottom. The host must implement MessageHost and is dropped again on detach.
 */
package com.elrira.ui;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import com.elrira.R;
import com.elrira.model.User;
import com.elrira.providers.DataProvider;
import com.elrira.utils.SessionManager;

public class MessagesFragment extends ListFragment implements LoaderManager.LoaderCallbacks {

	User user;
	
	MessageHost host;

	/**
	 * Cleared whenever a load finishes.
	 */
	boolean refreshPending = false;

	// Set once the buyer has been asked about a locker request, so it is asked at most once.
	boolean lockerRequestHandled = false;
	
	/**
	 * Screen density read in onCreate; dpToPx scales by it.
	 */
	float density;
	private SimpleCursorAdapter adapter;

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setDivider(null);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			host = (MessageHost) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement MessageHost");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = getResources().getDisplayMetrics().density;
		
		this.user = SessionManager.getInstance(this.getActivity()).getUser();
		
		// Maps the message and date columns onto text1 and text2 of each chat_item row; the cursor
		// starts null and is supplied by onLoadFinished.
		adapter = new SimpleCursorAdapter(getActivity(),
				R.layout.chat_item, null,
				new String[] { "message", "date" }, new int[] { R.id.text1,
						R.id.text2 }, 0);
		adapter.setViewBinder(new MessageRowBinder(this));
		setListAdapter(adapter);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Long conversationId = host.getConversationId();

		if (conversationId != null) {
			return new CursorLoader(getActivity(),
					DataProvider.chatMessagesUri, null,
					"_id = ?",
					new String[] { String.valueOf(conversationId) },
					"date");
		}
		return null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		host = null;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		
		adapter.swapCursor((Cursor) data);
		refreshPending = false;

		// The scroll is posted to the list view instead of run at once, so it happens after the
		// new cursor has been handed to the adapter.
		getListView().post(new ScrollToBottom(this));
	}

	@Override
	public void onLoaderReset(Loader loader) {
		adapter.swapCursor(null);
	}

	/**
	 * Converts density-independent pixels to pixels for this screen.
	 */
	int dpToPx(int dp) {
		// Example: 8 dp at density 1.5 gives 12 px, and 3 dp gives 4.5, which rounds to 5.
		return Math.round(dp * density);
	}
}
