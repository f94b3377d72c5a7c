/*
 * Keeps app-wide data in the "Globals" preferences file: categories, collections, shops and
 * parameters as Gson JSON, the last location as a latitude-longitude pair, and two flags. A single
 * instance, created on the first request, holds the preferences and one editor that every setter
 * reuses and commits at once. Getters parse the stored value on each call and return null, or the
 * flag's default, when nothing has been stored.
 */
package com.elrira.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.elrira.model.Category;
import com.elrira.model.Collection;
import com.elrira.model.Parameters;
import com.elrira.model.Shop;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class AppGlobals {
	/**
	 * Created lazily by getInstance without locking, and kept with the Context passed on that
	 * first call.
	 */
	private static AppGlobals instance = null;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	private AppGlobals(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("Globals", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}
	     
	public static AppGlobals getInstance(Context context) {
		if (instance == null) {
			instance = new AppGlobals(context);
	    }
		return instance;
	}
	
	public final List<Category> getCategories() {
		Gson gson = new Gson();
		String strCategories = prefs.getString("Categories", null);
		// The token keeps the List<Category> element type that erasure would lose, so Gson builds
		// Category objects rather than maps.
		Type type = new CategoryListToken().getType();
		// Gson returns null for a null string, so this is null until setCategories has run.
		return gson.fromJson(strCategories, type);
	}
	     
	public final void setLastLocation(Location location) {
		Gson gson = new Gson();
		// Only the coordinates are stored (the framework Location's extras Bundle does not
		// serialise); getLastLocation rebuilds a Location from them.
		this.editor.putString("Last_Location", gson.toJson(new double[] { location.getLatitude(), location.getLongitude() }));
		// commit writes synchronously on the calling thread before it returns.
		this.editor.commit();
	}
	
	public final void setParameters(Parameters parameters) {
		Gson gson = new Gson();
		this.editor.putString("Parameters", gson.toJson(parameters));
		this.editor.commit();
	}

	/**
	 * putBoolean takes a primitive, so a null argument fails on unboxing.
	 */
	public final void setItemChanged(Boolean changed) {
	    this.editor.putBoolean("Item_Changed", changed);
	    this.editor.commit();
	}
	
	public final void setCategories(List<Category> categories) {
		Gson gson = new Gson();
		this.editor.putString("Categories", gson.toJson(categories));
		this.editor.commit();
	}
	
	public final List<Collection> getCollections() {
		Gson gson = new Gson();
		String strCollections = prefs.getString("Collections", null);
		Type type = new CollectionListToken().getType();
		return gson.fromJson(strCollections, type);
	}
	
	public final void setFirstTime(Boolean firstTime) {
	    this.editor.putBoolean("First_Time", firstTime);
	    this.editor.commit();
	}
	
	public final void setCollections(List<Collection> collections) {
		Gson gson = new Gson();
		this.editor.putString("Collections", gson.toJson(collections));
		this.editor.commit();
	}
	
	public final List<Shop> getShops() {
		Gson gson = new Gson();
		String strShops = prefs.getString("Shops", null);
		Type type = new ShopListToken().getType();
	    return gson.fromJson(strShops, type);
	}
	
	public final void setShops(List<Shop> shops) {
		Gson gson = new Gson();
		this.editor.putString("Shops", gson.toJson(shops));
		this.editor.commit();
	}
	
	public final Location getLastLocation() {
		Gson gson = new Gson();
		String strLocation = prefs.getString("Last_Location", null);
		double[] coordinates = gson.fromJson(strLocation, double[].class);
		// When nothing is stored the result is null rather than a Location.
		if (coordinates == null) {
			return null;
		}
		// Rebuilt from the stored pair: [40.5, -3.7] gives latitude 40.5 and longitude -3.7, with
		// "Last_Location" as the provider name.
		Location location = new Location("Last_Location");
		location.setLatitude(coordinates[0]);
		location.setLongitude(coordinates[1]);
		return location;
	}
	
	public final boolean isItemChanged() {
	    // Defaults to false when the flag has never been written.
	    return prefs.getBoolean("Item_Changed", false);
	}

	public final Parameters getParameters() {
		Gson gson = new Gson();
		String strParameters = prefs.getString("Parameters", null);
		return gson.fromJson(strParameters, Parameters.class);
	}

	public final boolean isFirstTime() {
		// Defaults to true, so a fresh install counts as a first run until setFirstTime(false) is
		// stored.
		return prefs.getBoolean("First_Time", true);
	}
}
