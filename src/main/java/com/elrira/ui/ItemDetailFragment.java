/*
 * Shows one listing, taken from the hosting activity's "item" intent extra, and handles the
 * actions on it. onCreateView binds the views and creates the MapView. Each onResume starts the
 * seller load and, for the owner's VIP items, the VIP load as async tasks, then fills the text,
 * chooses owner or visitor controls by status and draws the map marker. populateViews rebuilds the
 * photo pager and the seller card. The dialog and click listeners in this package read item,
 * seller and sessionManager directly, and either start status tasks or call back into
 * updateReserveButtons. MapView lifecycle calls are forwarded from onCreateView, onResume, onPause
 * and onDestroy.
 */
package com.elrira.ui;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrira.AddEditItemActivity;
import com.elrira.ElriraApplication;
import com.elrira.FaqLockerActivity;
import com.elrira.R;
import com.elrira.adapters.ManagedFragmentPagerAdapter;
import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.custom.CustomActivity;
import com.elrira.model.Image;
import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.model.Shop;
import com.elrira.model.User;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.CircleTransform;
import com.elrira.utils.SessionManager;
import com.elrira.utils.ShareHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Locale;

/**
 * This fragment displays detailed information about an item and allows to
 * communicate with the seller.
 */
public final class ItemDetailFragment extends
		com.elrira.custom.CustomFragment {
	/**
	 * Listing on screen; a successful edit result replaces it, and the package's listeners read it
	 * only when clicked, so they see the current one.
	 */
	Item item;
	/**
	 * Seller profile, read by populateViews for other people's items and by ProfileClickListener;
	 * it must be non-null before either of them runs.
	 */
	User seller;
	private View rootView;
	/**
	 * Source of the logged-in user. getUser() may return null, and each ownership check in this
	 * class treats that as "not the owner".
	 */
	SessionManager sessionManager;
	/**
	 * Both reserve buttons are bound only in onResume's owner branch, so updateReserveButtons must
	 * not run before that branch has run.
	 */
	private Button reserveButton;
	private Button unreserveButton;
	private ImageView favouriteIcon;
	private ViewPager pager;
	private PageIndicator pageIndicator;
	/**
	 * Both listeners keep this fragment and read its fields when clicked, so creating them once
	 * when the fragment is constructed is enough.
	 */
	private View.OnClickListener favouriteClickListener = new FavouriteClickListener(this);
	private View.OnClickListener profileClickListener = new ProfileClickListener(this);
	private MapView mapView;
	/**
	 * Fetched again from mapView on every onResume; when it is null, no marker or camera move
	 * happens.
	 */
	private GoogleMap map;
	TextView mapLabel;
	ElriraApplication application;
	private TextView vipInfo;
	private LinearLayout vipInfoLayout;
	private LinearLayout vipLayout;
	TextView vipDate;
	TextView vipCost;
	/**
	 * Captured in onPrepareOptionsMenu so hideOwnControls can remove the edit action later; stays
	 * null until the menu is prepared.
	 */
	private Menu menu;

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.share, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		sessionManager = SessionManager.getInstance(getActivity());
		application = (ElriraApplication) getActivity().getApplication();
		rootView = inflater.inflate(R.layout.item, null);

		// The listing comes from the activity's intent, not from fragment arguments; onResume and
		// every later method assume it is non-null.
		item = (Item) getActivity().getIntent().getParcelableExtra("item");
	
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.indicator);
		favouriteIcon = (ImageView) rootView.findViewById(R.id.favourite);
		mapLabel = (TextView) rootView.findViewById(R.id.mapLabel);
		vipInfo = (TextView) rootView.findViewById(R.id.info_vip);
		vipInfoLayout = (LinearLayout) rootView.findViewById(R.id.info_vip_ll);
		vipLayout = (LinearLayout) rootView.findViewById(R.id.vipView);
		vipDate = (TextView) rootView.findViewById(R.id.vipDate);
		vipCost = (TextView) rootView.findViewById(R.id.vipCost);
		
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
		// fragment.
		setHasOptionsMenu(true);
		// Maps must be initialized before onResume uses BitmapDescriptorFactory and
		// CameraUpdateFactory.
		MapsInitializer.initialize(getActivity());
		mapView = (MapView) rootView.findViewById(R.id.map);
		// The MapView must get onCreate before the forwarded onResume, onPause and onDestroy
		// calls; passing null restores no saved map state.
		mapView.onCreate(null);
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		// Builds the same share text as the share buttons: the share_message format filled with
		// the item id.
		if (item.getItemId() == R.id.menu_share)
		{
			String subject = getResources().getString(R.string.share_subject);
			String text = String.format(getResources().getString(
					R.string.share_message), this.item.getId());
			ShareHelper.getInstance(getActivity()).share(subject, text);
		}
		// Opens the editor with the current item; request code 1 is the one onActivityResult
		// checks for.
		if (item.getItemId() == R.id.action_edit)
		{
			Intent intent = new Intent(getActivity(), AddEditItemActivity.class);
			intent.putExtra("item", (Parcelable) this.item);
			startActivityForResult(intent, 1);
		}
		// Both branches fall through to the superclass result instead of returning true
		// themselves.
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		this.menu = menu;
		// The edit action stays only for the logged-in owner of an unsold item; the short-circuit
		// keeps getId from being called on a null user.
		if (sessionManager.getUser() == null || !sessionManager.getUser().getId().equals(item.getUser()) || item.getStatus().equals(ItemStatusEnum.SOLD)) {
			menu.removeItem(R.id.action_edit);
		}

	}

	@Override
	public void onPause() {
		// Map lifecycle forwarding, paired with mapView.onResume in onResume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// When offline, all network work is skipped, but the text, controls and map below are
		// still refreshed.
		if (((CustomActivity) getActivity()).checkNetworkAvailable()) {
			// The seller is loaded on every resume; VIP data is fetched only when the viewer owns
			// a VIP item.
			new LoadSellerTask(this).execute();
			if (isOwnItem() && item.getStatus().equals(ItemStatusEnum.VIP)) {
				new LoadVipTask(this).execute();
			}

			// For VIP items, the first shop's coordinates replace the item's location before
			// geocoding and the map use it. Offline, this step is skipped and the item's own
			// location is shown.
			if (item.getStatus().equals(ItemStatusEnum.VIP)) {
				Shop shop = AppGlobals.getInstance(getActivity()).getShops().get(0);
				item.setLocation(new Location(shop.getAddress().getLatitude(), shop.getAddress().getLongitude()));
			}
			
			// Reverse geocoding runs only when a Geocoder backend is present; as on the map, the
			// location's Y becomes latitude and X becomes longitude.
			if (Geocoder.isPresent()) {
				android.location.Location location = new android.location.Location("listing");
				location.setLatitude(item.getLocation().getY());
				location.setLongitude(item.getLocation().getX());
				new LocationAddressTask(this, getActivity()).execute(location);
			}
			
		}

		final TextView titleText = (TextView) rootView
				.findViewById(R.id.item_title);
		final TextView priceText = (TextView) rootView
				.findViewById(R.id.item_price);
		final TextView descriptionText = (TextView) rootView
				.findViewById(R.id.item_description);

		// initialize fields
		titleText.setText(item.getTitle());
		priceText.setText(item.getFormattedPrice(Locale.getDefault()));
		descriptionText.setText(item.getDescription());

		// owners get the reserve/delete controls, other users the denounce controls
		if (!item.getStatus().equals(ItemStatusEnum.SOLD)) {
			// With no user or a different user, the viewer counts as a visitor and gets the
			// visitor layout and the denounce button.
			if (sessionManager.getUser() == null || !sessionManager.getUser().getId().equals(item.getUser())) {
				rootView.findViewById(R.id.ll_item_for_others).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.button_denounce).setVisibility(View.VISIBLE);
			}
		else
			{
				// Owner branch: the reserve buttons are bound here before updateReserveButtons
				// uses them, and delete is shown.
				rootView.findViewById(R.id.ll_item_for_me).setVisibility(View.VISIBLE);
				reserveButton = (Button) rootView.findViewById(R.id.button_reserve);
				unreserveButton = (Button) rootView
						.findViewById(R.id.button_unreserve);

				updateReserveButtons();
				rootView.findViewById(R.id.button_delete).setVisibility(View.VISIBLE);
			}
		} else {
			// Sold items hide the owner controls for everyone, and also the edit action once the
			// menu exists.
			hideOwnControls();
		}

		// The VIP info text is filled with the first shop's address and phone number, for owners
		// and visitors alike.
		if (item.getStatus().equals(ItemStatusEnum.VIP)) {
			vipInfoLayout.setVisibility(View.VISIBLE);
			Shop shop = AppGlobals.getInstance(getActivity()).getShops().get(0);
			vipInfo.setText(String.format(getResources().getString(
					R.string.item_info_vip), shop.getFormattedAddress(), shop.getPhoneNumber()));
		} else {
			vipInfoLayout.setVisibility(View.GONE);
		}
		
		// The VIP date and cost block is shown only to the owner of a VIP item, the same case in
		// which LoadVipTask runs.
		if (item.getStatus().equals(ItemStatusEnum.VIP) && isOwnItem()) {
			vipLayout.setVisibility(View.VISIBLE);
		} else {
			vipLayout.setVisibility(View.GONE);
		}
		
		// show the item location on the map
		mapView.onResume();
		// When this is null, listeners, marker and camera are all skipped.
		map = mapView.getMap();
		if (map != null) {
			map.setOnMarkerClickListener(new MarkerClickListener(this));
			map.setOnMapClickListener(new MapClickListener(this));
			// Clearing first stops repeated onResume calls from stacking markers.
			map.clear();
			// Y is latitude and X is longitude here, the same as in the geocoding step.
			LatLng position = new LatLng(item.getLocation().getY(), item.getLocation().getX());
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(position);
			// Uses the default marker with a hue of 60.
			markerOptions.icon(BitmapDescriptorFactory.defaultMarker(60.0F));
			map.addMarker(markerOptions).a(true);
			map.getUiSettings().a(false);
			map.getUiSettings().b(false);
			map.getUiSettings().d(false);
			map.getUiSettings().c(false);
			// Centres the camera on the listing at zoom level 11.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 11.0F));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the edit request (code 1) with RESULT_OK and returned data replaces the item and
		// rebuilds the views; a cancelled edit or any other code leaves the screen as it is.
		if (requestCode == 1)
		{
			if (resultCode == android.app.Activity.RESULT_OK)
			{
				if (data != null)
				{
					this.item = data.getParcelableExtra("item");
					populateViews();
				}
			}
		}
	}
	/**
	 * Callback from ChatOfferDialogFragment; any other dialog type makes the cast throw. The
	 * message is the chat_offer format filled with the typed offer, plus a newline and the comment
	 * when there is one: an offer of "20" with the comment "today" gives the formatted text
	 * followed by "\ntoday". A null comment adds nothing, and an empty one adds a lone newline.
	 */
	public void sendChatOffer(DialogFragment dialog) {
		ChatOfferDialogFragment fragment = (ChatOfferDialogFragment) dialog;
		if (((CustomActivity) getActivity()).checkNetworkAvailable()) {
			StringBuilder builder = new StringBuilder(String.format(getResources()
					.getString(R.string.chat_offer), fragment.getOffer())).append(
							(fragment.getComment() == null) ? "" : "\n" + fragment.getComment());
			new OpenOrCreateChatTask(this, builder.toString()).execute();
		}
	}

	/**
	 * Works like sendChatOffer, but chat_offer is filled with the item's own price through
	 * String.valueOf instead of a typed amount, so a want is sent as an offer at the asking price.
	 */
	public void sendWantMessage(DialogFragment dialog) {
		ChatWantDialogFragment fragment = (ChatWantDialogFragment) dialog;
		if (((CustomActivity) getActivity()).checkNetworkAvailable()) {
			StringBuilder builder = new StringBuilder(String.format(getResources()
					.getString(R.string.chat_offer), String.valueOf(item.getPrice())))
					.append((fragment.getComment() == null) ? "" : "\n"
							+ fragment.getComment());
			new OpenOrCreateChatTask(this, builder.toString()).execute();
		}
	}

	/**
	 * Rebuilds the photo pager and, for other people's listings, the seller card; needs both item
	 * and seller to be set.
	 */
	public void populateViews() {
		// get all images for view paging
		final ManagedFragmentPagerAdapter pagerAdapter = new ManagedFragmentPagerAdapter(getActivity().getSupportFragmentManager());
		// The old adapter's fragments are cleared before the new adapter replaces it.
		if (pager.getAdapter() != null) {
			((ManagedFragmentPagerAdapter) pager.getAdapter()).clearFragments();
		}
		// One retained PhotoFragment per image, each given the image name as "url" and the whole
		// item; an item with no images gives an empty pager.
		for (Image i : item.getResources()) {
			String imageUrl = i.getName();
			PhotoFragment photoFragment = new PhotoFragment();
			Bundle args = new Bundle();
			args.putString("url", imageUrl);
			args.putSerializable("item", item);
			photoFragment.setArguments(args);
			photoFragment.setRetainInstance(true);
			pagerAdapter.addFragment(photoFragment);
		}
		// The indicator is bound after the new adapter is set, so it counts the new pages.
		pager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(pager);

		// get index page on bottom
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the page indicator to the bottom-right of its RelativeLayout parent.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		((View) pageIndicator).setLayoutParams(params);

		// The seller card and favourite icon appear only on other people's items, and in that case
		// seller must already be loaded.
		if (!isOwnItem()) {
			RelativeLayout profileLayout = (RelativeLayout) rootView.findViewById(R.id.profile);
			profileLayout.setVisibility(View.VISIBLE);
			TextView username = (TextView) rootView.findViewById(R.id.tv_profile);
			TextView userRating = (TextView) rootView.findViewById(R.id.tv_profile_rating);
			ImageView photo = (ImageView) rootView.findViewById(R.id.iv_profile);
			// With no seller photo, the ImageView keeps its layout image. Otherwise Picasso loads
			// the photo name appended to a fixed host prefix, shows the perfil placeholder while
			// loading, resizes to user_item_image and crops the image to a circle.
			if (seller.getPhoto() != null) {
				String url = "http://images.example" + seller.getPhoto().getName();
				Picasso.with(getActivity())
				.load(url)
				.placeholder(R.drawable.perfil)
				.resizeDimen(R.dimen.user_item_image,
						R.dimen.user_item_image)
						.transform(new CircleTransform()).into(photo);
			}
			RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
			LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
			// Tints layer 2 of the rating bar's progress drawable with elrira_yellow; SRC_ATOP
			// keeps each star's shape and only changes its colour.
			stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.elrira_yellow), PorterDuff.Mode.SRC_ATOP);			

			username.setText(seller.getFullname());
			userRating.setText(this.seller.getRatingText());
			ratingBar.setRating(this.seller.getRating());

			profileLayout.setOnClickListener(profileClickListener);
			showFavouriteButton();
		}
		// The status label is refreshed for owners and visitors alike.
		updateStatusLabel();
	}
	
	/**
	 * True only when a user is logged in and that user's id equals the item's user field.
	 */
	private boolean isOwnItem() {
		return sessionManager.getUser() != null
				&& sessionManager.getUser().getId().equals(item.getUser());
	}

	/**
	 * Used for sold items; the menu check covers calls made before onPrepareOptionsMenu has stored
	 * a menu.
	 */
	void hideOwnControls() {
		rootView.findViewById(R.id.ll_item_for_me).setVisibility(View.GONE);
		rootView.findViewById(R.id.button_delete).setVisibility(View.GONE);
		if (this.menu != null)
		{
			this.menu.removeItem(R.id.action_edit);
		}
	}

	/**
	 * Not shown for sold items. The corazon heart marks a favourite of the logged-in user, and
	 * corazon1 is used otherwise, including when no one is logged in.
	 */
	void showFavouriteButton() {
		if (!item.getStatus().equals(ItemStatusEnum.SOLD)) {
			favouriteIcon.setVisibility(View.VISIBLE);
			if (sessionManager.getUser() != null
					&& sessionManager.getUser().hasFavourite(item.getId())) {
				favouriteIcon.setImageResource(R.drawable.corazon);
			} else {
				favouriteIcon.setImageResource(R.drawable.corazon1);
			}
			favouriteIcon.setOnClickListener(favouriteClickListener);
		}
	}

	/**
	 * VIP gets the locked text and colour, RESERVED and LOCKED share the reserved ones, SOLD gets
	 * the sold ones, and any other status hides the label. For example, LOCKED shows
	 * label2_reserved, not label2_locked.
	 */
	void updateStatusLabel() {

		TextView label = (TextView) rootView.findViewById(R.id.label);
		label.setVisibility(View.VISIBLE);
		if (item.getStatus().equals(ItemStatusEnum.VIP)) {
			label.setText(R.string.label2_locked);
			label.setBackgroundResource(R.color.label_locked);
		} else if (item.getStatus().equals(ItemStatusEnum.RESERVED) || item.getStatus().equals(ItemStatusEnum.LOCKED)) {
			label.setVisibility(View.VISIBLE);
			label.setText(R.string.label2_reserved);
			label.setBackgroundResource(R.color.label_reserved);
		} else if (item.getStatus().equals(ItemStatusEnum.SOLD)) {
			label.setVisibility(View.VISIBLE);
			label.setBackgroundResource(R.color.label_sold);
			label.setText(R.string.label2_sold);
		} else {
			label.setVisibility(View.GONE);
		}
	}

	/**
	 * Exactly one button is visible: Unreserve for RESERVED, Reserve for every other status. Both
	 * buttons must already be bound.
	 */
	void updateReserveButtons() {
		if (item.getStatus().equals(ItemStatusEnum.RESERVED)) {
			unreserveButton.setVisibility(View.VISIBLE);
			reserveButton.setVisibility(View.GONE);
		} else {
			unreserveButton.setVisibility(View.GONE);
			reserveButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called when click the VIP info icon; shows the item code.
	 */
	public void onClickInfoVip(View v) {
		// Shows the item id as the code; OK cancels the dialog through ItemCodeOkListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle(R.string.item_code);
		builder.setMessage(item.getId());
		builder.setCancelable(true);
		builder.setNeutralButton(android.R.string.ok,
				new ItemCodeOkListener(this));

		AlertDialog codeDialog = builder.create();
		codeDialog.show();
	}

	/**
	 * Called when click send chat message for buy.
	 */
	public void onClickChat(View v) {
		// Requires both login and network; the chat opens with an empty initial message.
		if (((CustomActivity) getActivity()).ensureLoggedIn() && ((CustomActivity) getActivity()).checkNetworkAvailable()) {
			new OpenOrCreateChatTask(this, "").execute();
		}
	}

	/**
	 * Called when click send chat message for offer product.
	 */
	public void onClickChatOffer(View v) {
		// Only login is checked here; the network check happens in sendChatOffer when the dialog
		// reports back.
		if (((CustomActivity) getActivity()).ensureLoggedIn()) {
			new ChatOfferDialogFragment().show(getActivity().getFragmentManager(), null);
		}
	}

	/**
	 * Called when click the denounce button.
	 */
	public void onClickDenounce(View v) {
		if (((CustomActivity) getActivity()).ensureLoggedIn()) {
			// The denounce dialog gets the item as its "item" argument.
			DialogFragment dialog = new DenounceDialogFragment();
			Bundle args = new Bundle();
			args.putParcelable("item", (Parcelable) item);
			dialog.setArguments(args);
			dialog.show(getActivity().getFragmentManager(), null);
		}
	}

	/**
	 * Called when click delete button in an item box.
	 */
	public void onClickDelete(View v) {
		// Unlike reserve, unreserve and sold, there is no status guard here; the positive button
		// goes to DeleteConfirmListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setPositiveButton(R.string.action_delete,
				new DeleteConfirmListener(this));
		builder.setNegativeButton(R.string.action_cancel,
				new DeleteCancelListener(this));
		builder.setTitle(getResources().getString(R.string.title_delete));
		builder.setMessage(getResources().getString(R.string.description_delete));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void onClickReserve(View v) {
		// VIP and LOCKED items get the no_reserve alert instead of the confirmation dialog.
		if (!item.getStatus().equals(ItemStatusEnum.VIP) && !item.getStatus().equals(ItemStatusEnum.LOCKED)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setPositiveButton(R.string.action_reserved,
					new ReserveConfirmListener(this));
			builder.setNegativeButton(R.string.action_cancel,
					new ReserveCancelListener(this));
			builder.setTitle(getResources().getString(R.string.title_reserved));
			builder.setMessage(getResources().getString(R.string.description_reserved));

			AlertDialog reservedDialog = builder.create();
			reservedDialog.show();
		} else {
			Crouton.makeText(getActivity(), R.string.no_reserve, Style.ALERT).show();
		}
	}

	public void onClickUnreserve(View v) {
		// Same VIP and LOCKED guard as reserving, with the same no_reserve alert.
		if (!item.getStatus().equals(ItemStatusEnum.VIP) && !item.getStatus().equals(ItemStatusEnum.LOCKED)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setPositiveButton(R.string.action_unreserved,
					new UnreserveConfirmListener(this));
			builder.setNegativeButton(R.string.action_cancel,
					new UnreserveCancelListener(this));
			builder.setTitle(getResources().getString(R.string.title_unreserved));
			builder.setMessage(getResources().getString(R.string.description_unreserved));

			AlertDialog unreservedDialog = builder.create();
			unreservedDialog.show();
		} else {
			Crouton.makeText(getActivity(), R.string.no_reserve, Style.ALERT).show();
		}
	}

	public void onClickShareFacebook(View v) {
		// Each share variant uses share_subject and the share_message format with the item id;
		// only the WhatsApp variant leaves out the subject.
		String subject = getResources().getString(R.string.share_subject);
		String text = String.format(getResources().getString(
				R.string.share_message), item.getId());
		ShareHelper.getInstance(getActivity()).shareOnFacebook(subject, text);
	}
	
	public void onClickShareTwitter(View v) {
		String subject = getResources().getString(R.string.share_subject);
		String text = String.format(getResources().getString(
				R.string.share_message), item.getId());
		ShareHelper.getInstance(getActivity()).shareOnTwitter(subject, text);
	}

	public void onClickShareWhatsapp(View v) {
		String text = String.format(getResources().getString(
				R.string.share_message), item.getId());
		ShareHelper.getInstance(getActivity()).shareOnWhatsapp(text);
	}
	
	public void onClickShareMail(View v) {
		String subject = getResources().getString(R.string.share_subject);
		String text = String.format(getResources().getString(
				R.string.share_message), item.getId());
		ShareHelper.getInstance(getActivity()).shareByMail(subject, text);
	}

	public void onClickSold(View v) {
		// Marking a VIP or LOCKED item sold is blocked with the same no_reserve alert used for
		// reserving.
		if (!item.getStatus().equals(ItemStatusEnum.VIP) && !item.getStatus().equals(ItemStatusEnum.LOCKED)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setPositiveButton(R.string.action_sold,
					new SoldConfirmListener(this));
			builder.setNegativeButton(R.string.action_cancel,
					new SoldCancelListener(this));
			builder.setTitle(getResources().getString(R.string.title_sold));
			builder.setMessage(getResources().getString(R.string.description_sold));

			AlertDialog soldDialog = builder.create();
			soldDialog.show();
		} else {
			Crouton.makeText(getActivity(), R.string.no_reserve, Style.ALERT).show();
		}
	}

	public void onClickWant(View v) {
		// Only login is checked here; sendWantMessage does the network check once the dialog
		// answers.
		if (((CustomActivity) getActivity()).ensureLoggedIn()) {
			new ChatWantDialogFragment().show(getActivity().getFragmentManager(), null);
		}
	}

	public void onClickLock(View v) {
		// Opens the FAQ screen with the destination "viplockerhelp".
		Intent faq = new Intent(getActivity(), FaqLockerActivity.class);
		faq.putExtra("destination", "viplockerhelp");
		startActivity(faq);
	}

	/**
	 * The negative buttons of the want and offer dialogs need no action.
	 */
	public static void onWantDialogNegativeClick() {
		// NOOP
	}

	public static void onOfferDialogNegativeClick() {
		// NOOP
	}
}
