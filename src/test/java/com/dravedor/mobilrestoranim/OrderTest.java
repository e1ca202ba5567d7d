/*
 * Tests the Order tab's cart rules: the plus and minus buttons on a dish, the delivery-hours
 * check, the option dialog for dishes with choices, the basket's edits and totals, and a recreated
 * OrderPage. Each change is checked in three places, which must agree: the tvCartCount badge, the
 * dish row rebuilt through dish(), and the cart rows that DBOperations reads back from the
 * database. Dish 0,0 is a plain dish with id 11, and dish 0,1 has id 12 and opens a dialog with
 * two choice spinners.
 */
package com.dravedor.mobilrestoranim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.dravedor.mobilrestoranim.Util.Util;
import com.dravedor.mobilrestoranim.database.DBOperations;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends AppTestBase {

    /**
     * The cart badge on the menu screen, holding the total item count as text.
     */
    private static String badge(OrderPage order) {
        return text(order.orderPageFragment.getView(), R.id.tvCartCount);
    }

    private static Cursor cart() {
        // Moves to the first row so callers can read its columns at once. An empty cart leaves the
        // cursor with a count of 0, and callers check that count before reading.
        Cursor cart = new DBOperations(RuntimeEnvironment.getApplication()).getAllDictData();
        cart.moveToFirst();
        return cart;
    }

    private static String column(Cursor cursor, String name) {
        // getColumnIndexOrThrow fails loudly if the column name is wrong, instead of reading
        // column -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }

    @Test
    public void plusAndMinusOnAPlainDishChangeTheBadgeTheRowAndTheCart() {
        OrderPage order = openOrderTab("00:00-23:59");
        dish(order, 0, 0).findViewById(R.id.imageViewAdd).performClick();
        dish(order, 0, 0).findViewById(R.id.imageViewAdd).performClick();
        // Two plus clicks and one minus leave a count of 1 in the badge, the row and one cart row.
        dish(order, 0, 0).findViewById(R.id.imageViewMinus).performClick();

        assertEquals("1", badge(order));
        assertEquals("1", text(dish(order, 0, 0), R.id.tvItemCount));
        Cursor cart = cart();
        assertEquals(1, cart.getCount());
        assertEquals("11", column(cart, "dishId"));
        assertEquals("1", column(cart, "count"));

        dish(order, 0, 0).findViewById(R.id.imageViewMinus).performClick();
        assertEquals("0", badge(order));
        // Taking the only row to 0 deletes it from the cart instead of keeping a row with count 0.
        assertEquals(0, cart().getCount());
    }

    @Test
    public void goingThroughTheMenuTabKeepsTheOrderTabsCounts() {
        Dashboard dashboard = startDashboard().get();
        OrderPage order = openOrderTab(dashboard, "00:00-23:59");
        dish(order, 0, 0).findViewById(R.id.imageViewAdd).performClick();
        dish(order, 0, 0).findViewById(R.id.imageViewAdd).performClick();

        // Leaving for the Menu tab and opening a category must not reset the counts the Order tab
        // holds.
        MenuPage menu = openTab(dashboard, 1);
        ListView categories = (ListView) menu.findViewById(R.id.menuList);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        waitFor("the dish list", () -> menu.singleMenuItemFragment.isResumed());
        menu.singleMenuItemFragment.getView().findViewById(R.id.backNav).performClick();
        waitFor("the categories", () -> menu.menuPageFragment.isResumed());

        openTab(dashboard, 3);
        dish(order, 0, 0).findViewById(R.id.imageViewAdd).performClick();
        // Two earlier adds plus this one make 3, so the count held before the tab change was kept.
        assertEquals("3", text(dish(order, 0, 0), R.id.tvItemCount));
        assertEquals("3", column(cart(), "count"));
    }

    @Test
    public void deliveryHoursThatRunPastMidnightTakeOrdersOnlyBetweenThem() {
        // The window wraps midnight, so a time counts if it is after 22:00 or before 02:00.
        OrderPage order = openOrderTab("22:00-02:00");
        View adana = dish(order, 0, 0).findViewById(R.id.imageViewAdd);

        // At 01:30, which is before the 02:00 end, so the add goes through.
        setClock(1, 30);
        adana.performClick();
        assertEquals("1", badge(order));

        // At 03:00, which is after the end and before the 22:00 start, so a toast names the hours
        // and the badge stays at 1.
        setClock(3, 0);
        adana.performClick();
        assertEquals("Şu anda paket servis hizmeti veremiyoruz. Paket servis saatlerimiz: 22:00-02:00", latestToast());
        assertEquals("1", badge(order));

        // At 23:30, which is after the start, so the add goes through again.
        setClock(23, 30);
        adana.performClick();
        assertEquals("2", badge(order));
    }

    private static void setClock(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        // Only the hour and minute matter to the delivery-hours check, so the day is held fixed
        // and the seconds set to zero.
        time.set(2026, Calendar.DECEMBER, 15, hour, minute, 0);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
    }

    @Test
    public void optionDialogRefusesAPlaceholderAndPutsAFullChoiceInTheCart() {
        OrderPage order = openOrderTab("00:00-23:59");
        dish(order, 0, 1).findViewById(R.id.imageViewAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's first child is a layout whose children at 1 and 3 are the two spinners, for
        // portion and side.
        LinearLayout options = (LinearLayout) ((LinearLayout) dialog.findViewById(R.id.linLay)).getChildAt(0);
        assertEquals(4, options.getChildCount());
        Spinner portion = (Spinner) options.getChildAt(1);
        Spinner side = (Spinner) options.getChildAt(3);
        // Position 0 in each spinner is the placeholder entry, and a choice counts only from
        // position 1 on.
        assertEquals("Seciniz", portion.getItemAtPosition(0));
        assertEquals("Yarım", portion.getItemAtPosition(2));

        select(portion, 1);
        // Only the portion is chosen and the side is still on its placeholder, so the dialog shows
        // an alert and the badge stays at 0.
        dialog.findViewById(R.id.btnOnayla).performClick();
        assertEquals("Lütfen Yemek Ekleyin..!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("0", badge(order));

        select(side, 2);
        dialog.findViewById(R.id.btnOnayla).performClick();
        // With both spinners set, the dialog closes and one cart row stores the option names and
        // the chosen values as comma-separated lists.
        assertFalse(dialog.isShowing());
        assertEquals("1", badge(order));
        Cursor cart = cart();
        assertEquals(1, cart.getCount());
        assertEquals("12", column(cart, "dishId"));
        assertEquals("Porsiyon, Yan Ürün", column(cart, "selectDict"));
        assertEquals("Tam, Patates", column(cart, "dictValues"));

        // Tam/Patates twice and Yarım/Pilav once, then − on the dish takes the last row to 0.
        dish(order, 0, 1).findViewById(R.id.imageViewAdd).performClick();
        choose(1, 2);
        dish(order, 0, 1).findViewById(R.id.imageViewAdd).performClick();
        choose(2, 1);
        assertEquals(2, cart().getCount());
        // Minus on a dish with options acts on the last cart row: Yarım/Pilav goes from 1 to 0 and
        // is deleted. That leaves the one Tam/Patates row with count 2, and the badge at 2.
        dish(order, 0, 1).findViewById(R.id.imageViewMinus).performClick();
        assertEquals("2", badge(order));
        cart = cart();
        assertEquals(1, cart.getCount());
        assertEquals("Tam, Patates", column(cart, "dictValues"));
        assertEquals("2", column(cart, "count"));
    }

    /**
     * Picks both spinners in the dialog that was opened last and confirms it. Portion 1 is Tam and
     * 2 is Yarım; side 1 is Pilav and 2 is Patates, as the cart checks show.
     */
    private static void choose(int portion, int side) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout options = (LinearLayout) ((LinearLayout) dialog.findViewById(R.id.linLay)).getChildAt(0);
        select((Spinner) options.getChildAt(1), portion);
        select((Spinner) options.getChildAt(3), side);
        dialog.findViewById(R.id.btnOnayla).performClick();
    }

    private static void select(Spinner spinner, int position) {
        // Waits after setSelection, because the dialog reads the selected positions only when its
        // confirm button is clicked.
        spinner.setSelection(position);
        waitFor("the choice", () -> spinner.getSelectedItemPosition() == position);
    }

    @Test
    public void basketChangesCountsAndTotalAndRemovesARowAtZero() {
        OrderPage order = openOrderTab("00:00-23:59");
        dish(order, 0, 0).findViewById(R.id.imageViewAdd).performClick();
        dish(order, 1, 0).findViewById(R.id.imageViewAdd).performClick();
        order.orderPageFragment.getView().findViewById(R.id.frameLay).performClick();
        waitFor("the basket", () -> order.basketScreenFragment != null && order.basketScreenFragment.isResumed());
        View basket = order.basketScreenFragment.getView();
        ListView rows = (ListView) basket.findViewById(R.id.basketList);

        assertEquals(2, rows.getAdapter().getCount());
        // Clears earlier close-guard reports so that only cursors left open while drawing these
        // two rows are counted.
        ShadowCloseGuard.reset();
        rows.getAdapter().getView(1, null, rows);
        View adana = rows.getAdapter().getView(0, null, rows);
        assertEquals("rows drawn leave no cursor open", 0, ShadowCloseGuard.getErrors().size());
        assertEquals("Adana Kebap - ", text(adana, R.id.tvItemNameBasket));
        assertEquals("45 TL ", text(adana, R.id.tvItemPriceBasket));
        assertEquals("1", text(adana, R.id.tvItemCountBasket));
        // Dish 0,0 costs 45 and dish 1,0 costs 5, since the total is 45 + 5 = 50.0 TL.
        assertEquals("50.0 TL", text(basket, R.id.tvCartTotalPrice));

        adana.findViewById(R.id.imageViewAddBasket).performClick();
        assertEquals("2", text(rows.getAdapter().getView(0, null, rows), R.id.tvItemCountBasket));
        // Adana goes to 2, so the total is 2 × 45 + 5 = 95.0 and the item count is 3.
        assertEquals("95.0 TL", text(basket, R.id.tvCartTotalPrice));
        assertEquals(3, Util.totalCount);

        rows.getAdapter().getView(1, null, rows).findViewById(R.id.imageViewMinusBasket).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        // The 5 TL row goes from 1 to 0 and is removed, so 2 × 45 = 90.0 is left and the count
        // falls to 2.
        assertEquals("90.0 TL", text(basket, R.id.tvCartTotalPrice));
        assertEquals(2, Util.totalCount);

        // Delete removes the whole row whatever its count, so 2 items go at once.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.imageViewDeleteBasket).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("0.0 TL", text(basket, R.id.tvCartTotalPrice));
        assertEquals(0, Util.totalCount);

        basket.findViewById(R.id.tvAdresPage).performClick();
        // An empty basket does not go on to the address list.
        assertEquals("Please add items.", latestToast());

        order.onBackPressed();
        waitFor("back to the menu", () -> !order.basketScreenFragment.isAdded());
        assertTrue(order.orderPageFragment.isResumed());
        // With the basket gone, back on the menu screen finishes the OrderPage.
        order.onBackPressed();
        assertTrue(order.isFinishing());
    }

    @Test
    public void aRecreatedOrderPageShowsEachScreenOnceAndBackStillStepsDown() {
        // The OrderPage is built on its own, outside the Dashboard, so the delivery hours are set
        // here by hand.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("packageTime", "00:00-23:59").commit();
        ActivityController<OrderPage> page = Robolectric.buildActivity(OrderPage.class).setup();
        waitFor("the order menu", () -> orderMenu(page.get()).getExpandableListAdapter() != null);
        dish(page.get(), 0, 0).findViewById(R.id.imageViewAdd).performClick();
        page.get().orderPageFragment.getView().findViewById(R.id.frameLay).performClick();
        waitFor("the basket", () -> page.get().basketScreenFragment != null && page.get().basketScreenFragment.isResumed());

        // recreate() restores the fragments the manager had added. Counting the added ones checks
        // that the restore did not also add a second menu or basket fragment.
        page.recreate();
        OrderPage order = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment fragment : order.getSupportFragmentManager().getFragments()) {
            shown += fragment != null && fragment.isAdded() ? 1 : 0;
        }
        assertEquals(2, shown);
        assertTrue(order.basketScreenFragment.isResumed());
        // After the restore, back must still remove the basket and bring the menu screen back.
        order.onBackPressed();
        waitFor("back to the menu", () -> !order.basketScreenFragment.isAdded());
        assertTrue(order.orderPageFragment.isResumed());
    }
}
