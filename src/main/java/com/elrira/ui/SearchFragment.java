/*
 * Screen for editing the saved item search criteria, which are loaded when the view is created.
 * The criteria are shown in the text field, the distance and order radio groups, the price fields,
 * the location label and the category checkboxes. The last three recent searches are listed under
 * the form. The location is picked in MapViewActivity and returned through onActivityResult. When
 * the accept menu item is tapped, the criteria are rebuilt from the views, any non-empty text is
 * saved as a recent search, and the criteria are returned to the hosting activity, which then
 * finishes.
 */
package com.elrira.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrira.MapViewActivity;
import com.elrira.R;
import com.elrira.commons.enums.OrderByEnum;
import com.elrira.commons.utils.ItemCriteria;
import com.elrira.custom.CustomFragment;
import com.elrira.model.Category;
import com.elrira.model.Location;
import com.elrira.providers.DataProvider;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.AppUtils;
import com.elrira.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public final class SearchFragment extends CustomFragment {
	private ItemCriteria criteria;
	private List<Category> categories;
	private View rootView;
	private TextView locationText;
	private TextView deleteButton;

	/**
	 * Package-private so the click listeners in this package can read or replace the text.
	 */
	EditText searchField;

	/**
	 * Updates the select location label with current selected city
	 */
	private void updateLocationLabel() {
		// Appends the city in brackets only when one is set; for a city "Lima" the label becomes
		// the resource text followed by " (Lima)".
		String label = getResources().getString(R.string.change_location);
		if (criteria.getCity() != null && !criteria.getCity().isEmpty()) {
			label += " (" + criteria.getCity() + ")";
		}

		locationText.setText(label);
	}

	/**
	 * Populates the categories
	 *
	 * @param view
	 */
	private void populateCategories(View view) {
		// Checkboxes are added in the same order as the categories list, and the accept handler
		// depends on this, because it maps child index i back to categories.get(i).
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_categories);
		for (Category category : categories) {
			CheckBox checkBox = new CheckBox(getActivity());
			checkBox.setText(category.getName());
			checkBox.setTextColor(getResources().getColor(R.color.elrira_gray));
			checkBox.setButtonDrawable(R.drawable.checkbox);
			// Converts dp to pixels with rounding; at density 2.0, 15 * 2 + 0.5 = 30.5 gives 30 px
			// of vertical padding and 40 * 2 + 0.5 = 80.5 gives 80 px on the left.
			float scale = getResources().getDisplayMetrics().density;
			int paddingY = (int) (15 * scale + 0.5f);

			checkBox.setPadding((int) (scale * 40 + 0.5f), paddingY, 0, paddingY);

			// A checkbox is pre-checked when its category id appears in the saved ids; a null id
			// array leaves every box unchecked.
			if (criteria.getCategories() != null) {
				String[] categoryIds = criteria.getCategories();
				for (String categoryId : categoryIds) {
					if (categoryId.equals(category.getId()))
						checkBox.setChecked(true);
				}
			}

			rg.addView(checkBox);
		}
	}

	/**
	 * Loads last searches into different linear layouts
	 */
	final void loadLastSearches() {
		// Needs rootView, so it can only run after onCreateView has inflated it; the delete
		// listener calls it again to redraw the list.
		LayoutInflater li = LayoutInflater.from(getActivity());
		LinearLayout lastSearchesLayout = (LinearLayout) rootView
				.findViewById(R.id.last_searches);
		lastSearchesLayout.setVisibility(View.GONE);

		LinearLayout lastSearchesList = (LinearLayout) rootView
				.findViewById(R.id.last_searches2);
		// Clears earlier rows so a reload after a delete does not show duplicates.
		lastSearchesList.removeAllViews();

		// Newest first by _ID, so the loop below shows the most recent searches.
		Cursor cursor = getActivity().getContentResolver().query(
				DataProvider.lastSearchesUri, new String[] { "text" }, null, null,
				BaseColumns._ID + " desc");
		if (cursor != null) {
			// Shows at most three rows and stops early when the cursor runs out. The header only
			// becomes visible once at least one row exists.
			for (int i = 0; i < 3; i++) {
				if (cursor.moveToNext()) {
					lastSearchesLayout.setVisibility(View.VISIBLE);

					View v = li
							.inflate(R.layout.search_last_search, null);

					TextView text = (TextView) v.findViewById(R.id.text);
					text.setText(cursor.getString(0));
					text.setTextColor(getResources().getColor(
							R.color.elrira_gray));
					text.setOnClickListener(new RecentSearchClickListener(
							this));

					TextView cross = (TextView) v.findViewById(R.id.cross);
					cross.setTextColor(getResources().getColor(
							R.color.elrira_gray));
					cross.setOnClickListener(new RecentSearchDeleteClickListener(
							this));

					lastSearchesList.addView(v);
				} else {
					break;
				}
			}

			cursor.close();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 matches the one used by onClickLocation; a cancelled pick or missing data
		// leaves the criteria unchanged.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			Location location = data.getParcelableExtra("location");

			// getY() is stored at index 0 and getX() at index 1, the same indexes onClickLocation
			// reads when it builds the Location it sends to the map.
			criteria.setLocation(new Double[] { location.getY(), location.getX() });
			criteria.setCity(location.getTag());
			updateLocationLabel();

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClickLocation(View view) {
		Intent intent = new Intent(getActivity(), MapViewActivity.class);
		// Sends the current criteria location to the map screen; the picked location comes back in
		// onActivityResult under the same "location" key.
		intent.putExtra("edit", true);
		intent.putExtra("location",
				(Parcelable) new Location(criteria.getLocation()[0], criteria.getLocation()[1]));
		startActivityForResult(intent, 2);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.accept, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search, null);
		// Lets this fragment add the accept item in onCreateOptionsMenu.
		setHasOptionsMenu(true);

		getActivity().getApplication();
		// Falls back to an empty list, so populateCategories and the accept loop can iterate
		// without null checks.
		categories = AppGlobals.getInstance(getActivity()).getCategories() != null ? AppGlobals
				.getInstance(getActivity()).getCategories() : new ArrayList<Category>();

		// I. Obtain references for difference layout elements
		searchField = (EditText) rootView.findViewById(R.id.search_field);
		locationText = (TextView) rootView.findViewById(R.id.location);

		// The order matters: searchField, rootView and criteria must all be set before
		// populateView, which reads each of them.
		deleteButton = (TextView) rootView
				.findViewById(R.id.search_delete_button);
		deleteButton.setOnClickListener(new ClearSearchFieldClickListener(this));
		// II. Retrieve criteria and store it in a field
		criteria = AppUtils.loadCriteria(getActivity());

		// III. Pre-populate screen with initial values based on
		// current criteria
		populateView(rootView);

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.accept:
				// Each field is rebuilt from the views rather than patched, so anything left at
				// its default clears that part of the criteria.
				UiHelper.hideKeyboard(getActivity());

				Intent data = new Intent();

				// 1. Store categories
				RadioGroup categoriesGroup = (RadioGroup) getView().findViewById(
						R.id.rg_categories);
				List<String> categoryIds = new ArrayList<String>();
				// Relies on rg_categories holding the checkboxes in category order; checked box i
				// becomes categories.get(i).getId().
				for (int i = 0; i < categoriesGroup.getChildCount(); i++) {
					CheckBox checkBox = (CheckBox) categoriesGroup.getChildAt(i);
					if (checkBox.isChecked()) {
						categoryIds.add(categories.get(i).getId());
					}
				}

				// No selected categories is stored as null, not as an empty array.
				if (categoryIds.size() == 0) {
					criteria.setCategories(null);
				} else {
					criteria.setCategories(categoryIds
							.toArray(new String[categoryIds.size()]));
				}

				// 2. Store search text
				String text = searchField.getText().toString();
				if (text.isEmpty()) {
					criteria.setText(null);
				} else {
					// Every accepted non-empty text is inserted as a new recent search; the shown
					// code does not check for earlier identical entries.
					ContentValues cv = new ContentValues(1);
					cv.put("text", text);
					getActivity().getContentResolver().insert(DataProvider.lastSearchesUri,
							cv);

					criteria.setText(text);
				}

				// 3. Store max distance
				int checkedRadioButtonId = ((RadioGroup) getView().findViewById(
						R.id.rg_distance)).getCheckedRadioButtonId();

				// Reset first so the default radio button means no distance limit.
				criteria.setMaxDistance(null);
				if (checkedRadioButtonId != R.id.radio_distance_default) {
					RadioButton distanceRadioButton = (RadioButton) getView()
							.findViewById(checkedRadioButtonId);

					// The button's tag holds the distance as text; a tag of "10" gives a max
					// distance of 10. populateView looks the button up by the same tag string.
					int maxDistance = Integer
							.parseInt((String) distanceRadioButton.getTag());

					criteria.setMaxDistance(maxDistance);
				}

				// 4. Store min and max price
				EditText maxPriceText = (EditText) getView().findViewById(
						R.id.max_price);
				EditText minPriceText = (EditText) getView().findViewById(
						R.id.min_price);

				String maxPrice = maxPriceText.getText().toString();
				String minPrice = minPriceText.getText().toString();

				// An empty field stores null; otherwise the text is parsed as an integer.
				criteria.setMaxPrice(maxPrice.isEmpty() ? null : Integer
						.parseInt(maxPrice));
				criteria.setMinPrice(minPrice.isEmpty() ? null : Integer
						.parseInt(minPrice));

				// 5. Store order by
				int orderGroupId = ((RadioGroup) getView().findViewById(
						R.id.rg_order)).getCheckedRadioButtonId();
				RadioButton selectedRadioOrderOption = (RadioButton) getView()
						.findViewById(orderGroupId);
				// The checked order button's tag must be an OrderByEnum constant name;
				// populateView checks the button whose tag equals orderBy.toString().
				OrderByEnum orderBy = OrderByEnum.valueOf((String) selectedRadioOrderOption
						.getTag());
				criteria.setOrderBy(orderBy);

				// Returns the updated criteria to the host activity under "itemCriteria" and
				// closes the screen.
				data.putExtra("itemCriteria", criteria);
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Prepopulates search view
	 *
	 * @param v
	 */
	private void populateView(View v) {
		// Writes criteria into the views in the same shape the accept handler reads back, so
		// opening and accepting without edits keeps the values.
		searchField.setText(criteria.getText());

		// distance
		RadioGroup rg = (RadioGroup) v.findViewById(R.id.rg_distance);
		RadioButton distanceButton;
		if (criteria.getMaxDistance() == null) {
			distanceButton = (RadioButton) v
					.findViewById(R.id.radio_distance_default);
			distanceButton.setChecked(true);
		} else {
			// A distance button tagged with this value must exist in the group, or distanceButton is null.
			distanceButton = (RadioButton) UiHelper.findChildByTag(rg, String.valueOf(criteria.getMaxDistance()));
			distanceButton.setChecked(true);
		}

		// price
		EditText maxPrice = (EditText) v.findViewById(R.id.max_price);
		EditText minPrice = (EditText) v.findViewById(R.id.min_price);

		maxPrice.setText(criteria.getMaxPrice() == null ? "" : criteria.getMaxPrice()
				.toString());
		minPrice.setText(criteria.getMinPrice() == null ? "" : criteria.getMinPrice()
				.toString());

		// order
		rg = (RadioGroup) v.findViewById(R.id.rg_order);
		// With no saved order, the layout's initial selection is kept.
		if (criteria.getOrderBy() != null) {
			((RadioButton) UiHelper.findChildByTag(rg, criteria.getOrderBy().toString())).setChecked(true);
		}

		//location
		updateLocationLabel();
		// These run last because they need criteria, categories and rootView, which onCreateView
		// sets before calling this method.
		populateCategories(v);
		loadLastSearches();
	}
}
