/*
 * Settings screen that toggles two string preferences, "foto" and "siparis", between "enable" and
 * "disable" when their labels are tapped. Each label names the action a tap will take, and is set
 * from the stored value on create and again after every tap.
 */
package com.dravedor.mobilrestoranim;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

public class DisableFeatureActivity extends Activity implements View.OnClickListener{

	TextView tvDisableFoto,tvDisableSiparis,tvDisableRezervasyon;
	SharedPreferences sharedPreferences;
	ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disable_layout);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		actionBar = getActionBar();
		actionBar.hide();
		
		
		tvDisableFoto = (TextView) findViewById(R.id.tvDisableFoto);
		tvDisableFoto.setOnClickListener(this);
		
		tvDisableSiparis = (TextView) findViewById(R.id.tvDisableSiparis);
		tvDisableSiparis.setOnClickListener(this);
		
		// An absent key reads as empty and counts as enabled, so the label offers to disable.
		if(sharedPreferences.getString("foto", "").equals("disable")){
			tvDisableFoto.setText("Enable FotoGraf Gallerisi");
		}
		else
		{
			tvDisableFoto.setText("Disable FotoGraf Gallerisi");
		}
		
		if(sharedPreferences.getString("siparis", "").equals("disable")){
			tvDisableSiparis.setText("Enable Siparis Ver");
		}
		else
		{
			tvDisableSiparis.setText("Disable Siparis Ver");
		}
		
		
		
		
		
		
		
	}

	@Override
	public void onClick(View v) {
		
		// Each branch flips the stored value, saves it with commit, which writes before returning,
		// and swaps the label; the Dashboard reads "siparis" when it next resumes.
		switch (v.getId()) {
		case R.id.tvDisableFoto:
			
			if(sharedPreferences.getString("foto", "").equals("disable")){
				
				sharedPreferences.edit().putString("foto", "enable").commit();
				
				tvDisableFoto.setText("Disable FotoGraf Gallerisi");
			}
			else
			{
				// Any value other than "disable", including none, becomes "disable".
				sharedPreferences.edit().putString("foto", "disable").commit();
				tvDisableFoto.setText("Enable FotoGraf Gallerisi");
			}
			
			
			break;

		case R.id.tvDisableSiparis:
			
			if(sharedPreferences.getString("siparis", "").equals("disable")){
				
				sharedPreferences.edit().putString("siparis", "enable").commit();
				tvDisableSiparis.setText("Disable Siparis Ver");
			}
			else
			{
				sharedPreferences.edit().putString("siparis", "disable").commit();
				tvDisableSiparis.setText("Enable Siparis Ver");	
			}
			
			break;
		default:
			break;
		}
		
	}
	
	
}
