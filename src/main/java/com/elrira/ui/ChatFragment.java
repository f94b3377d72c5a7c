package com.elrira.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.elrira.ElriraApplication;
import com.elrira.ItemActivity;
import com.elrira.R;
import com.elrira.commons.enums.LockerStatusEnum;
import com.elrira.custom.CustomActivity;
import com.elrira.custom.CustomFragment;
import com.elrira.model.Chat;
import com.elrira.model.Item;
import com.elrira.model.Locker;
import com.elrira.model.User;
import com.elrira.providers.DataProvider;
import com.elrira.utils.SessionManager;

/**
 * Shows one conversation: the item header, the locker buttons and the message input. The chat id
 * comes from the host activity's intent.
 */
public final class ChatFragment extends CustomFragment implements MessageHost{

	Long chatId;
	String itemId;
	String buyerId;
	ImageButton sendButton;
	
	//data
	ElriraApplication app;
	User currentUser;
	User seller;
	User buyer;
	Item item;
	Locker locker;
	Chat chat;
	User otherUser;
	MediaPlayer player;
	private LayoutInflater inflater;
	
	//ui
	View chatView;
	EditText messageInput;
	Button requestButton;
	Button cancelButton;
	Button lockedButton;
	
	SessionManager session;
	
	/**
	 * Sends only when the network is up and the text is not blank; otherwise the text is dropped
	 * (checkNetworkAvailable tells the user of a missing network).
	 */
	private void sendMessage(String message){
		if(((CustomActivity) this.getActivity()).checkNetworkAvailable()){
			if(!message.trim().isEmpty()){
				new SendMessageTask(this, message, null).execute();
			}
		}
	}
	
	//getters and setters	
	public Chat getChat() {
		return chat;
	}


	public void setLocker(Locker locker) {
		this.locker = locker;
	}

	/**
	 * Shows exactly one locker button: request when there is no locker, cancel while it is
	 * requested or accepted, and locked for any other status. ChatDetailsLoadTask must have bound
	 * the buttons first.
	 */
	public void updateLockButtons(){
		
		//show only buyer activities
		if(this.locker == null){
			
			//show only request button
			requestButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			lockedButton.setVisibility(View.GONE);
			
		} else if((this.locker.getStatus().equals(LockerStatusEnum.REQUESTED)) || (this.locker.getStatus().equals(LockerStatusEnum.ACCEPTED))){
			
			//show only cancel button
			requestButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			lockedButton.setVisibility(View.GONE);
			
		} else {
			
			//show locked button
			requestButton.setVisibility(View.GONE);
			lockedButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			
		}
	}
	
	//functions
	@Override
	public void showLockerRequest(String message) {
		
		// This MessageHost callback only shows the text in an accept or reject dialog; messages
		// are sent through sendMessage.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setPositiveButton(R.string.accept, new LockAcceptListener(this));
		builder.setNegativeButton(R.string.action_reject, new LockRejectListener(this));
		builder.setTitle(this.getResources().getString(R.string.lock_request_title));
		builder.setMessage(message);
		Log.i("LOG", message);
		builder.create().show();
		
	}

	@Override
	public Long getConversationId() {
		return chatId;
	}

	@Override
	public String getBuyerId() {
		return buyerId;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.send_btn) {

			String userText = messageInput.getText().toString();
			if (!TextUtils.isEmpty(userText)) {
				sendMessage(userText);
				// The input is cleared even when sendMessage drops the text because there is no
				// network.
				messageInput.setText(null);
			}
		}
	}
		
	public void onClickItem(View view){
		
		Intent intent = new Intent(this.getActivity(), ItemActivity.class);
	    intent.putExtra("item", (Parcelable) this.item);
	    this.startActivity(intent);
	}

	public void onClickLockCancel(View view){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setPositiveButton(R.string.accept, new LockCancelConfirmListener(this));
		builder.setNegativeButton(R.string.action_cancel, new LockCancelDeclineListener(this));
		builder.setTitle(this.getResources().getString(R.string.lock_request_title));
		builder.setMessage(this.getResources().getString(R.string.lock_request_cancel_description));
		builder.create().show();
	}
	
	public void onClickLockRequest(View view){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setPositiveButton(R.string.accept, new LockRequestConfirmListener(this));
		builder.setNegativeButton(R.string.action_cancel, new LockRequestCancelListener(this));
		builder.setTitle(this.getResources().getString(R.string.lock_request_title));
		
		// Uses the inflater saved in onCreateView, so this only works after the view has been
		// created.
		View lockLayout = this.inflater.inflate(R.layout.locker_request, null);
		builder.setView(lockLayout);
		builder.create().show();
		
	}
	
	public void onClickUserProfile(View view){		
		
		ChatOptionsDialogFragment dialog = new ChatOptionsDialogFragment();
		dialog.setUser(this.otherUser);
		// Shown without a tag, so the dialog cannot be looked up later through the fragment
		// manager.
		dialog.show(this.getActivity().getFragmentManager(), null);
	}
	
	
	//events
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);	 
	}
	
	//events	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		//initialization of params
		this.inflater = inflater;
		
		try{
		 // Inflated with no parent; ChatDetailsLoadTask later looks up all header views inside this
		 // view.
		 this.chatView = inflater.inflate(R.layout.chat, null);
		}catch(InflateException e){
			Log.i("destroy", "3");
		}
		
		//menu
		this.setHasOptionsMenu(true);
        
		//application and user
		this.app = (ElriraApplication) this.getActivity().getApplication();
		this.session = SessionManager.getInstance(this.getActivity());	
		this.currentUser = session.getUser();
		
		Intent intent = getActivity().getIntent();
		
		// chat to show
		Long idChat = intent.getLongExtra("chatId", 0);
		
		// message to send when the chat opens
		String message = intent.getStringExtra("message");
		
		// The id is 0 when the intent has no "chatId" extra, and that value is still used in the
		// query below.
		this.chatId = idChat;
		
		// For example, chat id 42 gives the provider's chat URI with "/42" appended.
		Uri chatUri = Uri.withAppendedPath(DataProvider.chatUri, String.valueOf(idChat));
		
		Cursor cursor = this.getActivity().getContentResolver().query(chatUri, null, null, null, null);
		
		// If no row matches, itemId and buyerId stay null and ChatDetailsLoadTask works with null
		// ids.
		if(cursor.moveToFirst()){
			this.itemId = cursor.getString(cursor.getColumnIndex("item"));
			this.buyerId = cursor.getString(cursor.getColumnIndex("buyer"));
		}
		cursor.close();
		
		// A message passed in the intent is sent once, as the chat opens.
		if((message != null) && (!message.isEmpty()))
			sendMessage(message);
		
		// Opening the chat resets its count in the data provider.
		DataProvider.resetChatCount(this.getActivity(), idChat);
		
		return this.chatView;
		
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		Log.i("destroy", "1");
	}
		
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		//get item specs
		
		if( ((CustomActivity) this.getActivity()).checkNetworkAvailable()){
			// Reloads item, users and locker on every resume; with no network nothing loads and
			// the loading panel stays visible.
			new ChatDetailsLoadTask(this).execute();
		}
		
		super.onResume();   
	}
}
