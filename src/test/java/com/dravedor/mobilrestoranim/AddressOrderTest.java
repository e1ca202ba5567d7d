/*
 * Tests the Order tab's path from a one-dish cart through the basket and address list to a sent
 * order. They cover adding and editing an address with the form, the rule that going on needs an
 * active address, and the note the order screen asks for. Each screen is reached by clicking its
 * views and then polling the OrderPage's fragment fields with waitFor, because every step swaps in
 * a new fragment. Backend state is written and read with plain GETs through backend(), keyed by
 * the per-test deviceId, so addresses made in one test never show in another.
 */
package com.dravedor.mobilrestoranim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dravedor.mobilrestoranim.Util.Util;
import com.dravedor.mobilrestoranim.database.DBOperations;
import com.dravedor.mobilrestoranim.fragment.SelectAddressFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddressOrderTest extends AppTestBase {

    /** One dish in the cart, then on from the basket to the address list. */
    private static OrderPage openAddressList() {
        // Delivery hours that cover the whole day, so the time the test runs at never blocks
        // adding the dish.
        OrderPage order = openOrderTab("00:00-23:59");
        dish(order, 0, 0).findViewById(R.id.imageViewAdd).performClick();
        // frameLay on the menu screen is what opens the basket, and the basket's tvAdresPage opens
        // the address list.
        order.orderPageFragment.getView().findViewById(R.id.frameLay).performClick();
        waitFor("the basket", () -> order.basketScreenFragment != null && order.basketScreenFragment.isResumed());
        order.basketScreenFragment.getView().findViewById(R.id.tvAdresPage).performClick();
        // Passing null as the previous fragment means any address list counts, as long as it is
        // resumed and its adapter is set.
        waitForAddressList(order, null);
        return order;
    }

    /**
     * A saved or edited address comes back as a new SelectAddressFragment, so the list counts as
     * refreshed only once the field no longer holds the instance the caller saw before the click.
     * Waiting for the adapter as well keeps callers from reading rows before the list has loaded.
     */
    private static void waitForAddressList(OrderPage order, SelectAddressFragment previous) {
        waitFor("the address list", () -> order.selectAddressFragment != previous
                && order.selectAddressFragment.isResumed() && addresses(order).getAdapter() != null);
    }

    private static ListView addresses(OrderPage order) {
        return (ListView) order.selectAddressFragment.getView().findViewById(R.id.adressList);
    }

    private static View address(OrderPage order, int position) {
        ListView list = addresses(order);
        // Asks the adapter for a new row with no view to reuse, so the row shows the model's
        // current values rather than what was last drawn on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private void createAddressAtTheBackend() {
        // The query string is already URL-encoded, with %40 for the at sign and + for spaces, and
        // it leaves addressDirection empty. userId is the deviceId the app reports, so the address
        // belongs to this test's device only.
        backend("createAddress.php?token=test&userId=" + deviceId + "&addressHeader=Ev&nameSurname=Ayse&emailAddress=ayse%40example.com"
                + "&phoneNumber=05321234567&addressCityProvince=Besiktas&addressDetail=Ciragan+Cad.+10&addressDirection=");
    }

    /** Makes the first address active and goes on to the order screen. */
    private static void goOnWithTheFirstAddress(OrderPage order) {
        // ivActive marks the row as the address to deliver to; without it tvDevam only shows a
        // toast, as devamNeedsAnActiveAddress checks.
        address(order, 0).findViewById(R.id.ivActive).performClick();
        order.selectAddressFragment.getView().findViewById(R.id.tvDevam).performClick();
        waitFor("the order screen", () -> order.sendOrderFragment != null && order.sendOrderFragment.isResumed());
    }

    private static void fill(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    @Test
    public void anAddressSavedThroughTheFormShowsInTheRefreshedListAndCanBeEdited() {
        OrderPage order = openAddressList();
        // A new deviceId has no saved addresses, so the list starts empty.
        assertEquals(0, addresses(order).getAdapter().getCount());

        order.selectAddressFragment.getView().findViewById(R.id.tvAddAddress).performClick();
        waitFor("the address form", () -> order.createAdresFragment != null && order.createAdresFragment.isResumed());
        View form = order.createAdresFragment.getView();
        fill(form, R.id.eTBasligi, "Ev");
        fill(form, R.id.eTSoyad, "Ayşe Yılmaz");
        fill(form, R.id.eTPosta, "ayse@example.com");
        fill(form, R.id.eTTelefon, "05321234567");
        fill(form, R.id.eTSemt, "Beşiktaş");
        form.findViewById(R.id.tvEkle).performClick();
        // The address detail field eTAdres is still empty, so the form refuses to save and shows a
        // toast instead.
        assertEquals("Please enter all fields.", latestToast());

        fill(form, R.id.eTAdres, "Çırağan Cad. 10");
        // Keeps the current list fragment so waitForAddressList can tell when the saved address
        // has brought up a new one.
        SelectAddressFragment before = order.selectAddressFragment;
        form.findViewById(R.id.tvEkle).performClick();
        waitForAddressList(order, before);
        assertEquals(1, addresses(order).getAdapter().getCount());
        assertEquals("Ev", text(address(order, 0), R.id.tvAddName));
        assertEquals("Çırağan Cad. 10", text(address(order, 0), R.id.tvAdd));

        // Tapping a saved address opens the form again, filled in for editing. It counts as open
        // only once it has a view other than the add form's.
        addresses(order).performItemClick(address(order, 0), 0, 0);
        waitFor("the edit form", () -> order.createAdresFragment.getView() != form && order.createAdresFragment.isResumed());
        View editForm = order.createAdresFragment.getView();
        assertEquals("Ayşe Yılmaz", text(editForm, R.id.eTSoyad));
        fill(editForm, R.id.eTBasligi, "İş");
        before = order.selectAddressFragment;
        editForm.findViewById(R.id.tvEkle).performClick();
        waitForAddressList(order, before);
        // Still one row, so saving from the edit form changed the existing address rather than
        // adding a second one.
        assertEquals(1, addresses(order).getAdapter().getCount());
        assertEquals("İş", text(address(order, 0), R.id.tvAddName));
    }

    @Test
    public void devamNeedsAnActiveAddress() {
        // The address is created before the app opens the list, so it loads with one row that is
        // not yet active.
        createAddressAtTheBackend();
        OrderPage order = openAddressList();
        assertEquals("Ev", text(address(order, 0), R.id.tvAddName));

        order.selectAddressFragment.getView().findViewById(R.id.tvDevam).performClick();
        assertEquals("Please Select atleast one address.", latestToast());
        // The refused click must not have opened the order screen.
        assertNull(order.sendOrderFragment);

        goOnWithTheFirstAddress(order);
        // Clicking ivActive is reflected in the shared Util.addressListModels as the string "1".
        assertEquals("1", Util.addressListModels.get(0).getIsActive());
    }

    @Test
    public void sendingWithANotePostsTheCartAndClearsIt() throws Exception {
        createAddressAtTheBackend();
        OrderPage order = openAddressList();
        // The id is read before sending, so keptOrder can later pick this test's order out of the
        // orders the backend has kept.
        String addressId = Util.addressListModels.get(0).getAddressId();
        goOnWithTheFirstAddress(order);
        View screen = order.sendOrderFragment.getView();
        // The cart holds one of dish 0,0 at 45 TL, formatted with one decimal place.
        assertEquals("45.0 TL", text(screen, R.id.tvTotalPrc));

        screen.findViewById(R.id.tvSipris).performClick();
        // With no note the order is refused before it is sent, so the backend keeps nothing for
        // this address.
        assertEquals("please fill all fields.", latestToast());
        assertNull(keptOrder(addressId));

        fill(screen, R.id.etNote, "Zili çalmayın");
        screen.findViewById(R.id.tvSipris).performClick();
        assertEquals("Order Successfully sent.", latestToast());
        // After a successful send the app goes back to the menu screen, with the item total and
        // the cart table both emptied.
        waitFor("the order screen", () -> order.orderPageFragment.isResumed() && order.orderPageFragment.getView() != null);
        assertEquals(0, Util.totalCount);
        assertEquals(0, new DBOperations(RuntimeEnvironment.getApplication()).getAllDictData().getCount());

        JSONObject sent = keptOrder(addressId);
        assertNotNull(sent);
        assertEquals("Zili çalmayın", sent.getString("note"));
        // The order type is sent without the test having set it.
        assertEquals("Nakit", sent.getString("orderType"));
        assertEquals("45.0 TL", sent.getString("price"));
        JSONObject item = sent.getJSONArray("order").getJSONObject(0);
        // Dish 0,0 has id 11, as OrderTest's cart checks also show.
        assertEquals("11", item.getString("id"));
        assertEquals("1", item.getString("count"));
    }

    /**
     * Looks up the order the backend has kept for an address id and returns its first match, or
     * null if no kept order has that id.
     */
    private static JSONObject keptOrder(String addressId) throws Exception {
        JSONArray orders = new JSONObject(backend("kept.php?token=test&kind=order")).getJSONArray("response");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("addressId").equals(addressId)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }
}
