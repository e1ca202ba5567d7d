/*
 * Lists the user's saved addresses for an order and lets one be marked active before continuing.
 * GetAddressAsync requests the list for this device's ID and, on "Successful", updateView shows
 * the shared Util.addressListModels list through MyAdapter. Tapping a row's icon rewrites the
 * active flag both in the local database and in that shared list, leaving one address active when
 * activating. Row taps and the add button open CreateAdresFragment, continue goes on to
 * SendOrderFragment only if the local database holds an address, and back returns to the basket;
 * the host activity must be an OrderPage.
 */
package com.dravedor.mobilrestoranim.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravedor.mobilrestoranim.OrderPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;
import com.dravedor.mobilrestoranim.database.DBOperations;
import com.dravedor.mobilrestoranim.model.AddressListModel;

import java.util.ArrayList;

public class SelectAddressFragment extends Fragment {
	View view;
	Context context;
	TextView tvAddAddress, tvDevam;
	ImageView backNavAdres;
	RESTInteraction restInteraction;
	DBOperations dbOperations;
	String uid;
	TelephonyManager tManager;
	ListView listView;
	MyAdapter myAdapter;
	/**
	 * Records which path last opened CreateAdresFragment: 1 from a row tap, 0 from the add button.
	 * Being static, it outlives this fragment instance.
	 */
	public static int check = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.select_address_layout, container, false);

		context = getActivity();

		restInteraction = RESTInteraction.getInstance(context);
		dbOperations = new DBOperations(context);
		tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		tvDevam = (TextView) view.findViewById(R.id.tvDevam);
		// The device ID is sent as userId in the address list request.
		uid = tManager.getDeviceId();
		backNavAdres = (ImageView) view.findViewById(R.id.backNavAdres);
		tvAddAddress = (TextView) view.findViewById(R.id.tvAddAddress);
		listView = (ListView) view.findViewById(R.id.adressList);

		((OrderPage) context).sonSayfa("selectAddressFragment");

		tvDevam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Proceeds only when the local database returns at least one address row; a null
				// cursor and an empty one give the same toast, and the cursor is closed once
				// counted.
				Cursor addressCursor = dbOperations.getAddress();
				if (addressCursor != null) {
					if (addressCursor.getCount() > 0) {
						OrderPage orderPage = (OrderPage) context;
						orderPage.sendOrderFragment = new SendOrderFragment();
						orderPage.unLoadFragment3("createAdresFragment");
						orderPage.loadFragment(R.id.fmLayout, orderPage.sendOrderFragment);
					}
					else {
						Toast.makeText(context, "Please Select atleast one address.", Toast.LENGTH_SHORT).show();
					}
					addressCursor.close();
				}
				else {
					Toast.makeText(context, "Please Select atleast one address.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The bundle's addressId is the list position i, not the address's own ID, so it
				// only matches an entry while Util.addressListModels keeps the same order.
				check = 1;

				Bundle bundle = new Bundle();
				bundle.putInt("addressId", i);
				OrderPage orderPage = (OrderPage) context;
				orderPage.sonSayfa("createAdresFragment");
				orderPage.createAdresFragment = new CreateAdresFragment();
				orderPage.createAdresFragment.setArguments(bundle);
				orderPage.unLoadFragment3("createAdresFragment");
				orderPage.loadFragment(R.id.fmLayout, orderPage.createAdresFragment);
			}
		});

		// The request starts on every onCreateView, so coming back to this screen reloads the
		// list.
		new GetAddressAsync().execute();

		tvAddAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				check = 0;
				OrderPage orderPage = (OrderPage) context;
				orderPage.sonSayfa("createAdresFragment");
				orderPage.createAdresFragment = new CreateAdresFragment();
				orderPage.unLoadFragment3("createAdresFragment");
				orderPage.loadFragment(R.id.fmLayout, orderPage.createAdresFragment);
			}
		});

		backNavAdres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OrderPage orderPage = (OrderPage) context;
				orderPage.basketScreenFragment = new BasketScreenFragment();
				orderPage.unLoadFragment3("createAdresFragment");
				orderPage.loadFragment(R.id.fmLayout, orderPage.basketScreenFragment);
			}
		});

		return view;
	}

	/**
	 * Builds a fresh adapter over the shared Util.addressListModels each time, so any change to
	 * that list shows after this call.
	 */
	void updateView() {
		myAdapter = new MyAdapter(context, Util.addressListModels);
		listView.setAdapter(myAdapter);
	}

	public class GetAddressAsync extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			// token=test and the device ID go in the query; the returned string is only compared
			// with "Successful", and the rows shown come from Util.addressListModels.
			return restInteraction.getAddressList
					(ApiUrl.adressListUrl + "token=test&userId=" + uid);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Any reply other than "Successful" leaves the list as it was.
			if (result.equals("Successful")) {
				updateView();
			}
		}
	}

	/**
	 * Adapter over the list passed in; updateView passes Util.addressListModels itself, so
	 * list.get(i) and Util.addressListModels.get(i) refer to the same entry.
	 */
	public class MyAdapter extends BaseAdapter {
		int width, height;
		private LayoutInflater inflater = null;
		ArrayList<AddressListModel> list;
		Context context;

		public MyAdapter(Context context, ArrayList<AddressListModel> list) {
			this.inflater = (LayoutInflater) context.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;

			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position itself rather than the model.
		 */
		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// Reuses the recycled row when one is given, so every child view is set again below
			// for the current position.
			View vi = view;

			if (vi == null)
				vi = inflater.inflate(R.layout.adres_list_items, null);


			ImageView ivActive = (ImageView) vi.findViewById(R.id.ivActive);
			TextView tvAddName = (TextView) vi.findViewById(R.id.tvAddName);
			TextView tvAddPhone = (TextView) vi.findViewById(R.id.tvAddPhone);
			TextView tvAdd = (TextView) vi.findViewById(R.id.tvAdd);

			tvAddName.setText(list.get(i).getAddressHeader());
			tvAddPhone.setText(list.get(i).getPhoneNumber());
			tvAdd.setText(list.get(i).getAddressDetail());

			// isActive is a string flag: "1" shows the round icon at full opacity, anything else
			// shows the round2 icon at 0.6.
			if (list.get(i).getIsActive().equals("1")) {
				ivActive.setImageResource(R.drawable.round);
				ivActive.setAlpha(1.0f);
			}
			else {
				ivActive.setImageResource(R.drawable.round2);
				ivActive.setAlpha(0.6f);
			}

			ivActive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Activating: every currently active entry is first set to "0" in the database
					// and in the list, then entry i is set to "1", so exactly one stays active.
					if (!list.get(i).getIsActive().equals("1")) {
						for (int j = 0; j < Util.addressListModels.size(); j++) {
							if (Util.addressListModels.get(j).getIsActive().equals("1")) {
								// Each entry is replaced by a copy that differs only in the flag,
								// put back at the same index so positions and adapter order stay
								// unchanged.
								AddressListModel addressListModel = new AddressListModel(Util.addressListModels.get(j).getAddressId(), Util.addressListModels.get(j).getAddressHeader(),
										Util.addressListModels.get(j).getNameSurname(), Util.addressListModels.get(j).getEmailAddress(), Util.addressListModels.get(j).getPhoneNumber(),
										Util.addressListModels.get(j).getAddressCityProvince(), Util.addressListModels.get(j).getAddressDetail(), Util.addressListModels.get(j).getAddressDirection(),
										"0");

								ContentValues contentValues = new ContentValues();
								contentValues.put("isActive", "0");

								// The database row is updated through addAddressToDb keyed by the
								// address ID, with only isActive in the values.
								dbOperations.addAddressToDb(Util.addressListModels.get(j).getAddressId(), contentValues);

								Util.addressListModels.remove(j);
								Util.addressListModels.add(j, addressListModel);
							}
						}

						AddressListModel addressListModel = new AddressListModel(Util.addressListModels.get(i).getAddressId(), Util.addressListModels.get(i).getAddressHeader(),
								Util.addressListModels.get(i).getNameSurname(), Util.addressListModels.get(i).getEmailAddress(), Util.addressListModels.get(i).getPhoneNumber(),
								Util.addressListModels.get(i).getAddressCityProvince(), Util.addressListModels.get(i).getAddressDetail(), Util.addressListModels.get(i).getAddressDirection(),
								"1");

						ContentValues contentValues = new ContentValues();
						contentValues.put("isActive", "1");

						dbOperations.addAddressToDb(Util.addressListModels.get(i).getAddressId(), contentValues);

						Util.addressListModels.remove(i);
						Util.addressListModels.add(i, addressListModel);

						// Both refresh calls follow the list change; updateView also swaps in a
						// new adapter.
						myAdapter.notifyDataSetChanged();

						updateView();
					}
					else {
						AddressListModel addressListModel = new AddressListModel(Util.addressListModels.get(i).getAddressId(), Util.addressListModels.get(i).getAddressHeader(),
								Util.addressListModels.get(i).getNameSurname(), Util.addressListModels.get(i).getEmailAddress(), Util.addressListModels.get(i).getPhoneNumber(),
								Util.addressListModels.get(i).getAddressCityProvince(), Util.addressListModels.get(i).getAddressDetail(), Util.addressListModels.get(i).getAddressDirection(),
								"0");

						ContentValues contentValues = new ContentValues();
						contentValues.put("isActive", "0");

						dbOperations.addAddressToDb(Util.addressListModels.get(i).getAddressId(), contentValues);

						Util.addressListModels.remove(i);
						Util.addressListModels.add(i, addressListModel);

						myAdapter.notifyDataSetChanged();

						updateView();
					}
				}
			});

			return vi;
		}
	}
}
