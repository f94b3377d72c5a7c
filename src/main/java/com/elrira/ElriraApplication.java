package com.elrira;

import android.app.Application;

import com.elrira.remote.CategoryService;
import com.elrira.remote.ChatService;
import com.elrira.remote.CollectionService;
import com.elrira.remote.DeviceService;
import com.elrira.remote.ErrorService;
import com.elrira.remote.GeocodingService;
import com.elrira.remote.ItemService;
import com.elrira.remote.LockerClient;
import com.elrira.remote.ParametersClient;
import com.elrira.remote.ShopClient;
import com.elrira.remote.TicketClient;
import com.elrira.remote.UserClient;

/**
 * Builds one instance of each remote client per process. Activities reach them through these
 * public fields, which stay null until onCreate has run.
 */
public class ElriraApplication extends Application {

	public ItemService dataFetcher;
	
	public CategoryService categoryService;
	
	public UserClient preferenceStore;
	
	public ChatService notifier;
	
	public CollectionService cacheStore;
	
	public ErrorService appData;
	
	public ShopClient imageLoader;
	
	public LockerClient itemSync;
	
	public DeviceService chatSync;
	
	public GeocodingService locationTracker;
	
	public ParametersClient itemDataSync;
	
	public TicketClient analyticsTracker;
	
	@Override
	public void onCreate() {

		// The framework's onCreate must run before any client is constructed here.
		super.onCreate();
		
		dataFetcher = new ItemService();
		
		categoryService = new CategoryService();
		
		preferenceStore = new UserClient();
		
		notifier = new ChatService();
		
		cacheStore = new CollectionService();
		
		appData = new ErrorService();
		
		imageLoader = new ShopClient();
		
		itemSync = new LockerClient();
		
		chatSync = new DeviceService();
		
		locationTracker = new GeocodingService();
		
		itemDataSync = new ParametersClient();
		
		analyticsTracker = new TicketClient();

	}
	
}
