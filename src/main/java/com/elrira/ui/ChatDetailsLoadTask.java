/*
 * Loads what a chat screen needs and then fills its header. The background step writes item,
 * buyer, seller, chat and locker straight into ChatFragment fields, and the post step reads them
 * back on the main thread. There it binds the header views and locker buttons and wires the send
 * button. For the buyer with a pending locker request, it also opens the accept or reject dialog.
 * The post step only runs while the fragment is still added.
 */
package com.elrira.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.ChatActivity;
import com.elrira.R;
import com.elrira.commons.enums.LockerStatusEnum;
import com.elrira.model.Shop;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.CircleTransform;
import com.elrira.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.Locale;

final class ChatDetailsLoadTask extends AsyncTask<Object, Object, Object> {

	private ChatFragment fragment;
	ChatDetailsLoadTask(ChatFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		// Each lookup depends on the one before it: the seller is the item's owner, and the chat
		// is found by item id plus buyer id, so item and buyer must be loaded first.
		fragment.item = fragment.app.itemService.getItem(fragment.itemId);
		fragment.buyer = fragment.app.userClient.getUser(fragment.buyerId);
		fragment.seller = fragment.app.userClient.getUser(fragment.item.getUser());
		fragment.chat = fragment.app.chatService.getChat(fragment.item.getId(), fragment.buyer.getId());
		// A locker is only looked up for an existing chat; otherwise fragment.locker keeps
		// whatever value it had.
		if(fragment.chat != null)
			fragment.locker = fragment.app.lockerClient.getLocker(fragment.chat.getId());
		
		return "";
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		
	}

	@Override  
	protected void onPostExecute(final Object result) {  
			if(fragment.isAdded()){
				
				// Hands the loaded chat to the host activity; the cast assumes the fragment sits
				// in a ChatActivity.
				if(fragment.chat != null)
					((ChatActivity)fragment.getActivity()).sendChat(fragment.chat);
				
				ImageView profileImage = (ImageView) fragment.chatView.findViewById(R.id.iv_profile);
				ImageView itemImage = (ImageView) fragment.chatView.findViewById(R.id.iv_item);
				TextView name = (TextView) fragment.chatView.findViewById(R.id.tv_name);
				TextView title = (TextView) fragment.chatView.findViewById(R.id.tv_item_title);
				TextView price = (TextView) fragment.chatView.findViewById(R.id.tv_item_price);
				
				//get locker buttons
				fragment.requestButton = (Button) fragment.chatView.findViewById(R.id.btn_locker_request);
				fragment.cancelButton = (Button) fragment.chatView.findViewById(R.id.btn_locker_cancel);
				fragment.lockedButton = (Button) fragment.chatView.findViewById(R.id.btn_locker_locked);
				
				// Locker buttons are updated only when the signed-in user is the seller, and only
				// after the three button fields are bound just above.
				if(fragment.currentUser.getId().equals(fragment.seller.getId()))
					fragment.updateLockButtons();
					
				// The other party is the buyer when the current user owns the item, and the seller
				// otherwise; the name label and the options dialog both use it.
				fragment.otherUser = (fragment.item.getUser().equals(fragment.currentUser.getId())) ? fragment.buyer : fragment.seller;
				
				name.setText(fragment.otherUser.getFullname());
				title.setText(fragment.item.getTitle());
				price.setText(fragment.item.getFormattedPrice(Locale.getDefault()));
				
				// Without a photo the app icon is shown as a round avatar; with one, the photo
				// name is appended to the image host.
				if(fragment.otherUser.getPhoto() == null){
					Picasso.with(fragment.getActivity())
					.load(R.drawable.icon)
					.resizeDimen(R.dimen.user_menu_photo, R.dimen.user_menu_photo)
					.transform(new CircleTransform())
					.placeholder(R.drawable.icon)
					.into(profileImage);
				} else {
					Picasso.with(fragment.getActivity())
					.load("http://images.example" + fragment.otherUser.getPhoto().getName())
					.resizeDimen(R.dimen.user_menu_photo, R.dimen.user_menu_photo)
					.transform(new CircleTransform())
					.placeholder(R.drawable.icon)
					.into(profileImage);
				}
				
					
					
				// The item thumbnail uses the first resource in the item's list.
				Picasso.with(fragment.getActivity())
				.load("http://images.example" + fragment.item.getResources().get(0).getName())
				.centerCrop()
				.resizeDimen(R.dimen.user_menu_photo, R.dimen.user_menu_photo)
				.transform(new RoundedTransformation(5, 0))
				.into(itemImage);
				
				//binding data
				fragment.messageInput = (EditText) fragment.chatView.findViewById(R.id.msg_text);
				fragment.sendButton = (ImageButton) fragment.chatView.findViewById(R.id.send_btn);
				fragment.sendButton.setOnClickListener(new SendClickListener(fragment));
				
				//hidding loading
				fragment.chatView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
				
				
				//show the buyer the lock request
				if((fragment.locker != null) && (fragment.locker.getStatus().equals(LockerStatusEnum.REQUESTED)) && (fragment.currentUser.getId().equals(fragment.buyerId))){
					
					//get shop
					Shop shop = null;
					// Finds the locker's shop by id in the shared shop list, stopping at the first
					// match.
					for(Shop s : AppGlobals.getInstance(fragment.getActivity()).getShops())
						if(s.getId().equals(fragment.locker.getShop())){
							shop = s;
							break;
						}
					
					// The request text is filled with the seller's name and the shop address, then
					// shown through showLockerRequest.
					fragment.showLockerRequest(String.format(fragment.getResources().getString(R.string.lock_request_description_buyer),
							fragment.seller.getFullname(), shop.getFormattedAddress()));
					
					
				}
			}
	 } 
}
