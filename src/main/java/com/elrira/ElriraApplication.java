/*
 * Builds one instance of each remote service and client when the process starts. It exposes them
 * as public fields, so other code reaches them through the Application object. Android creates the
 * Application before any activity, so the fields are set before activities run.
 */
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

public class ElriraApplication extends Application {

	/**
	 * The fields are public and not final, so any code holding the application can read or replace
	 * them.
	 */
	public ItemService itemService;
	
	public CategoryService categoryService;
	
	public UserClient userClient;
	
	public ChatService chatService;
	
	public CollectionService collectionService;
	
	public ErrorService errorService;
	
	public ShopClient shopClient;
	
	public LockerClient lockerClient;
	
	public DeviceService deviceService;
	
	public GeocodingService geocodingService;
	
	public ParametersClient parametersClient;
	
	public TicketClient ticketClient;
	
	@Override
	public void onCreate() {

		super.onCreate();
		
		// Each constructor takes no arguments, so the order of these assignments adds no
		// dependency between them.
		itemService = new ItemService();
		
		categoryService = new CategoryService();
		
		userClient = new UserClient();
		
		chatService = new ChatService();
		
		collectionService = new CollectionService();
		
		errorService = new ErrorService();
		
		shopClient = new ShopClient();
		
		lockerClient = new LockerClient();
		
		deviceService = new DeviceService();
		
		geocodingService = new GeocodingService();
		
		parametersClient = new ParametersClient();
		
		ticketClient = new TicketClient();

	}
	
}
