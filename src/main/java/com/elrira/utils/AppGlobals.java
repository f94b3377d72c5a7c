package com.elrira.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.elrira.model.Category;
import com.elrira.model.Collection;
import com.elrira.model.Parameters;
import com.elrira.model.Shop;
import com.google.b.j;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Process-wide cache of app data stored as JSON in the "Globals" preferences.
 */
public final class AppGlobals {
	private static AppGlobals instance = null;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private int counter = 0;
	
	private AppGlobals(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("Globals", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}
	     
	/**
	 * Not synchronized; the first Context passed is kept for the life of the process.
	 */
	public static AppGlobals getInstance(Context context) {
		if (instance == null) {
			instance = new AppGlobals(context);
	    }
		return instance;
	}
	
	public final List<Category> getCategories() {
		j gson = new j();
		// A missing key gives null, and then the list returned is null.
		String strCategories = prefs.getString("Categories", null);
		// A type token is needed because generic list types are erased at runtime.
		Type type = new CategoryListToken(this).b();
		List<Category> categories = (List<Category>)gson.a(strCategories, type);
		return categories;
	}
	     
	public final void setLastLocation(Location location) {
		j gson = new j();
		// Location is stored by serialising its fields; getLastLocation rebuilds it the same way.
		this.editor.putString("Last_Location", gson.a(location));
		this.editor.commit();
	}
	
	public final void setParameters(Parameters parameters) {
		j gson = new j();
		this.editor.putString("Parameters", gson.a(parameters));
		this.editor.commit();
	}

	public final void setItemChanged(Boolean changed) {
	    this.editor.putBoolean("Item_Changed", changed);
	    this.editor.commit();
	}
	
	public final void setCategories(List<Category> categories) {
		j gson = new j();
		this.editor.putString("Categories", gson.a(categories));
		this.editor.commit();
	}
	
	public final List<Collection> getCollections() {
		j gson = new j();
		String strCollections = prefs.getString("Collections", null);
		Type type = new CollectionListToken(this).b();
		List<Collection> collections = (List<Collection>)gson.a(strCollections, type);
		return collections;
	}
	
	public final void setFirstTime(Boolean firstTime) {
	    this.editor.putBoolean("First_Time", firstTime);
	    this.editor.commit();
	}
	
	public final void setCollections(List<Collection> collections) {
		j gson = new j();
		this.editor.putString("Collections", gson.a(collections));
		this.editor.commit();
	}
	
	public final List<Shop> getShops() {
		j gson = new j();
		String strShops = prefs.getString("Shops", null);
		Type type = new ShopListToken(this).b();
	    List<Shop> shops = (List<Shop>)gson.a(strShops, type);
	    return shops;
	}
	
	public final void setShops(List<Shop> shops) {
		j gson = new j();
		this.editor.putString("Shops", gson.a(shops));
		this.editor.commit();
	}
	
	/**
	 * Returns null if no location was ever saved.
	 */
	public final Location getLastLocation() {
		j gson = new j();
		String strLocation = prefs.getString("Last_Location", null);
		Location location = (Location)gson.a(strLocation, Location.class);
		return location;
	}
	
	public final boolean isItemChanged() {
	    boolean changed = false;
	    changed = prefs.getBoolean("Item_Changed", false);
	    return changed;
	}

	public final Parameters getParameters() {
		j gson = new j();
		String strParameters = prefs.getString("Parameters", null);
		Parameters parameters = (Parameters)gson.a(strParameters, Parameters.class);
		return parameters;
	}

	/**
	 * Defaults to true, so a fresh install counts as the first run.
	 */
	public final boolean isFirstTime() {
		boolean firstTime = true;
		firstTime = prefs.getBoolean("First_Time", true);
		return firstTime;
	}
}
