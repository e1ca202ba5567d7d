/*
 * Builds and sends an order from the basket stored in the local database, together with the user's
 * chosen delivery time, payment type and note. When this screen is created, it fills two spinners
 * and shows the basket total taken from BasketScreenFragment. Tapping the send text reads every
 * basket row from DBOperations and turns it into a JSON item. It wraps the items with the stored
 * address id and the form values, then hands the payload to SendOrderAsync. That task posts the
 * payload through RESTInteraction while a blocking ProgressDialog is shown. A "Successful" reply
 * moves the user to OrderPageFragment and clears the basket.
 */
package com.dravedor.mobilrestoranim.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravedor.mobilrestoranim.OrderPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;
import com.dravedor.mobilrestoranim.database.DBOperations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOrderFragment extends Fragment {
    View view;
    Context context;
    RESTInteraction restInteraction;
    ImageView backNavSendOrd;
    Spinner spinHemen, spinOrderType;
    TextView tvTotalPrc, tvSipris;
    ArrayList<String> hemenList = new ArrayList<>();
    ArrayList<String> typeList = new ArrayList<>();
    EditText etNote;
    ProgressDialog progressDialog;
    /**
     * Holds the label of the chosen time entry, for example position 2 gives "2 saat sonra", and
     * is sent unchanged as "sendTime".
     */
    String selectedTime;
    /**
     * Holds the label of the chosen order type and is sent as "orderType", so it must match a name
     * from Util.orderTypeModels.
     */
    String selectedOrderType;
    DBOperations dbOperations;
    ArrayList<JSONObject> orders = new ArrayList<JSONObject>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.send_order_layout, container, false);
        context = getActivity();
        restInteraction = RESTInteraction.getInstance(context);
        dbOperations = new DBOperations(context);
        ((OrderPage)context).sonSayfa("sendOrderFragment");
        backNavSendOrd = (ImageView)view.findViewById(R.id.backNavSendOrd);
        backNavSendOrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow builds a fresh SelectAddressFragment and swaps it into
                // R.id.fmLayout, after unLoadFragment5 removes this screen.
                OrderPage orderPage = (OrderPage) context;
                orderPage.selectAddressFragment = new SelectAddressFragment();
                orderPage.unLoadFragment5();
                orderPage.loadFragment(R.id.fmLayout, orderPage.selectAddressFragment);
            }
        });
        // There are five fixed time labels, and position 0 is the default selection of the
        // spinner.
        hemenList.add("Hemen");
        hemenList.add("1 saat sonra");
        hemenList.add("2 saat sonra");
        hemenList.add("3 saat sonra");
        hemenList.add("4 saat sonra");
        // The types are copied in the same order as Util.orderTypeModels, so each spinner position
        // is the index of its model.
        for (int i = 0; i < Util.orderTypeModels.size(); i++) {
            typeList.add(Util.orderTypeModels.get(i).getOrderType());
        }
        spinHemen = (Spinner) view.findViewById(R.id.spinHemen);
        spinOrderType = (Spinner) view.findViewById(R.id.spinOrderType);
        tvTotalPrc = (TextView) view.findViewById(R.id.tvTotalPrc);
        tvSipris = (TextView) view.findViewById(R.id.tvSipris);
        etNote = (EditText) view.findViewById(R.id.etNote);
        // The total is shown with a " TL" suffix, and this text is later sent as "price", so a
        // total of 45 is sent as "45 TL".
        tvTotalPrc.setText(BasketScreenFragment.total + " TL");
        spinHemen.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, hemenList));
        spinHemen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTime = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinOrderType.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, typeList));
        // The loop preselects the entry equal to "Nakit", ignoring case; if several match, the
        // last one wins, and if none match, position 0 stays selected.
        for (int i=0;i<typeList.size();i++){
        if ("Nakit".equalsIgnoreCase(typeList.get(i))){
            spinOrderType.setSelection(i);
        }
        }
        spinOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOrderType = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tvSipris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is built in two stages: first one JSON item per basket row, then one
                // wrapper object holding the items and the form values.
                String price ,note;
                price = tvTotalPrc.getText().toString();
                note = etNote.getText().toString();
                JSONArray jsonArray = new JSONArray();
                Cursor cursor = dbOperations.getAllDictData();
                List<String> selectDict;
                List<String> dictValues;
                JSONObject jObject = new JSONObject();
                // With an empty basket, nothing is built or sent and no message is shown.
                if (cursor != null && cursor.getCount() > 0) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        cursor.moveToPosition(i);
                        String count = cursor.getString(cursor.getColumnIndexOrThrow("count"));
                        String id = cursor.getString(cursor.getColumnIndexOrThrow("dishId"));

                        try {
                            jsonObj.put("count", count);
                            jsonObj.put("id", id);
                            JSONObject jsonObject = new JSONObject();
                            // selectDict and dictValues hold matching comma-separated lists
                            if (cursor.getString(cursor.getColumnIndexOrThrow("selectDict")) != null && cursor.getString(cursor.getColumnIndexOrThrow("selectDict")).length() > 0) {
                                // The names and values are paired by index, so "size, sauce" with
                                // "large,mild" gives {"size":"large","sauce":"mild"}; the split
                                // pattern also trims spaces around the commas.
                                selectDict = Arrays.asList(cursor.getString(cursor.getColumnIndexOrThrow("selectDict")).split("\\s*,\\s*"));
                                dictValues = Arrays.asList(cursor.getString(cursor.getColumnIndexOrThrow("dictValues")).split("\\s*,\\s*"));
                                for (int j = 0; j < selectDict.size(); j++) {
                                    jsonObject.put(selectDict.get(j), dictValues.get(j));
                                    jsonObj.put("selected", jsonObject);
                                }
                            } else {
                                // A row with no selections still gets a "selected" object, holding
                                // a single empty-string key mapped to an empty string.
                                jsonObject.put("", "");
                                jsonObj.put("selected", jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The item is added to the array even when a JSONException stopped it part
                        // way, so it may lack "selected".
                        jsonArray.put(jsonObj);
                    }
                    try {
                        Cursor getAddressIdCursor = dbOperations.getAddress();
                        if(getAddressIdCursor!=null && getAddressIdCursor.getCount()>0){
                            // The wrapper object is reused and filled again for each address row,
                            // and one SendOrderAsync is started for each row when the note is not
                            // empty.
                            for(int k=0; k<getAddressIdCursor.getCount(); k++){
                                getAddressIdCursor.moveToPosition(k);
                                String addressId= getAddressIdCursor.getString(getAddressIdCursor.getColumnIndexOrThrow("addressId"));
                                jObject.put("addressId", addressId);
                                jObject.put("note", note);
                                jObject.put("order", jsonArray);
                                jObject.put("orderType", selectedOrderType);
                                jObject.put("price", price);
                                jObject.put("sendTime", selectedTime);
                                jObject.put("token", "test");
                                // A non-empty note is required; without one, only a toast is shown
                                // and nothing is sent.
                                if (note.length() > 0) {
                                    new SendOrderAsync(jObject).execute();
                                }else{
                                    Toast.makeText(context, "please fill all fields.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        getAddressIdCursor.close();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
        });
        return view;
    }

    /**
     * Posts one prepared order payload off the main thread and reacts to the string reply on the
     * main thread.
     */
    public class SendOrderAsync extends AsyncTask<String,Void,String>{
        String addressId,note,selectedTime,selectedOrderType,price,token;
        JSONObject jsonObject;

        public SendOrderAsync(JSONObject jsonObject){
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the fragment's field so that onPostExecute can dismiss it; it
            // cannot be cancelled, so the user waits for the reply.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The params argument is ignored; the payload always comes from the constructor.
            return restInteraction.sendOrder(ApiUrl.sendOrderUrl, jsonObject);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only the exact reply "Successful" counts as success; any other reply just closes the
            // dialog and leaves the user on this screen with the basket intact.
            if(s.equals("Successful")){
                Toast.makeText(context, "Order Successfully sent.", Toast.LENGTH_SHORT).show();
                OrderPage orderPage = (OrderPage) context;
                orderPage.orderPageFragment = new OrderPageFragment();
                orderPage.unLoadFragment5();
                orderPage.loadFragment(R.id.fmLayout,orderPage.orderPageFragment);
                // After success, the basket counter is reset and the stored basket rows are
                // deleted, so the next order starts empty.
                Util.totalCount = 0;
                dbOperations.deleteDictData();
            }
        }
    }
}
