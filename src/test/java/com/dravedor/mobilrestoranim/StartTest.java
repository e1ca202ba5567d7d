/*
 * Tests the start sequence. Splash waits before it opens SplashScreen and opens nothing if it was
 * left during the wait. SplashScreen then opens the Dashboard on its first tab, after saving the
 * delivery hours and the device key that later screens read.
 */
package com.dravedor.mobilrestoranim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.dravedor.mobilrestoranim.Util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensSplashScreenAfterItsWaitUnlessItWasLeft() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A second Splash that is taken through pause, stop and destroy before its wait has ended.
        ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
        left.pause().stop().destroy();
        waitFor("the splash to finish", splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        ((Thread) left.get().launcher).join();
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void splashScreenOpensDashboardOnTheTabThatAppOpenNames() {
        Dashboard dashboard = startDashboard().get();

        assertEquals(0, dashboard.getTabHost().getCurrentTab());
        // Tab 0 runs an AboutPage, whose text comes from the backend.
        AboutPage about = (AboutPage) dashboard.getLocalActivityManager().getCurrentActivity();
        assertTrue(text(about.getWindow().getDecorView(), R.id.tvAbout).startsWith("1998'den beri"));
        // SplashScreen saves the delivery hours in the default shared preferences, the same place
        // openOrderTab writes them.
        assertEquals("00:00-23:59", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("packageTime", ""));
        // The app's device key is the id resetApp gave the stubbed TelephonyManager.
        assertEquals(deviceId, Util.deviceKey);
    }
}
