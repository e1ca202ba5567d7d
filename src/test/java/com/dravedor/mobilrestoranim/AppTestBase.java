/*
 * Base for all the app's Robolectric tests, with helpers that start the app, move between
 * Dashboard tabs and read what the screens show. Before each test resetApp clears the app's static
 * state and gives the device a new id, so carts, menus and backend records never carry from one
 * test to the next. Screens load through the main looper and background work, so tests act and
 * then call waitFor, which idles the looper until a condition holds. backend() lets a test set or
 * read server-side data directly over HTTP, using the same base URL as the app.
 */
package com.dravedor.mobilrestoranim;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;
import com.dravedor.mobilrestoranim.fragment.SelectAddressFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/backend, started by the
 * build). The app's statics outlive a test, so each test starts from a new device and cart.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set by resetApp before every test and given to every TelephonyManager the tests touch. Tests
     * use it as the userId when they talk to the backend directly.
     */
    protected static String deviceId;

    @Before
    public void resetApp() throws Exception {
        // Clears the RESTInteraction singleton by reflection, so the next call builds a new
        // instance instead of reusing the previous test's.
        Field instance = RESTInteraction.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Util.totalCount = 0;
        Util.menuModels.clear();
        Util.menuDishesModels.clear();
        Util.check = 0;
        SelectAddressFragment.check = 0;
        // nanoTime makes the id new for every test, so the records the backend keeps per device
        // start out empty.
        deviceId = "device-" + System.nanoTime();
        setDeviceId(RuntimeEnvironment.getApplication());
        // AsyncTasks run their background part at once, so a test sees the app's calls in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Each context has its own TelephonyManager under Robolectric. */
    private static void setDeviceId(Context context) {
        // Stubs the IMEI-style id the app reads. openOrderTab calls this again for the OrderPage,
        // because the application's stub does not cover other contexts.
        shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
    }

    @After
    public void stopImageLoader() {
        if (ImageLoader.getInstance().isInited()) {
            // The image loader is a process-wide singleton, so it is torn down after each test and
            // set up again by the next test's app start.
            ImageLoader.getInstance().destroy();
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Checks the condition right after idling, so a condition that already holds returns at
        // once. Otherwise it sleeps 20 ms between tries, which lets work on other threads, such as
        // HTTP calls, get ahead. After 15000 ms the test fails with the message naming what it
        // waited for.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app as its launcher does after the splash: SplashScreen, then the Dashboard it opens. */
    protected static ActivityController<Dashboard> startDashboard() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor("SplashScreen to open Dashboard", splash::isFinishing);
        // The Dashboard is built from the Intent that SplashScreen started, so it gets the same
        // extras the real launch would pass.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<Dashboard> dashboard = Robolectric.buildActivity(Dashboard.class, next).setup();
        // Idles once more so the tab the Dashboard picks at start has its activity running before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /** Opens the Order tab with the given delivery hours and waits for its menu. */
    protected static OrderPage openOrderTab(String packageTime) {
        return openOrderTab(startDashboard().get(), packageTime);
    }

    protected static OrderPage openOrderTab(Dashboard dashboard, String packageTime) {
        // commit() rather than apply(), so the value is already written when the Order tab reads
        // its delivery hours.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("packageTime", packageTime).commit();
        // Tab index 3 is the Order tab, whose activity is an OrderPage.
        OrderPage order = openTab(dashboard, 3);
        setDeviceId(order);
        // The menu has loaded once the ExpandableListView has an adapter.
        waitFor("the order menu", () -> orderMenu(order).getExpandableListAdapter() != null);
        return order;
    }

    protected static ExpandableListView orderMenu(OrderPage order) {
        return (ExpandableListView) order.orderPageFragment.getView().findViewById(R.id.lvExp);
    }

    /** The row of a dish in the Order tab's menu, as the list would show it. */
    protected static View dish(OrderPage order, int group, int child) {
        ExpandableListView menu = orderMenu(order);
        // Builds a new child view with no view to reuse. Each call therefore shows the dish's
        // current count, which is why tests call dish() again after every click instead of keeping
        // the row.
        return menu.getExpandableListAdapter().getChildView(group, child, false, null, menu);
    }

    /** A GET to the backend stand-in's JSON API. */
    protected static String backend(String pathAndQuery) {
        // A plain GET on ApiUrl.baseUrl with the path and query appended, read fully as UTF-8. An
        // IOException becomes an AssertionError, so a backend that does not answer fails the test.
        try (InputStream in = new URL(ApiUrl.baseUrl + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        // A toast shown from a posted runnable appears only after the looper has run, so idling
        // first keeps the check from reading an older toast.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Selects a Dashboard tab and returns the activity it runs. */
    @SuppressWarnings("unchecked")
    protected static <T> T openTab(Dashboard dashboard, int index) {
        dashboard.getTabHost().setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) dashboard.getLocalActivityManager().getCurrentActivity();
    }
}
