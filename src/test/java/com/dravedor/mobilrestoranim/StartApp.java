/*
 * Starts the app from its launcher activity Splash, follows it through SplashScreen to the
 * Dashboard and prints the text the opening tab shows. It asserts only that Splash goes on to
 * SplashScreen, and print() walks the Dashboard's view tree depth first, writing each visible
 * TextView's text to standard output.
 */
package com.dravedor.mobilrestoranim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: README's start command. Starts the app under Robolectric from its launcher activity
 * (Splash) against the backend stand-in and prints what the start screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor("the splash", splash::isFinishing);
        // Splash only starts SplashScreen. startDashboard below then builds a new SplashScreen and
        // follows it to the Dashboard.
        assertEquals(SplashScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Dashboard dashboard = startDashboard().get();

        System.out.println("Dashboard, tab \"" + dashboard.getTabHost().getCurrentTabTag() + "\" shows:");
        print(dashboard.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped with all its children, so hidden tabs and gone
        // views print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
