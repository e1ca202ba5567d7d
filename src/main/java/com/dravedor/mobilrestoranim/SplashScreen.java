/*
 * Starts the about request as soon as the splash is created. On success it stores the delivery
 * hours in the default preferences under "packageTime" and replaces itself with Dashboard. The
 * device id is read into Util.deviceKey before the request starts.
 */
package com.dravedor.mobilrestoranim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;

/**
 * Loads the about data, keeps the delivery hours and the device key for the later screens, then
 * opens Dashboard. A failed load is shown in a toast and the screen stays.
 */
public class SplashScreen extends Activity {

	RESTInteraction restInteraction;
	SharedPreferences sharedPreferences;
	TelephonyManager tManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		restInteraction = RESTInteraction.getInstance(getBaseContext());
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Set before anything else, so every screen opened after the splash finds Util.deviceKey
		// filled.
		Util.deviceKey = tManager.getDeviceId();

		new GetAboutAsync().execute();
	}

	public class GetAboutAsync extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return restInteraction.getAboutPage(ApiUrl.aboutUrl);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("Successful")) {
				// Saved before Dashboard starts; commit writes synchronously, so the value is
				// already in the preferences when the next screen reads them.
				sharedPreferences.edit().putString("packageTime", Util.aboutModels.get(0).getPackageTime()).commit();
				startActivity(new Intent(SplashScreen.this, Dashboard.class));
				// finish drops the splash from the back stack, so back from Dashboard does not
				// return here.
				finish();
			} else {
				// The result text itself is the message, and no retry is started.
				Toast.makeText(SplashScreen.this, result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
