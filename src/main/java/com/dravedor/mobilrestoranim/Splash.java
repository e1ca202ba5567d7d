package com.dravedor.mobilrestoranim;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Fullscreen splash that waits SLEEP_TIME seconds on a background thread and then opens
 * SplashScreen.
 */
public class Splash extends ActionBarActivity{
	
	ImageView root;
	SharedPreferences sharedPrefs;
	 
	 //Thread to show splash screen for a specific time.
	 IntentLauncher launcher;
	int bg;
	int count = 0;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
	  super.onCreate(savedInstanceState);
	  // Must come before setContentView, because window features cannot be requested after content
	  // is set.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  
	  setContentView(R.layout.activity_splash);
	  
	  sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	  
	  launcher = new IntentLauncher();
	  // The wait runs off the main thread, so the splash layout keeps drawing during the delay.
	  launcher.start();
	 }
	 
	 @Override
	 protected void onResume() 
	 { 
	   super.onResume();
	   
    }
	 
	 // Back or a rotation destroys this splash: its wait ends here, so only a splash still shown opens SplashScreen.
	 @Override
	 protected void onDestroy()
	 {
	   launcher.interrupt();
	   super.onDestroy();
	 }
	 
	 /**	 
	 * Sleeps for SLEEP_TIME seconds and then starts SplashScreen.
	 */
	
	 private class IntentLauncher extends Thread
	 {
		 @Override
		 public void run()
		 {
			 try
			 {
				 /** Sleeping */
				 Thread.sleep(SLEEP_TIME*1000);
				 
				 //Intent that launches another activity when the splash is timedout
				 Intent intent = new Intent(Splash.this,SplashScreen.class);
				 // With SLEEP_TIME 4 this fires after 4000 ms. finish then drops the splash, so
				 // back from SplashScreen does not return here.
				 startActivity(intent);
           
				 // Remove activity
				 finish();
 
			 }
			 catch (InterruptedException e)
			 {
				 // Stopped by onDestroy.
			 }
			 catch (Exception e)
			 {
		 
				 Log.e("error_msg", e.getMessage());
			 }
		 }
	}
	 
	 // Sets the amount of time (in seconds) before the splash is dismissed 
	 public static final int SLEEP_TIME = 4;
	 
}
