/*
 * Shows a paged staggered grid of geo items for the tab passed in the "tab" argument. Tab 2 lists
 * VIP items, tab 3 lists items newer than a configured number of days, and any other tab uses
 * saved or fresh search criteria. Each tab's criteria go through loadItems to ItemSearchTask,
 * which appends to the shared adapter and sets the title. Scrolling to the end of a page loads the
 * next one, pull-to-refresh clears and reloads from page 0, and the reset and retry listeners
 * replace the criteria. On tab 1 with the draw enabled, a header shows a signed-out row or ticket
 * rows, swapped every 5 s between onStart and onStop.
 */
package com.elrira.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrira.ElriraApplication;
import com.elrira.ItemActivity;
import com.elrira.R;
import com.elrira.adapters.GeoItemAdapter;
import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.commons.utils.ItemCriteria;
import com.elrira.custom.CustomFragment;
import com.elrira.model.Category;
import com.elrira.model.Collection;
import com.elrira.model.GeoItem;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.AppUtils;
import com.elrira.utils.NetworkUtils;
import com.elrira.utils.SessionManager;
import com.etsy.android.grid.StaggeredGridView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Date;

/**
 * Main list fragment
 */
public final class MainListFragment extends CustomFragment
        implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /** Current root view */
	View rootView;
	/** Loading animation */
    SwipeRefreshLayout swipeContainer;
	/** Application global settings */
    ElriraApplication app;
    /** Session and user settings manager */
    SessionManager session;
    /** Current tab index */
	private int tab;
	/** Search criteria for current listed items */
	private ItemCriteria searchCriteria;
	/** VIP criteria */
	private ItemCriteria vipCriteria;
	/** New criteria */
	private ItemCriteria newCriteria;
	/** Item grid view */
	private StaggeredGridView gridView;
	/** Title view */
	private TextView titleView;
	/** Header row with the draw ticket number */
	View ticketRow;
	/** Header row wishing good luck in the draw */
	View goodLuckRow;
    /** Lottery ticket number view */
	TextView ticketNumberView;
    /** Current item list view adapter */
	GeoItemAdapter adapter;
    /** Event handler */
    final Handler handler = new Handler();
    /** Toggle header timer task */
    private Runnable headerToggleTask;


    /**
     * Updates the title at the top of the list
     *
     * @param position Position of the item in the current page view
     */
    void updateTitle(int position) {
		// Title precedence on tab 1 is explicit title, then collection name, then category name or
		// count, then price range, and only then a distance phrase. Tabs 2 and 3 get fixed
		// strings, and any other tab leaves the title empty while items are listed.
		StringBuilder sb = new StringBuilder();
		if (adapter.getCount() > 0) {
			if (tab == 1) {
				if (searchCriteria.getTitle()!=null) {
					sb.append(searchCriteria.getTitle());											
				} else if (searchCriteria.getCollection()!=null) {
					// Linear scan of the cached collections. If no id matches, nothing is appended
					// and the title stays empty.
					for (Collection collection : AppGlobals.getInstance(getActivity()).getCollections()) {
						if (collection.getId().equals(searchCriteria.getCollection())) {
							sb.append(collection.getName());
						}
					}						
				} else if (searchCriteria.getCategories()!=null) {
					// A single category shows its name; several show a count, e.g. three
					// categories fill number_categories with 3.
					if (searchCriteria.getCategories().length==1) {
						for (Category category : AppGlobals.getInstance(getActivity()).getCategories()) {
							if (category.getId().equals(searchCriteria.getCategories()[0])) {
								sb.append(category.getName());
							}
						}						
					}
					else {
						sb.append(String.format(getResources().getString(R.string.number_categories),searchCriteria.getCategories().length));
					}
				} else if (searchCriteria.getMinPrice()!=null && searchCriteria.getMaxPrice()!=null ) {
					sb.append(String.format(getResources().getString(R.string.main_header_from_to),searchCriteria.getMinPrice(),searchCriteria.getMaxPrice()));						
				} else if (searchCriteria.getMinPrice()!=null) {
					sb.append(String.format(getResources().getString(R.string.main_header_from),searchCriteria.getMinPrice()));						
				} else if (searchCriteria.getMaxPrice()!=null) {
					sb.append(String.format(getResources().getString(R.string.main_header_to),searchCriteria.getMaxPrice()));						
				} else {
					// The distance comes from the item at the given position, which onScroll sets
					// to the top visible row, so this title changes as the user scrolls.
					double distance = adapter.getItem(position).getDistance().getValue();
					String text = getResources().getString(R.string.products);
					// Non-empty query text replaces the generic "products" label and is wrapped in
					// quotes.
					if (searchCriteria.getText()!=null && !searchCriteria.getText().isEmpty()) {
						text = "\"" + searchCriteria.getText() + "\"";
					}
					// -1 stands for no maximum distance and falls to the default branch. Limits 1,
					// 5 and 10 pick fixed phrases; any other limit, e.g. 20, or none uses the
					// item's distance rounded up, so 2.3 shows as 3.
					int maxDistance = -1;
					if (searchCriteria.getMaxDistance()!=null) {
						maxDistance = searchCriteria.getMaxDistance();
					}
					switch (maxDistance) {
						case 1: sb.append(String.format(getResources().getString(R.string.main_header_close), text));
						        break;
						case 5: sb.append(String.format(getResources().getString(R.string.main_header_quarter), text));
						        break;
						case 10: sb.append(String.format(getResources().getString(R.string.main_header_town), text));
						         break;
						default: sb.append(String.format(getResources().getString(R.string.main_header1), text, (int) Math.ceil(distance)));
					}
					// The city, when set, follows whichever distance phrase was chosen, in
					// parentheses.
					if (searchCriteria.getCity()!=null && !searchCriteria.getCity().isEmpty()) {
						sb.append(" (" + searchCriteria.getCity() + ")");
					}
				}
			} else if(tab == 2) {
				sb.append(getResources().getString(R.string.main_vip));
			} else if(tab == 3) {
				sb.append(getResources().getString(R.string.main_new));
			}
		} else {
			// An empty adapter shows the no-results title whatever the tab.
			sb.append(getResources().getString(R.string.noresults));
		}
		titleView.setText(sb.toString());		
	}

    /**
     * Warn to the user if there is no GPS information
     *
     * @param location Location information captured from the user device
     */
    private void warnIfNoGps(Location location) {
 	   if (location==null) {
		   Crouton.makeText(getActivity(), R.string.no_gps, Style.INFO).show();
	   }
    }

    /**
     * Load items from the server
     *
     * @param criteria Search criteria
     */
    private void loadItems(ItemCriteria criteria) {
    	// Without a network only an alert is shown and no task starts.
    	if (NetworkUtils.isNetworkAvailable(getActivity())) {
   			new ItemSearchTask(this, criteria).execute();
   		} else {
   			Crouton.makeText(getActivity(), R.string.no_internet, Style.ALERT).show();
   		}
    }

    /**
     * Returns the current selected tab search criteria
     *
     * @return The current selected search criteria
     */
    private ItemCriteria currentCriteria() {
    	// Tabs 2 and 3 have their own criteria. Every other tab value, including 0 from missing
    	// arguments, shares searchCriteria.
    	ItemCriteria criteria;
    	if (tab == 2) {
    		criteria = vipCriteria;
    	} else if (tab == 3) {
    		criteria = newCriteria;
    	} else {
    		criteria = searchCriteria;
    	}
    	return criteria;
    }

    @Override
    public final void onRefresh() {
        // The spinner is stopped by a fixed 3000 ms timer on a new Handler, not by the load
        // finishing.
        new Handler().postDelayed(new StopRefreshSpinnerTask(this), 3000);
        // Clearing first makes the reloaded page 0 replace the list instead of being appended to
        // it by ItemSearchTask.
        adapter.clear();
        ItemCriteria criteria = currentCriteria();
		criteria.setPage(0);
		// The page size is reset to the configured number of items, the same figure onScroll uses
		// for its page boundaries.
		criteria.setSize(AppGlobals.getInstance(getActivity()).getParameters().getNumberOfItems());
		loadItems(criteria);
    }

   /**
 * Reset search criteria to default. Used only with the main tab
	*/
   public final void resetSearchCriteria() {
		// Only tab 1 can be reset; on other tabs the reset and retry clicks do nothing.
		if (tab==1) {
		   warnIfNoGps(AppGlobals.getInstance(getActivity()).getLastLocation());
		   // Saving makes these fresh criteria the ones restored the next time this view is
		   // created.
		   searchCriteria = AppUtils.newCriteria(getActivity(), AppGlobals.getInstance(getActivity()).getLastLocation());
		   AppUtils.saveCriteria(getActivity(), searchCriteria);
		   // The adapter is cleared before the load so the new results do not append to the old
		   // ones.
		   adapter.clear();				
		   loadItems(searchCriteria);		   
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		session = SessionManager.getInstance(getActivity());
		rootView = inflater.inflate(R.layout.main, null);

        // The application object holds the item and ticket services that ItemSearchTask and
        // TicketLoadTask reach through this field.
        app = (ElriraApplication) getActivity().getApplication();
		Location location = AppGlobals.getInstance(getActivity()).getLastLocation();
	   
		titleView = (TextView) rootView.findViewById(R.id.txt_title);
	   
		// Search clear button listener
	    ImageView clearSearchButton = (ImageView) rootView.findViewById(R.id.txt_cross);		
		clearSearchButton.setOnClickListener(new ResetSearchClickListener(this));  	
	   
		// No results view listener
		LinearLayout noResults = (LinearLayout) rootView.findViewById(R.id.no_results);
		noResults.setOnClickListener(new RetrySearchClickListener(this));  	
		
	   gridView = (StaggeredGridView) rootView.findViewById(R.id.grid_view);
	   // Missing arguments give tab 0, which takes the same path as tab 1 below apart from the
	   // draw header and the title text.
	   tab = getArguments() != null ? getArguments().getInt("tab") : 0;
	
	// Header layout inflate (if main tab with draw enabled)
	if (AppGlobals.getInstance(getActivity()).getParameters().getDrawEnabled() && tab==1) {
		// The header exists only on tab 1 with the draw enabled. onStart checks the same
		// condition, plus a signed-in user, before starting the toggle, because ticketRow and
		// goodLuckRow are assigned only here.
		View headerLayout = getActivity().getLayoutInflater().inflate(R.layout.list_item_header, null);
		
		// Signed-out users see the unregistered row. Signed-in users start on the ticket row, and
		// the good-luck row appears only through the toggle.
		if (session.getUser()==null) {
			headerLayout.findViewById(R.id.ll_unregistered).setVisibility(View.VISIBLE);
		} else {
		    ticketRow = headerLayout.findViewById(R.id.ll_registered1);
			goodLuckRow = headerLayout.findViewById(R.id.ll_registered2);
			ticketRow.setVisibility(View.VISIBLE);			
			ticketNumberView = (TextView) headerLayout.findViewById(R.id.ticket_number);
			// Ticket number loading if necessary
			if (session.getDrawTicket() == null) {
				// The ticket number is cached in the session and fetched only when absent;
				// TicketLoadTask saves it on success.
				new TicketLoadTask(this).execute();
			} else {
				ticketNumberView.setText(String.valueOf(session.getDrawTicket()));
			}
		}
		// The header is attached before the adapter is set below.
		gridView.addHeaderView(headerLayout);
	}

	   // The adapter starts empty and is filled only by ItemSearchTask pages.
	   adapter = new GeoItemAdapter(getActivity(), R.layout.list_item, new ArrayList<GeoItem>());
	   adapter.clear();		
	   gridView.setAdapter(adapter);
	   gridView.setOnItemClickListener(this);
	   gridView.setOnScrollListener(this);
	   
	    swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorScheme(R.color.menu_yellow, R.color.menu_gray_text, R.color.menu_yellow, R.color.menu_gray_text);
		
        // If it's not VIP or New, then we'll show the header
		if (tab==2) {
			// The VIP tab narrows the default criteria to the VIP status alone.
			vipCriteria = AppUtils.newCriteria(getActivity(), location);
            vipCriteria.setStatuses(new String[]{ItemStatusEnum.VIP.toString()});
            loadItems(vipCriteria);
		} else if (tab==3) {
			newCriteria = AppUtils.newCriteria(getActivity(), location);
			// The cutoff is now minus N days in milliseconds, passed as maxDate. 24L makes the
			// product long arithmetic, so e.g. 30 days gives 2,592,000,000 ms, beyond int range,
			// without overflow.
			Date newDate = new Date(System.currentTimeMillis() - AppGlobals.getInstance(getActivity()).getParameters().getNumberOfDaysNew() * 24L * 60 * 60 * 1000);
			newCriteria.setMaxDate(newDate.getTime());
			loadItems(newCriteria);			
		} else {
			// The search header with its clear button is shown only on this branch.
			rootView.findViewById(R.id.ll_header).setVisibility(View.VISIBLE);		
			// Criteria saved earlier are restored. Only when none exist are new ones built from
			// the last location, with a GPS warning if there is no fix, and then saved.
			searchCriteria = AppUtils.loadCriteria(getActivity());
			if (searchCriteria==null) {
				warnIfNoGps(location);
				searchCriteria = AppUtils.newCriteria(getActivity(), location);
				AppUtils.saveCriteria(getActivity(), searchCriteria);
			}
			// Restored criteria also restart at page 0 with the configured page size.
			searchCriteria.setPage(0);
			searchCriteria.setSize(AppGlobals.getInstance(getActivity()).getParameters().getNumberOfItems());
			loadItems(searchCriteria);			
		}
		
		
	    return rootView;
	}

	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// A row id of -1 is ignored. Otherwise the item is read through the parent's adapter at
		// the reported position, and its content goes to ItemActivity as the Parcelable extra
		// "item".
		if (id!=-1) {
       	 Intent intent = new Intent(getActivity(), ItemActivity.class);
		 intent.putExtra ("item", ((Parcelable)((GeoItem)parent.getAdapter().getItem(position)).getContent()));
		 startActivity(intent);
		}
	}


    @Override
    public final void onResume() {
	   super.onResume();
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	ItemCriteria criteria = currentCriteria();
		if (criteria!=null) {
			// Header rows are subtracted so the title reads the adapter's own index, clamped to 0
			// while the header itself is the first visible row.
			updateTitle(Math.max(0, firstVisibleItem - gridView.getHeaderViewsCount()));
			// The next page loads once the last visible row reaches the end of the current page,
			// e.g. page 0 with 20 items loads page 1 when rows 0–19 are shown, as a fling may pass
			// it. Header rows (the draw) are left out of the count.
			if (firstVisibleItem+visibleItemCount-gridView.getHeaderViewsCount() >= (criteria.getPage() + 1) * AppGlobals.getInstance(getActivity()).getParameters().getNumberOfItems()) {
				// The page is advanced before loading, and ItemSearchTask appends the new page
				// below the existing items.
				criteria.setPage(criteria.getPage() + 1);
				loadItems(criteria);
			}
		}
	}

	@Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) { }
	@Override
    public final void onStart() {
		super.onStart();
		// Same condition as the header creation in onCreateView plus a signed-in user, so
		// ticketRow and goodLuckRow exist when the toggle runs.
		if (AppGlobals.getInstance(getActivity()).getParameters().getDrawEnabled() && tab==1 && session.getUser()!=null) {
			headerToggleTask = new DrawHeaderToggleTask(this);
			// The first swap comes after 5 s. DrawHeaderToggleTask then posts itself again every 5
			// s on this handler.
			handler.postDelayed(headerToggleTask, 5000);			
		}
	}

	@Override
    public final void onStop() {
		// Removing the callback is what ends the self-reposting toggle loop; onStart posts a new
		// one.
		handler.removeCallbacks(headerToggleTask);
		super.onStop();
	}

}
