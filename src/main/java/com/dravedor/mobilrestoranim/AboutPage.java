/*
 * Fills the About screen once from the first about record in Util, which SplashScreen loads before
 * Dashboard opens. The gallery button is re-checked against the "foto" preference on every resume,
 * and each feature row is shown only when its value is "1".
 */
package com.dravedor.mobilrestoranim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravedor.mobilrestoranim.RestInteraction.AboutModel;
import com.dravedor.mobilrestoranim.Util.Util;

/**
 * About tab: the restaurant's text, hours and features from the about data, and the gallery
 * button, hidden while the "foto" preference is "disable".
 */
public class AboutPage extends Activity {

	Button btnGallery;
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Only the first record is used. An empty list throws IndexOutOfBoundsException here, so
		// this screen needs the about data loaded first.
		AboutModel aboutModel = Util.aboutModels.get(0);
		((TextView) findViewById(R.id.tvAbout)).setText(aboutModel.getAppAbout());
		((TextView) findViewById(R.id.tvWeekDays)).setText("Hafta İçi: " + aboutModel.getWorkingHoursWeekDays());
		((TextView) findViewById(R.id.tvWeekEnd)).setText("Hafta Sonu: " + aboutModel.getWorkingHoursWeekEnd());
		((TextView) findViewById(R.id.tvPackageTime)).setText("Paket Servis: " + aboutModel.getPackageTime());
		showFeature(R.id.tvService, aboutModel.getIsService());
		showFeature(R.id.tvWifi, aboutModel.getIsWifi());
		showFeature(R.id.tvCreditCard, aboutModel.getIsCreditCard());
		showFeature(R.id.tvAlcohol, aboutModel.getIsAlcohol());
		showFeature(R.id.tvOutdoor, aboutModel.getIsOutdoor());

		btnGallery = (Button) findViewById(R.id.btnGallery);
		btnGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutPage.this, FotoGalleryScreen.class));
			}
		});
	}

	/**
	 * Checked on every resume, because the switch is flipped while this tab stays alive.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A missing "foto" key reads as "", which is not "disable", so the button is shown by
		// default.
		if (sharedPreferences.getString("foto", "").equals("disable")) {
			btnGallery.setVisibility(View.GONE);
		} else {
			btnGallery.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the view for exactly "1" and hides it for any other text, such as "0" or "". A null
	 * value throws NullPointerException on equals.
	 */
	private void showFeature(int viewId, String value) {
		findViewById(viewId).setVisibility(value.equals("1") ? View.VISIBLE : View.GONE);
	}
}
