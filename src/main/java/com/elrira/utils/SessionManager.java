/*
 * Holds the signed-in session in the "Preferences" file, storing the user and a draw ticket as
 * Gson JSON and reading them back on demand. A single instance, created on the first request,
 * keeps the application context, the preferences and one shared editor that each write commits at
 * once. logout tears the session down in order: a background logout request, deletion of chats
 * through DataProvider, clearing the preferences, closing the Facebook session, and a return to
 * MainActivity.
 */
package com.elrira.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elrira.MainActivity;
import com.elrira.model.User;
import com.elrira.providers.DataProvider;
import com.facebook.Session;
import com.google.gson.Gson;

public final class SessionManager {
	private static SessionManager instance = null;
	Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    
    private SessionManager(Context context) {
         this.context = context.getApplicationContext();
         this.prefs = this.context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
         this.editor = this.prefs.edit();
     }
     
     /**
      * Not synchronized; the application Context of the first caller is kept for the life of the process.
      */
     public static SessionManager getInstance(Context context) {
    	 if (instance == null) {
    		 instance = new SessionManager(context);
    	 }
    	 return instance;
     }
     
     public final void saveUser(User user) {
		 Gson gson = new Gson();
		 this.editor.putString("user", gson.toJson(user));
		 this.editor.commit();
     }
     
     public final void saveDrawTicket(Long drawTicket) {
    	 Gson gson = new Gson();
    	 this.editor.putString("draw_ticket", gson.toJson(drawTicket));
    	 this.editor.commit();
     }
     
     public final boolean isLoggedIn() {
        // Logged in means a user string is stored; its content is not checked.
        return prefs.getString("user", null) != null;
     }
     
     public final User getUser() {
    	 Gson gson = new Gson();
    	 String strUser = prefs.getString("user", null);
    	 // Returns null when no user is stored, because Gson maps a null string to null.
    	 return gson.fromJson(strUser, User.class);
     }
     
     public final void updateUser(User user) {
    	 Gson gson = new Gson();
    	 this.editor.putString("user", gson.toJson(user));
		 this.editor.commit();
     }
     
     public final Long getDrawTicket() {
         Gson gson = new Gson();
    	 String drawTicket = this.prefs.getString("draw_ticket", null);
    	 return gson.fromJson(drawTicket, Long.class);
     }
     
     public final void logout() {
    	 // getUser runs here, before the clear below wipes the stored user.
    	 new ClearUserTask(this).execute(new User[]{getUser()});
    	 DataProvider.deleteAllChats(context);
         this.editor.clear();
         this.editor.commit();
         Session session = Session.getActiveSession();
		 if (session != null) {
			 if (!session.isClosed()) {
				 session.closeAndClearTokenInformation();
			 }
		 } else {
			 // With no active Facebook session, a new one is made active and then closed so that
			 // its cached token is cleared as well.
			 session = new Session(this.context);
			 Session.setActiveSession(session);
			 session.closeAndClearTokenInformation();		  
		 }
		 Intent intent = new Intent(context, MainActivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 // The application context is not an Activity, so the new-task flag is needed to start
		 // MainActivity.
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(intent);
     }
}
