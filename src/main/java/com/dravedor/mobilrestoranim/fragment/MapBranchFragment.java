/*
 * Shows the branches on a Google map and in a list below it. The map fragment is added as a child
 * and reports back through onMapReady; only then are the branches requested, so markers are never
 * added before the map exists. Each list row offers two actions. Reserving passes the branch id to
 * a ReservationFragment loaded into the hosting ContactPage. Directions asks for a route from the
 * GPS provider's last fix and draws it as a polyline.
 */
package com.dravedor.mobilrestoranim.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravedor.mobilrestoranim.ContactPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;
import com.dravedor.mobilrestoranim.model.Branche;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Contact tab: the branches as map markers and as a list; each row books a table or draws the
 * route from this device's last known location to the branch.
 */
public class MapBranchFragment extends Fragment implements OnMapReadyCallback {
    View view;
    Context context;
    ListView listView;
    RESTInteraction restInteraction;
    GoogleMap googleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map_branch_layout, container, false);
        context = getActivity();
        restInteraction = RESTInteraction.getInstance(context);
        listView = (ListView) view.findViewById(R.id.branchList);

        // Created in code rather than in the layout. The commit is asynchronous, but getMapAsync
        // still calls back once the map is ready.
        SupportMapFragment mapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Stored before the request starts, so the marker and route code can use it.
        googleMap = map;
        new GetBranchesAsync().execute();
    }

    /**
     * The hosting activity must be ContactPage; any other host throws ClassCastException. The
     * branch id travels in the arguments under "branchID".
     */
    void openReservation(Branche branche) {
        Bundle bundle = new Bundle();
        bundle.putString("branchID", branche.getBranchId());
        ContactPage contactPage = (ContactPage) context;
        contactPage.reservationFragment = new ReservationFragment();
        contactPage.reservationFragment.setArguments(bundle);
        // Calls follow the same order MenuPageFragment uses on MenuPage: unLoadFragment1 first,
        // then loadFragment into fmLayout.
        contactPage.unLoadFragment1();
        contactPage.loadFragment(R.id.fmLayout, contactPage.reservationFragment);
    }

    void showDirections(Branche branche) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider's cached fix is used and no new fix is requested, so a device that
        // has had no GPS fix gets the toast below.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            Toast.makeText(context, "Konumunuz bulunamadı.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: a fix at 41.0, 29.0 and a branch at "41.1", "29.1" append
        // origin=41.0,29.0&destination=41.1,29.1 to getMapDirectionUrl. The branch values go in as
        // their stored text.
        new GetDirectionAsync().execute(ApiUrl.getMapDirectionUrl + "origin=" + location.getLatitude() + "," + location.getLongitude()
                + "&destination=" + branche.getLat() + "," + branche.getLon() + "&sensor=false");
    }

    public class GetBranchesAsync extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for the branch request to end.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return restInteraction.getBranches(ApiUrl.branchesUrl);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (s.equals("Successful")) {
                for (Branche branche : Util.branches) {
                    // lat and lon are parsed from text here. A value that is not a number throws
                    // NumberFormatException and stops the loop.
                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(branche.getLat()), Double.parseDouble(branche.getLon())))
                            .title(branche.getBranchName()));
                }
                // The list is attached after the markers, and only on "Successful". Any other
                // result leaves both map and list empty, with no message.
                listView.setAdapter(new MyAdapter());
            }
        }
    }

    public class GetDirectionAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return restInteraction.getMapLatlon(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("Successful")) {
                // Every successful request adds another polyline, and earlier routes stay on the
                // map.
                googleMap.addPolyline(new PolylineOptions().addAll(Util.latLngs));
            } else {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Util.branches.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.branch_list_items, null);
            }
            // Final so the click listeners below keep this row's branch. They are set again on
            // every call, so a recycled row acts for its new branch.
            final Branche branche = Util.branches.get(position);
            ((TextView) vi.findViewById(R.id.tvBranchName)).setText(branche.getBranchName());
            ((TextView) vi.findViewById(R.id.tvBranchAddress)).setText(branche.getBranchAddress());
            ((TextView) vi.findViewById(R.id.tvBranchPhone)).setText(branche.getBranchPhone());
            ((TextView) vi.findViewById(R.id.tvBranchMail)).setText(branche.getBranchMail());
            vi.findViewById(R.id.tvRezervasyon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReservation(branche);
                }
            });
            vi.findViewById(R.id.tvYolTarifi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDirections(branche);
                }
            });
            return vi;
        }
    }
}
