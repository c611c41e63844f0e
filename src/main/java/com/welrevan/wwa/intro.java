/*
 * Acts as a splash screen. It fixes the language setting from the device locale on first run,
 * prepares the database through DataBaseHelper, and after three seconds replaces itself with
 * TabView. The delay is a STOPSPLASH message posted to splashHandler, and onDestroy withdraws that
 * message.
 */
package com.welrevan.wwa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.AppEventsLogger;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;

 public class intro extends Activity {
	 /**
	  * TimerMethod calls cancel on this field, so it must be assigned before that method runs.
	  */
	 private Timer myTimer;
	 private static final int STOPSPLASH=0;
	 private static final long SPLASHTIME=3000;
	
	 /**
	  * Created in a field initializer during activity construction, so it handles messages on the
	  * main thread.
	  */
	 private Handler splashHandler=new Handler()
	 {
	 	@Override	
	 	public void handleMessage(Message msg)
	 	{
	 		switch (msg.what)
	 		{
	 			case STOPSPLASH:
	 			{
	 			    SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
	 			    // Either branch finishes the splash and starts TabView.
	 			    if(settings.contains("DisclaimerSeen3"))
	 			     {
	 				Intent intent=new Intent(intro.this,TabView.class);
	 				// Finishing first keeps the splash off the back stack, so Back from the tabs
	 				// does not return here.
	 				intro.this.finish();
	 				intro.this.startActivity(intent);	
	 			     }
	 			    else
	 			     {
	 				Intent intent=new Intent(intro.this,TabView.class);
	 				intro.this.finish();
	 				intro.this.startActivity(intent);	
	 			     }
	 				break;
	 			}
	 			default:
	 				break;
	 		}
	 		super.handleMessage(msg);
	 	}
	 };
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.intro);

	        setTitle("Water Advisor");

		    SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
		    int language = settings.getInt("language", 0);
	    	String deviceLang=Locale.getDefault().getISO3Language().toLowerCase();
    		Log.i("wwa","device language is "+deviceLang);
		    // For example, a device whose ISO 639-2 code is "nld" stores 2, and any other stores
		    // 1. The value is saved, so later device changes are ignored.
		    if(language==0)
		    {
	    		Log.i("wwa","language not set yet. use device language");
	    		language=1;
		    	if(deviceLang.equals("nld"))language=2;
		        SharedPreferences.Editor e= settings.edit();
		        e.putInt("language", language);
		        Log.i("wwa","language setting changed to "+language);
		        e.commit();
		    }
			
	        DataBaseHelper myDbHelper = new DataBaseHelper(intro.this);
	        try {
	        	myDbHelper.createDataBase();
	        	} catch (IOException ioe) {
	        	// An IOException becomes an Error, which ends the app rather than showing the
	        	// splash without data.
	        	throw new Error("Unable to create database");
	        }
	        try {
	        	myDbHelper.openDataBase();
	        	}catch(SQLException sqle){
	        	throw sqle;
	        }
		    Message msg=new Message();
		    msg.what=STOPSPLASH;
		    // The message fires 3000 ms later unless onDestroy removes it first.
		    splashHandler.sendMessageDelayed(msg,SPLASHTIME);   
	 }
	 @Override 
	 public void onResume()
	 {
		 super.onResume();
		 	Log.i("wwa","resumed");
	    	AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	 }
	 @Override
	 public void onDestroy()
	 {
		 // Back during the splash must not open the tabs later.
		 splashHandler.removeMessages(STOPSPLASH);
		 super.onDestroy();
	 }
	 private Runnable Timer_Tick = new Runnable() 
	 { 
		 // DisclaimerSeen3 is written before Disclaimer opens, so the disclaimer appears only on
		 // the first run and TabView on every later one.
		 public void run() 
		 { 
	         //This method runs in the same thread as the UI.    
			 SharedPreferences settings = getSharedPreferences("WWA",MODE_PRIVATE);
			 if(settings.contains("DisclaimerSeen3"))
			     {
						Intent intent=new Intent(intro.this,TabView.class);
						intro.this.finish();
						intro.this.startActivity(intent);	
			     }
			 else
			 {
		        SharedPreferences.Editor e= settings.edit();
		        e.putString("DisclaimerSeen3","Seen");
		        e.commit();
		        
					Intent intent=new Intent(intro.this,Disclaimer.class);
					intro.this.finish();
					intro.this.startActivity(intent);
			 }
		 } 
	 };
	 
	 /**
	  * The timer is cancelled so that it fires only once, and the tick is run on the UI thread
	  * because it starts activities.
	  */
	 private void TimerMethod()
	 {
		 myTimer.cancel();
	     //We call the method that will work with the UI  
	     //through the runOnUiThread method.    
	     this.runOnUiThread(Timer_Tick);  
	 }
}
