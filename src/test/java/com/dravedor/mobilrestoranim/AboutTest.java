/*
 * Robolectric tests for the About tab, its photo gallery and the Dashboard menu's feature
 * switches, all started through AppTestBase helpers. The expected hours, feature flags and dot
 * count must match the data the tests load, so changing that data means changing these assertions.
 */
package com.dravedor.mobilrestoranim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

public class AboutTest extends AppTestBase {

    @Test
    public void aboutShowsTheAboutDataAndItsButtonOpensTheGallery() {
        // Tab index 0 is expected to hold the About page.
        AboutPage about = openTab(startDashboard().get(), 0);
        View screen = about.getWindow().getDecorView();

        assertEquals("Hafta İçi: 09:00-23:00", text(screen, R.id.tvWeekDays));
        assertEquals("Hafta Sonu: 10:00-24:00", text(screen, R.id.tvWeekEnd));
        assertEquals("Paket Servis: 00:00-23:59", text(screen, R.id.tvPackageTime));
        // Wifi carries "1" and alcohol some other value, so both outcomes of showFeature are
        // checked.
        assertEquals(View.VISIBLE, about.findViewById(R.id.tvWifi).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.tvAlcohol).getVisibility());

        about.findViewById(R.id.btnGallery).performClick();
        assertEquals(FotoGalleryScreen.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryShowsOneDotPerPhotoAndMovesTheFilledDotWithThePage() {
        startDashboard();
        // Built directly after startDashboard has run, rather than from the intent the About
        // button starts.
        FotoGalleryScreen gallery = Robolectric.buildActivity(FotoGalleryScreen.class).setup().get();
        LinearLayout dots = (LinearLayout) gallery.findViewById(R.id.ll1);
        assertEquals(3, dots.getChildCount());
        assertFilledDot(dots, 0);

        ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
        // Moving to the last page must move the filled dot from 0 to 2.
        pager.setCurrentItem(2);
        assertFilledDot(dots, 2);
        // Images load asynchronously, so the test waits until at least one page child exists and
        // every child has a drawable.
        waitFor("the photos to load", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return pager.getChildCount() > 0;
        });

        // Tapping the numer_of_images view must close the gallery.
        gallery.findViewById(R.id.numer_of_images).performClick();
        assertTrue(gallery.isFinishing());
    }

    private static void assertFilledDot(LinearLayout dots, int filled) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            Drawable background = dots.getChildAt(i).getBackground();
            // A dot without a background counts as hollow. Otherwise the shadow gives the drawable
            // resource the background was created from.
            int shown = background == null ? R.drawable.hollow_circle_new : shadowOf(background).getCreatedFromResId();
            assertEquals("dot " + i, i == filled ? R.drawable.filled_bullet_new : R.drawable.hollow_circle_new, shown);
        }
        // The hollow image over every dot is a ring, so the filled background shows in its middle.
        Bitmap ring = ((BitmapDrawable) ((ImageView) dots.getChildAt(filled)).getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(ring.getPixel(ring.getWidth() / 2, ring.getHeight() / 2)));
        // Two pixels in from the left on the middle row must be fully opaque, so the ring itself
        // is drawn.
        assertEquals(255, Color.alpha(ring.getPixel(2, ring.getHeight() / 2)));
    }

    @Test
    public void switchesFromTheDashboardMenuHideTheOrderTabAndTheGalleryButton() {
        ActivityController<Dashboard> controller = startDashboard();
        Dashboard dashboard = controller.get();
        AboutPage about = openTab(dashboard, 0);

        RoboMenu menu = new RoboMenu(dashboard);
        // The options menu is built by hand, and its first item must start DisableFeatureActivity.
        dashboard.onCreateOptionsMenu(menu);
        dashboard.onOptionsItemSelected(menu.getItem(0));
        Intent intent = nextStartedActivity();
        assertNotNull(intent);
        DisableFeatureActivity switches = Robolectric.buildActivity(DisableFeatureActivity.class, intent).setup().get();
        // Each tap flips one switch. Here they disable the tab and the gallery button, and the
        // same taps below enable them again.
        switches.findViewById(R.id.tvDisableSiparis).performClick();
        switches.findViewById(R.id.tvDisableFoto).performClick();
        // The pause and resume let the screens' onResume checks read the new switch values, as
        // AboutPage.onResume does for "foto".
        controller.pause().resume();

        // Tab index 3 is the tab the tvDisableSiparis switch hides.
        assertEquals(View.GONE, dashboard.getTabWidget().getChildAt(3).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.btnGallery).getVisibility());

        switches.findViewById(R.id.tvDisableSiparis).performClick();
        switches.findViewById(R.id.tvDisableFoto).performClick();
        controller.pause().resume();

        assertEquals(View.VISIBLE, dashboard.getTabWidget().getChildAt(3).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.btnGallery).getVisibility());
    }
}
