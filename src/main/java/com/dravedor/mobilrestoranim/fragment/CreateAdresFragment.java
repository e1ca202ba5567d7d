/*
 * Collects address fields in a form and sends them to the server to add a new address or edit an
 * existing one. The static SelectAddressFragment.check decides which: when it is 1, the form is
 * prefilled from Util.addressListModels at the index passed as the "addressId" argument and saving
 * runs EditAdresAsync; otherwise the form starts empty and saving runs CreateAdresAsync. Each task
 * builds a query string from URL-encoded field values and the device id, and shows a blocking
 * dialog while the request runs on a background thread. On a "Successful" reply it returns to a
 * fresh SelectAddressFragment through OrderPage.
 */
package com.dravedor.mobilrestoranim.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravedor.mobilrestoranim.OrderPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;

import java.net.URLEncoder;

public class CreateAdresFragment extends Fragment{
	
	View view;
	Context context;
	ImageView backNavCreateAdres;
	TextView tvEkle;
	RESTInteraction restInteraction;
	String uid;
	EditText eTBasligi, eTSoyad, eTPosta, eTTelefon, eTSemt, eTAdres, eTTarifi;
	TelephonyManager tManager;
	/**
	 * An index into Util.addressListModels, not the server id; the server id is read from that
	 * entry when editing.
	 */
	int addressId;
	
	  public View onCreateView(LayoutInflater inflater, ViewGroup
	  container, Bundle savedInstanceState) { 
		  view = inflater.inflate(R.layout.create_adres_layout, container, false);
		  context = getActivity();
		  restInteraction = RESTInteraction.getInstance(context);
		  tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		  // The device id becomes the userId in every request from this screen; getDeviceId needs
		  // the phone state permission.
		  uid = tManager.getDeviceId();
		  
		  eTBasligi = (EditText)view.findViewById(R.id.eTBasligi);
		  eTSoyad = (EditText)view.findViewById(R.id.eTSoyad);
		  eTPosta  = (EditText)view.findViewById(R.id.eTPosta);
		  eTTelefon = (EditText)view.findViewById(R.id.eTTelefon);
		  eTSemt = (EditText)view.findViewById(R.id.eTSemt);
		  eTAdres = (EditText)view.findViewById(R.id.eTAdres);
		  eTTarifi = (EditText)view.findViewById(R.id.eTTarifi);
		  
		  // Edit mode needs the fragment arguments to carry "addressId" as a valid index into
		  // Util.addressListModels.
		  if(SelectAddressFragment.check == 1){
			  addressId = getArguments().getInt("addressId");
			  eTBasligi.setText(Util.addressListModels.get(addressId).getAddressHeader());
			  eTSoyad.setText(Util.addressListModels.get(addressId).getNameSurname());
			  eTPosta.setText(Util.addressListModels.get(addressId).getEmailAddress());
			  eTTelefon.setText(Util.addressListModels.get(addressId).getPhoneNumber());
			  eTSemt.setText(Util.addressListModels.get(addressId).getAddressCityProvince());
			  eTAdres.setText(Util.addressListModels.get(addressId).getAddressDetail());
			  eTTarifi.setText(Util.addressListModels.get(addressId).getAddressDirection());
		  }else{
			  eTBasligi.setText("");
			  eTSoyad.setText("");
			  eTPosta.setText("");
			  eTTelefon.setText("");
			  eTSemt.setText("");
			  eTAdres.setText("");
			  eTTarifi.setText("");
		  }
		  
		  backNavCreateAdres = (ImageView)view.findViewById(R.id.backNavCreateAdres);
		  tvEkle = (TextView)view.findViewById(R.id.tvEkle);
		  
		  ((OrderPage)context).sonSayfa("createAdresFragment");
		  
		  backNavCreateAdres.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderPage orderPage = (OrderPage)context;
				orderPage.selectAddressFragment = new SelectAddressFragment();
				// The current fragment is unloaded before the address list is loaded, and sonSayfa
				// is then given the new page name.
				orderPage.unLoadFragment4();
				orderPage.loadFragment(R.id.fmLayout, orderPage.selectAddressFragment);
				orderPage.sonSayfa("selectAddressFragment");
			}
		});
		  
		  tvEkle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every field except the directions (eTTarifi) must be non-empty; the directions
				// may be blank.
				if(eTBasligi.getText().toString().length() > 0 && eTSoyad.getText().toString().length() > 0 && eTPosta.getText().toString().length() > 0
						&& eTTelefon.getText().toString().length() > 0 && eTSemt.getText().toString().length() > 0 && eTAdres.getText().toString().length() > 0){
					  // The same check flag that prefilled the form chooses between update and
					  // create.
					  if(SelectAddressFragment.check == 1){
						  new EditAdresAsync(eTBasligi.getText().toString(), eTSoyad.getText().toString(), eTPosta.getText().toString(), eTTelefon.getText().toString(), eTSemt.getText().toString(), eTAdres.getText().toString(),
									eTTarifi.getText().toString()).execute();
					  }else{
						  new CreateAdresAsync(eTBasligi.getText().toString(), eTSoyad.getText().toString(), eTPosta.getText().toString(), eTTelefon.getText().toString(), eTSemt.getText().toString(), eTAdres.getText().toString(), 
									eTTarifi.getText().toString()).execute();
					  }
					  
				}else{
					Toast.makeText(context, "Please enter all fields.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		  
		  
		  
		  return view; }
	  
	  /**
	   * Posts a new address. The field values are taken from the EditTexts on the UI thread when
	   * the task is built, so doInBackground only reads these strings.
	   */
	  public class CreateAdresAsync extends AsyncTask<String, Void, String>{
		  
		  String strBasligi, strSoyad, strPosta, strTelefon, strSemt, strAdres, strTarifi;
		  ProgressDialog progressDialog;
		  
		public CreateAdresAsync(String strBasligi, String strSoyad,
				String strPosta, String strTelefon, String strSemt,
				String strAdres, String strTarifi) {
			this.strBasligi = strBasligi;
			this.strSoyad = strSoyad;
			this.strPosta = strPosta;
			this.strTelefon = strTelefon;
			this.strSemt = strSemt;
			this.strAdres = strAdres;
			this.strTarifi = strTarifi;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			// The dialog cannot be cancelled, so the user stays on it until onPostExecute
			// dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Each value goes through URLEncoder.encode, so spaces and symbols such as & in user
			// input do not break the query; the one-argument encode uses the platform default
			// charset.
			return restInteraction.createAdres(ApiUrl.createAdresUrl+"token=test&userId="+uid+"&addressHeader="+URLEncoder.encode(strBasligi)+"&nameSurname="+URLEncoder.encode(strSoyad)+"&emailAddress="+URLEncoder.encode(strPosta)+
					"&phoneNumber="+URLEncoder.encode(strTelefon)+"&addressCityProvince="+URLEncoder.encode(strSemt)+"&addressDetail="+URLEncoder.encode(strAdres)+"&addressDirection="+URLEncoder.encode(strTarifi));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Only the exact string "Successful" navigates back; any other reply leaves the form
			// open, and in both cases the reply text is shown as a toast.
			if(result.equals("Successful")){
				OrderPage orderPage = (OrderPage)context;
				orderPage.selectAddressFragment = new SelectAddressFragment();
				orderPage.unLoadFragment4();
				orderPage.loadFragment(R.id.fmLayout, orderPage.selectAddressFragment);
				orderPage.sonSayfa("selectAddressFragment");
			}
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
		  
		  
		  
	  }
	  
	  /**
	   * Follows the same flow as CreateAdresAsync but sends to editAdresUrl and adds the server
	   * addressId of the entry being edited.
	   */
	  public class EditAdresAsync extends AsyncTask<String, Void, String>{
		  
		  String strBasligi, strSoyad, strPosta, strTelefon, strSemt, strAdres, strTarifi;
		  ProgressDialog progressDialog;
		  
		public EditAdresAsync(String strBasligi, String strSoyad,
				String strPosta, String strTelefon, String strSemt,
				String strAdres, String strTarifi) {
			this.strBasligi = strBasligi;
			this.strSoyad = strSoyad;
			this.strPosta = strPosta;
			this.strTelefon = strTelefon;
			this.strSemt = strSemt;
			this.strAdres = strAdres;
			this.strTarifi = strTarifi;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The reply is still fetched and returned by restInteraction.createAdres; only the URL
			// differs from the create task.
			return restInteraction.createAdres(ApiUrl.editAdresUrl+"token=test&userId="+uid+"&addressId="+Util.addressListModels.get(addressId).getAddressId()+"&addressHeader="+URLEncoder.encode(strBasligi)+"&nameSurname="+URLEncoder.encode(strSoyad)+"&emailAddress=" +
					URLEncoder.encode(strPosta)+"&phoneNumber="+URLEncoder.encode(strTelefon)+"&addressCityProvince="+URLEncoder.encode(strSemt)+"&addressDetail="+URLEncoder.encode(strAdres)+"&addressDirection="+URLEncoder.encode(strTarifi));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result.equals("Successful")){
				// check is reset to 0 after a successful edit, so the next opening of this form
				// starts in create mode.
				SelectAddressFragment.check = 0;
				OrderPage orderPage = (OrderPage)context;
				orderPage.selectAddressFragment = new SelectAddressFragment();
				orderPage.unLoadFragment4();
				orderPage.loadFragment(R.id.fmLayout, orderPage.selectAddressFragment);
				orderPage.sonSayfa("selectAddressFragment");
			}
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
		  
		  
		  
	  }

}
