/*
 * Collects a table reservation for the branch whose ID arrives in the "branchID" argument and
 * posts it to the booking endpoint. The date and time pickers are separate dialog fragments that
 * write their results back into this fragment's fields and views through the target fragment, so a
 * date must be picked before submitting. Submit runs checkValidation, then SendReservationTask
 * sends the request off the main thread and returns to the branch map only when the reply is
 * exactly "Successful". The host activity must be a ContactPage, because navigation casts the
 * context to it.
 */
package com.dravedor.mobilrestoranim.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dravedor.mobilrestoranim.ContactPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReservationFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private Context mContext;

    private EditText eTRName, eTPhone, eTRCount, eTRNote;
    private TextView tVRDate, tVRTime;

    private RESTInteraction restInteraction;
    private String branchID;
    /**
     * Chosen day as dd/MM/yyyy, written only by DatePickerFragment.onDateSet; checkValidation
     * joins it with the chosen time to compare against the clock.
     */
    String date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        rootView = inflater.inflate(R.layout.reservation, container, false);
        init();

        return rootView;
    }

    private void init() {
        // Needs arguments carrying "branchID"; the value is sent as the last request parameter,
        // branchId.
        branchID = getArguments().getString("branchID");

        restInteraction = RESTInteraction.getInstance(mContext);

        eTRName	= (EditText) rootView.findViewById(R.id.eTRName);
        eTPhone	= (EditText) rootView.findViewById(R.id.eTPhone);
        eTRCount	= (EditText) rootView.findViewById(R.id.eTRCount);
        eTRNote	= (EditText) rootView.findViewById(R.id.eTRNote);

        tVRDate	= (TextView) rootView.findViewById(R.id.tVRDate);
        tVRTime	= (TextView) rootView.findViewById(R.id.tVRTime);

        ((TextView)rootView.findViewById(R.id.tVSubmit)).setOnClickListener(this);
        ((ImageView)rootView.findViewById(R.id.iVRDate)).setOnClickListener(this);
        ((ImageView)rootView.findViewById(R.id.iVRTime)).setOnClickListener(this);
        ((ImageView)rootView.findViewById(R.id.iVRBack)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view IDs registered in init: the two icons open pickers, the submit
        // text validates and sends, and the back icon returns to the map.
        switch (view.getId()) {
            case R.id.iVRDate:
                showDatePickerDialog(view);
                break;
            case R.id.iVRTime:
                showTimePickerDialog(view);
                break;
            case R.id.tVSubmit:
                if (checkValidation()) {
                    // The argument order must match the params indexes read in doInBackground:
                    // device key, name, count, note, phone, yyyy-MM-dd date, HH:mm time, branch
                    // ID.
                    new SendReservationTask().execute(Util.deviceKey,eTRName.getText().toString().trim(),eTRCount.getText().toString().trim(),
                            eTRNote.getText().toString().trim(),eTPhone.getText().toString().trim(),dateString.trim(),
                            tVRTime.getText().toString().trim(),branchID);
                }
                break;
            case R.id.iVRBack:
                loadPreviousFragment();
                break;
        }
    }

    /**
     * Replaces the host ContactPage's mapBranchFragment with a new instance, calls
     * unLoadFragment2, then loads the map into fmLayout; used by the back icon and after a
     * successful booking.
     */
    private void loadPreviousFragment() {
        ((ContactPage)mContext).mapBranchFragment = new MapBranchFragment();
        ((ContactPage)mContext).unLoadFragment2();
        ((ContactPage)mContext).loadFragment(R.id.fmLayout,((ContactPage)mContext).mapBranchFragment);
    }

    /**
     * Runs every check without stopping early, so all missing fields get their error or toast in
     * one pass; the result is false if any single check fails.
     */
    private boolean checkValidation() {
        boolean checked = true;

        if (eTRName.getText().toString().trim().length() < 1) {
            eTRName.setError("Please enter name");
            checked = false;
        }
        if (eTPhone.getText().toString().trim().length() < 1) {
            eTPhone.setError("Please enter phone number");
            checked = false;
        }
        if (eTRCount.getText().toString().trim().length() < 1) {
            eTRCount.setError("Please enter count");
            checked = false;
        }
        if (tVRDate.getText().toString().equals("")) {
            Toast.makeText(mContext, "Please select date", Toast.LENGTH_SHORT).show();
            checked = false;
        }
        if (tVRTime.getText().toString().equals("")) {
            Toast.makeText(mContext, "Please select time", Toast.LENGTH_SHORT).show();
            checked = false;
        }

        Calendar now = Calendar.getInstance();

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // Note: zero based!
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);

        // The current values are not zero padded, so 9:05 becomes "9:5"; SimpleDateFormat parsing
        // does not require the pattern's digit count for numeric fields split by delimiters, so
        // this still parses against dd/MM/yyyy HH:mm.
        String currentDate = day + "/" + month + "/" + year;
        String currentTime = hour + ":" + min;

        // The booking must be strictly later than the current minute: choosing the present minute
        // gives equal millis and fails.
        if (!firstTimeGreater(date + " " + tVRTime.getText().toString(), currentDate + " " + currentTime)) {
            Toast.makeText(mContext, "Invalid date or time", Toast.LENGTH_SHORT).show();
            checked = false;
        }

        return checked;
    }

    /**
     * Parses both strings as dd/MM/yyyy HH:mm in the device time zone and compares epoch millis;
     * on the same day, 14:30 against 14:05 returns true. If either string fails to parse, the
     * stack trace is printed and false is returned, so the caller reports the input as invalid.
     */
    public boolean firstTimeGreater(String time1, String time2) {
        boolean isGreater = false;

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        long mili1, mili2;

        try {
            mili1 = formatter.parse(time1).getTime();
            mili2 = formatter.parse(time2).getTime();
            if (mili1 > mili2) {
                isGreater = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isGreater;
    }

    /**
     * Compares two HH:mm times and returns false only when compareTo yields -1, that is when time1
     * is earlier; equal times, later times and unparsable input all return true.
     */
    boolean getDiff(String time1,String time2){
        String pattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);

            System.out.println(date1.compareTo(date2));
            if(date1.compareTo(date2)==-1){
                return false;
            }else{
                return true;
            }

        } catch (ParseException e) {
        }
        return true;
    }

    /**
     * Chosen day as yyyy-MM-dd, the form sent as the date request parameter; null until a date is
     * picked.
     */
    public String dateString;

    // The pickers are static, so the framework can re-create them; their target is this form.
    public void showTimePickerDialog(View v) {
        // The target fragment lets onTimeSet reach this fragment's views through
        // getTargetFragment; the "timePicker" tag names the dialog in the fragment manager.
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.setTargetFragment(this, 0);
        newFragment.show(getFragmentManager(), "timePicker");
    }

    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.setTargetFragment(this, 0);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Opens on today's date and, once a day is chosen, writes it back to the target
     * ReservationFragment in three formats.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * month is zero-based, so it is shifted by one before padding: month 2 and day 7 become
         * "07-03-yyyy" on screen, "yyyy-03-07" in dateString and "07/03/yyyy" in date.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            ReservationFragment reservation = (ReservationFragment) getTargetFragment();
            String mnth, sDay;
            if ((month + 1) < 10) {
                mnth = "0" + (month + 1);
            }
            else {
                mnth = "" + (month + 1);
            }

            if (day < 10) {
                sDay = "0" + day;
            }
            else {
                sDay = "" + day;
            }

            String setDate = sDay + "-" + (mnth) + "-" + year;

            reservation.dateString = year + "-" + mnth + "-" + sDay;

            reservation.date = sDay + "/" + (mnth) + "/" + year;

            reservation.tVRDate.setText(setDate);
        }
    }

    /**
     * Opens at the current time, in 24-hour or 12-hour style following the device setting; the
     * result always arrives as hourOfDay from 0 to 23.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar calendar = Calendar.getInstance();

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * Pads both parts to two digits, so 9 and 5 become "09:05"; the time is kept only in
         * tVRTime's text, which validation and the request read back.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String hours, mins;

            if (hourOfDay < 10) {
                hours = "0" + hourOfDay;
            }
            else {
                hours = "" + hourOfDay;
            }

            if (minute < 10) {
                mins = "0" + minute;
            }
            else {
                mins = "" + minute;
            }

            ((ReservationFragment) getTargetFragment()).tVRTime.setText(hours + ":" + mins);
        }
    }

    /**
     * Non-static inner task: it relies on the fragment's mContext and restInteraction and calls
     * loadPreviousFragment on success.
     */
    public class SendReservationTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the form cannot be used again until the reply arrives and
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Appends each value to bookingUrl as a query parameter; every value except the device
            // key passes through URLEncoder, so spaces and symbols in the name or note are
            // escaped. The time goes out under the parameter Ame.
            return restInteraction.sendReservationRequest
                    (ApiUrl.bookingUrl + "&userId=" + params[0] + "&nameSurname=" + URLEncoder.encode(params[1])
                            + "&count=" + URLEncoder.encode(params[2]) + "&text=" + URLEncoder.encode(params[3]) + "&phoneNumber=" + URLEncoder.encode(params[4])
                            + "&date=" + URLEncoder.encode(params[5]) + "&Ame=" + URLEncoder.encode(params[6]) + "&branchId=" + URLEncoder.encode(params[7]));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Only the exact reply "Successful" returns to the map; any other reply keeps the form
            // filled so the user can retry. The reply text is shown as a toast in both cases.
            if (result.equals("Successful")) {
                loadPreviousFragment();
            }

            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
        }
    }
}
