/*
 * Shows a user's profile: a header with photo, name, rating and tab bar on top of a staggered grid
 * listing own items, sold items or favourites. Every resume clears the three lists and starts
 * LoadProfileItemsTask, which fills the list and criteria fields declared here and then calls
 * showItemsForTab; scrolling near the end of the loaded rows advances the current tab's criteria
 * page and loads that tab again. The favourites tab and the edit action appear only when the
 * profile belongs to the session user, and a successful edit restarts the activity with the
 * session's user.
 */
package com.elrira.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrira.ElriraApplication;
import com.elrira.ItemActivity;
import com.elrira.R;
import com.elrira.UserProfileEditActivity;
import com.elrira.adapters.ItemAdapter;
import com.elrira.commons.utils.ItemCriteria;
import com.elrira.custom.CustomFragment;
import com.elrira.model.Item;
import com.elrira.model.User;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.AppUtils;
import com.elrira.utils.BlurTransformation;
import com.elrira.utils.CircleTransform;
import com.elrira.utils.NetworkUtils;
import com.elrira.utils.SessionManager;
import com.etsy.android.grid.StaggeredGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public final class UserProfileFragment extends CustomFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * 1, 2 or 3 for own, sold and favourite items; starts from the "tab" extra, defaulting to 1,
     * and is read by paging and by the loader when it redraws.
     */
    int currentTab;
    User user;
    /**
     * Filled by LoadProfileItemsTask off the UI thread and read by showItemsForTab; null until
     * loaded and reset to null on each resume.
     */
    List<Item> myItems, soldItems, favouriteItems;
    ElriraApplication app;
    private ItemAdapter adapter;
    private StaggeredGridView gridView;
    private View emptyView;
    private TextView emptyText;
    private View headerView;
    private SessionManager session;
    // criterias
    ItemCriteria myItemsCriteria;
    /**
     * Each criteria is created by LoadProfileItemsTask on first load and keeps its page number,
     * which onScroll raises by one per extra page.
     */
    ItemCriteria soldItemsCriteria;
    ItemCriteria favouriteItemsCriteria;

    /**
     * Clears all three tab backgrounds, then highlights the given view, so one tab is marked when
     * the view is one of those three.
     */
    private void selectTab(View tab) {

        // all tab container
        RelativeLayout ll_tab1 = (RelativeLayout) headerView.findViewById(R.id.ll_tab1);
        RelativeLayout ll_tab2 = (RelativeLayout) headerView.findViewById(R.id.ll_tab2);
        RelativeLayout ll_tab3 = (RelativeLayout) headerView.findViewById(R.id.ll_tab3);

        // reset backgrounds
        ll_tab1.setBackgroundColor(Color.TRANSPARENT);
        ll_tab2.setBackgroundColor(Color.TRANSPARENT);
        ll_tab3.setBackgroundColor(Color.TRANSPARENT);
        // selected tab
        tab.setBackgroundResource(R.drawable.tab_selected_elrira);
    }

    /**
     * Refills the grid from the tab's list; the adapter is cleared first so tabs never mix. Any
     * other tab number falls back to own items with no empty message, so an empty grid would show
     * blank text.
     */
    void showItemsForTab(int tab) {

        adapter.clear();
        List<Item> list = null;
        String emptyMessage = null;
        switch (tab) {
            case 1: // my items
                list = myItems;
                emptyMessage = getResources().getString(R.string.no_my_items);
                break;
            case 2: // sold items
                list = soldItems;
                emptyMessage = getResources().getString(R.string.no_my_items_sold);
                break;
            case 3: // favourite items
                list = favouriteItems;
                emptyMessage = getResources().getString(R.string.no_my_items_favourites);
                break;
            default:
                list = myItems;
                break;
        }
        // Null means not loaded yet, or favourites of a user who has none.
        if (list == null) {
            list = new ArrayList<Item>();
        }
        adapter.addAll(list);
        // The footer row doubles as the empty state and is shown only when the grid has no items.
        if (adapter.getCount() == 0) {
            // show the no items text
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(emptyMessage);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 1 is the edit screen started from the options menu. On success the activity
     * finishes and starts again with its intent's "user" extra replaced by the session user, so
     * the profile shows the edited data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                // refresh the profile and the session
                getActivity().finish();
                startActivity(getActivity().getIntent().putExtra("user",
                        (Parcelable) session.getUser()));
            }
        }
    }

    // TAB1
    public void onClickTab1(View v) {
        // Each tab click sets currentTab before redrawing, since paging and the loader's redraw
        // read it.
        currentTab = 1;
        selectTab(v);
        showItemsForTab(1);
    }

    // TAB2
    public void onClickTab2(View v) {
        currentTab = 2;
        selectTab(v);
        showItemsForTab(2);
    }

    // TAB3
    public void onClickTab3(View v) {
        currentTab = 3;
        selectTab(v);
        showItemsForTab(3);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // application
        this.app = (ElriraApplication) getActivity().getApplication();

        // session
        this.session = SessionManager.getInstance(getActivity());

        // get the intent
        Intent intent = getActivity().getIntent();

        // Later code reads this user's id and photo, so either the extra or the session user must
        // be set.
        this.user = (User) intent.getParcelableExtra("user");
        if (this.user == null) { // no-user from push notif
            this.user = session.getUser();
        }

        currentTab = intent.getIntExtra("tab", 1);

        View v = inflater.inflate(R.layout.user_profile, null);


        headerView = inflater.inflate(R.layout.user_profile_header, null);
        emptyView = inflater.inflate(R.layout.my_list_noresults, null);
        emptyText = (TextView) emptyView.findViewById(R.id.no_results_text);
        // Only the favourites highlight is applied here; other starting tabs keep the header's
        // inflated backgrounds.
        if (currentTab == 3) {
            selectTab(headerView.findViewById(R.id.ll_tab3));
        }

        // set the menu
        setHasOptionsMenu(true);

        gridView = (StaggeredGridView) v.findViewById(R.id.grid_view);
        // Header and footer become grid rows, so scroll positions count them and clicks on them
        // are filtered in onItemClick.
        gridView.addHeaderView(headerView);
        gridView.addFooterView(emptyView);
        // Starts empty; showItemsForTab fills it once LoadProfileItemsTask finishes.
        adapter = new ItemAdapter(getActivity(), R.layout.my_list_item, new ArrayList<Item>());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);

        // scale the default image (the result is not used)
        Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.perfil);
        AppUtils.blur(defaultImage, 50);

        ImageView ivImage = (ImageView) headerView.findViewById(R.id.iv_image);
        ImageView ivBlurredImage = (ImageView) headerView.findViewById(R.id.iv_blurred_image);

        // Without a photo both views get local drawables; with one, the same remote image is
        // loaded twice, blurred for the background and cropped to a circle for the avatar, each
        // with a local placeholder while loading.
        if (user.getPhoto() == null) {
            Picasso.with(getActivity())
                    .load(R.drawable.perfil_fondo)
                    .into(ivBlurredImage);
            Picasso.with(getActivity())
                    .load(R.drawable.perfil)
                    .resizeDimen(R.dimen.user_profile_photo, R.dimen.user_profile_photo)
                    .transform(new CircleTransform())
                    .into(ivImage);
        } else {
            // The address is a fixed prefix followed by the photo's name.
            String url = "http://cdn.example" + user.getPhoto().getName();
            Picasso.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.perfil_fondo)
                    .transform(new BlurTransformation())
                    .into(ivBlurredImage);
            Picasso.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.perfil)
                    .resizeDimen(R.dimen.user_profile_photo, R.dimen.user_profile_photo)
                    .transform(new CircleTransform())
                    .into(ivImage);
        }

        // set the name
        TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
        tvName.setText(user.getFullname());

        // set the ratingbar
        RatingBar rbRating = (RatingBar) headerView.findViewById(R.id.rating_bar);
        // The cast and index assume the bar's progress drawable is a LayerDrawable with at least
        // three layers; layer 2 gets the yellow tint.
        LayerDrawable stars = (LayerDrawable) rbRating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.elrira_yellow), PorterDuff.Mode.SRC_ATOP);
        rbRating.setRating(user.getRating());

        // set the rating text
        TextView tvRatingText = (TextView) headerView.findViewById(R.id.tv_profile_rating);
        tvRatingText.setText(user.getRatingText());

        // show the tab bar
        LinearLayout ll_tabs = (LinearLayout) headerView.findViewById(R.id.ll_tabs);
        ll_tabs.setVisibility(View.VISIBLE);

        // show tab 3 only if the logged user is the profile's user (the session user can be null)
        if (session.getUser() != null) {
            if (user.getId().equals(session.getUser().getId())) {
                RelativeLayout ll_tab3 = (RelativeLayout) headerView.findViewById(R.id.ll_tab3);
                ll_tab3.setVisibility(View.VISIBLE);
            }
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), ItemActivity.class);

        // Rows reporting id -1 open nothing; other rows pass their item to ItemActivity under
        // "item".
        if (id != -1) {
            Item item = (Item) parent.getAdapter().getItem(position);
            intent.putExtra("item", (Parcelable) item);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_edit) {
            // Request code 1 ties the result to onActivityResult, which reloads the profile.
            startActivityForResult(new Intent(getActivity(), UserProfileEditActivity.class), 1);
        }
        // The superclass result is returned even when the edit action was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs before the menu is shown, hiding the edit action inflated in onCreateOptionsMenu both
     * for a logged-out viewer and on another user's profile.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // remove only when the user to show is not the same as the one logged
        if (session.getUser() == null || !session.getUser().getId().equals(user.getId())) {
            menu.removeItem(R.id.action_edit);
        }
    }

    /**
     * Every resume reloads all tabs from the network; without network the old lists and grid stay
     * as they were.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // reset the item lists
            this.soldItems = null;
            this.myItems = null;
            this.favouriteItems = null;

            // the one in the session may have been updated
            if (session.getUser() != null && user.getId().equals(session.getUser().getId())) {
                user = session.getUser();
            }
            // do the request in real time
            adapter.clear();
            // No tab is passed, so all three lists are loaded.
            new LoadProfileItemsTask(this).execute();
        } else {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), R.string.no_internet, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
        }
    }

    /**
     * Runs on every scroll event and requests at most one more page per event for the shown tab.
     * Criteria stay null until the first load, so no page is requested before it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        switch (currentTab) {
            case 1:

                if (myItemsCriteria != null) {
                    // Next page loads once the last row of the loaded pages is visible; with 20
                    // items per page and page 0, from row 20 on, as a fling may pass it. Header
                    // and footer rows count in these numbers.
                    if ((firstVisibleItem + visibleItemCount) >= ((myItemsCriteria.getPage() + 1) * AppGlobals.getInstance(getActivity()).getParameters().getNumberOfItems())) {
                        // Raising the page before the task runs moves the threshold, so later
                        // scroll events do not ask for the same page again; with 20 items per
                        // page, page 1 next triggers once the first visible row plus the visible
                        // count reaches 40.
                        myItemsCriteria.setPage(myItemsCriteria.getPage() + 1);
                        new LoadProfileItemsTask(this, currentTab).execute();
                    }
                }
                break;
            case 2:
                if (soldItemsCriteria != null) {
                    if ((firstVisibleItem + visibleItemCount) >= ((soldItemsCriteria.getPage() + 1) * AppGlobals.getInstance(getActivity()).getParameters().getNumberOfItems())) {
                        soldItemsCriteria.setPage(soldItemsCriteria.getPage() + 1);
                        new LoadProfileItemsTask(this, currentTab).execute();
                    }
                }
                break;
            case 3:
                if (favouriteItemsCriteria != null) {
                    if ((firstVisibleItem + visibleItemCount) >= ((favouriteItemsCriteria.getPage() + 1) * AppGlobals.getInstance(getActivity()).getParameters().getNumberOfItems())) {
                        favouriteItemsCriteria.setPage(favouriteItemsCriteria.getPage() + 1);
                        new LoadProfileItemsTask(this, currentTab).execute();
                    }
                }
                break;
        }
    }

    /**
     * Required by the scroll listener interface; scroll state is not used.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
