/*
 * Tests the Menu and News tabs against the data the backend serves. The menu test opens the
 * category list, taps a category to bring up its dish fragment, checks a dish's name and price
 * text, and then uses back to return to the categories. The news test reads one row's header,
 * detail and time fields.
 */
package com.dravedor.mobilrestoranim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class MenuNewsTest extends AppTestBase {

    @Test
    public void menuListsTheCategoriesAndATapShowsThatCategorysDishes() {
        MenuPage menu = openTab(startDashboard().get(), 1);
        ListView categories = (ListView) menu.findViewById(R.id.menuList);
        waitFor("the categories", () -> categories.getAdapter() != null);
        // The backend serves two categories, and row 1 is the one the tap below opens.
        assertEquals(2, categories.getAdapter().getCount());
        View row = categories.getAdapter().getView(1, null, categories);
        assertEquals("İçecekler", text(row, R.id.tvMenuHeader));

        // Position 1 is passed as both the position and the id, so the fragment shows the same
        // category as the row.
        categories.performItemClick(row, 1, 1);
        waitFor("the dish list", () -> menu.singleMenuItemFragment.isResumed());
        View dishScreen = menu.singleMenuItemFragment.getView();
        assertEquals("İçecekler", text(dishScreen, R.id.tvMenuHeader));
        ListView dishes = (ListView) dishScreen.findViewById(R.id.listview);
        assertEquals(2, dishes.getAdapter().getCount());
        View dish = dishes.getAdapter().getView(1, null, dishes);
        assertEquals("Şalgam", text(dish, R.id.dishName));
        // The price text ends with a space after the currency, so the match has to be exact.
        assertEquals("6 TL ", text(dish, R.id.dishPrice));

        menu.onBackPressed();
        // Back on the MenuPage removes the dish fragment rather than leaving the activity.
        waitFor("back to the categories", () -> !menu.singleMenuItemFragment.isAdded());
        assertFalse(menu.singleMenuItemFragment.isAdded());
    }

    @Test
    public void newsListsEachItemWithItsHeaderDetailAndTime() {
        NewsPage news = openTab(startDashboard().get(), 2);
        ListView list = (ListView) news.findViewById(R.id.newsList);
        waitFor("the news", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Yeni şubemiz", text(row, R.id.tvNewsHeader));
        assertEquals("Kadıköy şubemiz hizmetinizde.", text(row, R.id.tvNewsDetail));
        // The time field shows the backend's value without reformatting it.
        assertEquals("2026-09-15 12:00", text(row, R.id.tvNewsTime));
    }
}
