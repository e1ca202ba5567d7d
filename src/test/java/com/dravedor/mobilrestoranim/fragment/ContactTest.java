package com.dravedor.mobilrestoranim.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dravedor.mobilrestoranim.AppTestBase;
import com.dravedor.mobilrestoranim.ContactPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.Util.Util;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ContactTest extends AppTestBase {

    private static ContactPage openContactTab() {
        ContactPage contact = openTab(startDashboard().get(), 4);
        waitFor("the branches", () -> branchList(contact.mapBranchFragment).getAdapter() != null);
        return contact;
    }

    private static ListView branchList(MapBranchFragment branches) {
        return (ListView) branches.getView().findViewById(R.id.branchList);
    }

    private static View branch(MapBranchFragment branches, int position) {
        ListView list = branchList(branches);
        return list.getAdapter().getView(position, null, list);
    }

    private static void assertPoint(double latitude, double longitude, LatLng point) {
        assertEquals(latitude, point.latitude, 1e-5);
        assertEquals(longitude, point.longitude, 1e-5);
    }

    @Test
    public void branchesShowAsMarkersAndARouteRunsFromTheLastKnownLocation() {
        ContactPage contact = openContactTab();
        MapBranchFragment branches = contact.mapBranchFragment;
        assertEquals(2, branchList(branches).getAdapter().getCount());
        assertEquals("Kadıköy Şubesi", text(branch(branches, 1), R.id.tvBranchName));
        assertEquals(2, branches.googleMap.markers.size());
        assertPoint(40.9870, 29.0260, branches.googleMap.markers.get(1).getPosition());

        branch(branches, 1).findViewById(R.id.tvYolTarifi).performClick();
        assertEquals("Konumunuz bulunamadı.", latestToast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.0082);
        here.setLongitude(28.9784);
        shadowOf(contact.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        branch(branches, 1).findViewById(R.id.tvYolTarifi).performClick();
        waitFor("the route", () -> branches.googleMap.polylines.size() == 1);
        List<LatLng> route = branches.googleMap.polylines.get(0).getPoints();
        assertEquals(2, route.size());
        assertPoint(41.0082, 28.9784, route.get(0));
        assertPoint(40.9870, 29.0260, route.get(1));
    }

    @Test
    public void decodePolyReadsGooglesEncodedPolylineWithNegativeAndMultiChunkDeltas() {
        List<LatLng> points = Util.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(3, points.size());
        assertPoint(38.5, -120.2, points.get(0));
        assertPoint(40.7, -120.95, points.get(1));
        assertPoint(43.252, -126.453, points.get(2));
    }

    private static ReservationFragment openReservation(ContactPage contact, int branch) {
        branch(contact.mapBranchFragment, branch).findViewById(R.id.tvRezervasyon).performClick();
        waitFor("the reservation form", () -> contact.reservationFragment != null && contact.reservationFragment.isResumed());
        return contact.reservationFragment;
    }

    private static void fill(ReservationFragment reservation, String name, String phone, String count, String note) {
        View form = reservation.getView();
        ((EditText) form.findViewById(R.id.eTRName)).setText(name);
        ((EditText) form.findViewById(R.id.eTPhone)).setText(phone);
        ((EditText) form.findViewById(R.id.eTRCount)).setText(count);
        ((EditText) form.findViewById(R.id.eTRNote)).setText(note);
    }

    /** Picks a day (days from today) and a time through the form's picker dialogs. */
    private static void pick(ReservationFragment reservation, int daysFromToday, int hour, int minute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        reservation.getView().findViewById(R.id.iVRDate).performClick();
        reservation.getView().findViewById(R.id.iVRTime).performClick();
        waitFor("the pickers", () -> reservation.getFragmentManager().findFragmentByTag("timePicker") != null);
        ((ReservationFragment.DatePickerFragment) reservation.getFragmentManager().findFragmentByTag("datePicker"))
                .onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((ReservationFragment.TimePickerFragment) reservation.getFragmentManager().findFragmentByTag("timePicker"))
                .onTimeSet(null, hour, minute);
    }

    @Test
    public void aFormRecreatedWithItsDatePickerOpenStillTakesTheDate() {
        ActivityController<ContactPage> page = Robolectric.buildActivity(ContactPage.class).setup();
        waitFor("the branches", () -> branchList(page.get().mapBranchFragment).getAdapter() != null);
        openReservation(page.get(), 0).getView().findViewById(R.id.iVRDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        page.recreate();
        ContactPage contact = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ReservationFragment.DatePickerFragment) contact.getSupportFragmentManager().findFragmentByTag("datePicker"))
                .onDateSet(null, 2027, Calendar.JANUARY, 5);
        assertEquals("05-01-2027", text(contact.reservationFragment.getView(), R.id.tVRDate));

        contact.onBackPressed();
        waitFor("back to the branches", () -> !contact.reservationFragment.isAdded());
        contact.onBackPressed();
        assertTrue(contact.isFinishing());
    }

    private static JSONObject keptBooking() throws Exception {
        JSONArray bookings = new JSONObject(backend("kept.php?token=test&kind=booking")).getJSONArray("response");
        for (int i = 0; i < bookings.length(); i++) {
            if (bookings.getJSONObject(i).getString("userId").equals(deviceId)) {
                return bookings.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void aReservationForALaterDayReachesTheBackendAndReturnsToTheBranches() throws Exception {
        ContactPage contact = openContactTab();
        MapBranchFragment branches = contact.mapBranchFragment;
        ReservationFragment reservation = openReservation(contact, 1);
        fill(reservation, "Ayşe Yılmaz", "05321234567", "4", "Cam kenarı");
        pick(reservation, 1, 20, 30);
        assertEquals("20:30", text(reservation.getView(), R.id.tVRTime));

        reservation.getView().findViewById(R.id.tVSubmit).performClick();
        waitFor("the branches again", () -> contact.mapBranchFragment != branches && contact.mapBranchFragment.isResumed());
        assertEquals("Successful", latestToast());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        JSONObject booking = keptBooking();
        assertEquals("2", booking.getString("branchId"));
        assertEquals("Ayşe Yılmaz", booking.getString("nameSurname"));
        assertEquals("4", booking.getString("count"));
        assertEquals("Cam kenarı", booking.getString("text"));
        assertEquals(String.format("%1$tY-%1$tm-%1$td", tomorrow), booking.getString("date"));
        assertEquals("20:30", booking.getString("Ame"));
    }

    @Test
    public void emptyFieldsOrAPastTimeAreRefusedAndNothingIsSent() throws Exception {
        ContactPage contact = openContactTab();
        ReservationFragment reservation = openReservation(contact, 0);
        View form = reservation.getView();

        form.findViewById(R.id.tVSubmit).performClick();
        assertEquals("Please enter name", ((EditText) form.findViewById(R.id.eTRName)).getError());
        assertEquals("Please enter count", ((EditText) form.findViewById(R.id.eTRCount)).getError());
        assertTrue(ShadowToast.showedToast("Please select date"));

        fill(reservation, "Ayşe Yılmaz", "05321234567", "2", "");
        pick(reservation, -1, 20, 30);
        form.findViewById(R.id.tVSubmit).performClick();
        assertEquals("Invalid date or time", latestToast());

        assertNull(keptBooking());
        assertSame(reservation, contact.reservationFragment);
        assertTrue(reservation.isResumed());

        contact.onBackPressed();
        waitFor("back to the branches", () -> !reservation.isAdded());
        assertTrue(contact.mapBranchFragment.isResumed());
    }
}
