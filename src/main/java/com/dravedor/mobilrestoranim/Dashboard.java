/*
 * Builds a five-tab home screen whose tabs each run another activity, then fetches the
 * restaurant's about data in the background and switches to the tab that data names. Each tab
 * indicator is inflated from its own layout, and the image inside it is kept in a field. On every
 * resume the fourth tab, Order, is hidden while the "siparis" preference is "disable", which
 * DisableFeatureActivity sets. The options menu opens that settings screen, and a reflection call
 * makes the overflow menu show on devices with a menu key.
 */
package com.dravedor.mobilrestoranim;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class Dashboard extends TabActivity {

	TabHost tabHost;
	RESTInteraction restInteraction;
	SharedPreferences sharedPreferences;
	ActionBar actionBar;
	JSONObject Json;
	ImageView image_1,image_2,image_3,image_4,image_5;
	String openId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		
		actionBar = getActionBar();
		actionBar.hide();
		
		// The shared REST helper that GetAboutInfo calls off the main thread.
		restInteraction = RESTInteraction.getInstance(getBaseContext());
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Tabs are added in the order About, Menu, News, Order, Contact, so indexes 0 to 4 are the
		// ones onResume and GetAboutInfo use.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		
		//set tab about
		
		TabHost.TabSpec aboutTab = tabHost.newTabSpec("About Page");
		View aboutTabView = createTabView(tabHost.getContext(), "About Page",R.layout.tabs_bg_about);
		image_1 = (ImageView) aboutTabView.findViewById(R.id.tabsImages_1);
		Intent aboutIntent = new Intent(this,AboutPage.class);
		// An Intent as content makes the tab run that activity inside this one.
		aboutTab.setContent(aboutIntent);
		aboutTab.setIndicator(aboutTabView);
		tabHost.addTab(aboutTab);
		
		//set tab menu
		
		TabHost.TabSpec menuTab = tabHost.newTabSpec("Menu");
		View menuTabView = createTabView(tabHost.getContext(), "Menu",R.layout.tabs_bg_menu);
		image_2 = (ImageView) menuTabView.findViewById(R.id.tabsImages_2);
		Intent menuIntent = new Intent(this,MenuPage.class);
		menuTab.setContent(menuIntent);
		menuTab.setIndicator(menuTabView);
		tabHost.addTab(menuTab);
		
		//set tab news
		
		TabHost.TabSpec newsTab = tabHost.newTabSpec("News");
		View newsTabView = createTabView(tabHost.getContext(), "News",R.layout.tabs_bg_news);
		image_3 = (ImageView) newsTabView.findViewById(R.id.tabsImages_3);
		Intent newsIntent = new Intent(this,NewsPage.class);
		newsTab.setContent(newsIntent);
		newsTab.setIndicator(newsTabView);
		tabHost.addTab(newsTab);
		
		//set tab order
		
		TabHost.TabSpec orderTab = tabHost.newTabSpec("Order");
		View orderTabView = createTabView(tabHost.getContext(), "Order",R.layout.tabs_bg_order);
		image_4 = (ImageView) orderTabView.findViewById(R.id.tabsImages_4);
		Intent orderIntent = new Intent(this,OrderPage.class);
		orderTab.setContent(orderIntent);
		orderTab.setIndicator(orderTabView);
		tabHost.addTab(orderTab);
		
		//set tab contact
		
		TabHost.TabSpec contactTab = tabHost.newTabSpec("Contact");
		View contactTabView = createTabView(tabHost.getContext(), "Contact",R.layout.tabs_bg_contact);
		image_5 = (ImageView) contactTabView.findViewById(R.id.tabsImages_5);
		Intent contactIntent = new Intent(this,ContactPage.class);
		contactTab.setContent(contactIntent);
		contactTab.setIndicator(contactTabView);
		tabHost.addTab(contactTab);	
		
		
		// Started after all five tabs exist, since its result selects one of them by index.
		new GetAboutInfo().execute();
		
		getOverflowMenu();
		
	}
	
	@Override
	protected void onResume() {
		// A missing key reads as an empty string, so the Order tab shows unless the value is
		// exactly "disable"; checking on resume rather than in onCreate picks up a change made on
		// the settings screen.
		if(sharedPreferences.getString("siparis", "").equals("disable")){
			Toast.makeText(this, "Gone", Toast.LENGTH_SHORT).show();
			// Child 3 of the tab widget is the Order indicator, and GONE also takes it out of the
			// layout.
			tabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);
		}
		else
		{
			tabHost.getTabWidget().getChildAt(3).setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item id is what onOptionsItemSelected matches on.
		menu.add(Menu.NONE, R.id.menuDisableFeature, Menu.NONE, "Özellikler");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menuDisableFeature){
			startActivity(new Intent(this, DisableFeatureActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	// Forces the overflow menu to show even on devices with a hardware menu key
	private void getOverflowMenu() {

	     try {

	        ViewConfiguration config = ViewConfiguration.get(this);
	        // The private field is reached by reflection and set to false on this configuration,
	        // so the system behaves as if there were no menu key; any lookup or access failure is
	        // only logged.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	     } catch (Exception e) {
	         e.printStackTrace();
	     }
	}
	
	
	/**
	 * The whole tab indicator is inflated from the layout.
	 */
	private static View createTabView(final Context context, final String text,int layoutId) 
	{
	    return LayoutInflater.from(context).inflate(layoutId, null);
	}
	
	public class GetAboutInfo extends AsyncTask<String, Void, String>{
		
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			
			// onPostExecute takes a "Successful" result to mean Util.aboutModels holds the about
			// data.
			return restInteraction.getAboutPage(ApiUrl.aboutUrl);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed load leaves Util.aboutModels empty, and the tab shown stays.
			if(result.equals("Successful")){
				// The first about record's open value is a 1-based tab number; for example "4"
				// gives index 3 and opens Order.
				openId = Util.aboutModels.get(0).getOpen();
				tabHost.setCurrentTab(Integer.parseInt(openId)-1);
			}
		}
		
		
	}
	
	
	
	

}
