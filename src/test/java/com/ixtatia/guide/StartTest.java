/*
 * Runs the app's first start under Robolectric. The content server is started once for the whole
 * class, and services are reset after each test and again before the test's second launch, which
 * must still skip the licence. Time on the main looper moves only through Host.idleFor and
 * Host.settle. Host.follow shows which activity the splash opened, and it must give null while
 * nothing should have opened. The order of steps matters: the licence is read to its end before
 * its buttons work, and deny comes before accept because accepting finishes the splash.
 */
package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.activity.SplashActivity;
import com.ixtatia.guide.fragment.LicenseFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Job "Start": splash, licence (left early, deny, accept), My Guides; a second start skips the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once before any test of the class, so every test shares one server.
     */
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void reset() throws Exception {
        // Runs after each test, including one that fails midway.
        Host.resetServices();
    }

    @Test
    public void firstStartShowsLicenceThenMyGuides() throws Exception {
        // Left before its page is laid out, the licence stops waiting for the page's height.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Host.idleFor(Const.SPLASH_DURATION);
        left.pause().stop().destroy();
        // The extra 100 ms lets any delayed task left by the destroyed licence run or post itself
        // again before the queue is checked.
        Host.idleFor(100);
        // Robolectric gives Duration.ZERO here only when the main looper has nothing scheduled, so
        // any task still posted for the gone licence would fail this check.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        FragmentActivity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // The licence must not appear at once, only after the splash delay.
        assertNull(splash.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        Host.idleFor(Const.SPLASH_DURATION);
        Fragment licence = splash.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(licence instanceof LicenseFragment);
        assertTrue(Host.pageText(splash.findViewById(R.id.license_view)).contains("End user terms"));

        // Before the end is reached, the buttons do nothing.
        Host.idleFor(100);
        splash.findViewById(R.id.accept_button).performClick();
        // settle lets any work posted by the click run before the check.
        Host.settle();
        assertNull(Host.follow(splash));

        readToTheEnd(splash);
        // A button taken out of the screen and put back can be taken out again.
        ViewGroup buttons = splash.findViewById(R.id.buttons);
        View deny = splash.findViewById(R.id.deny_button);
        // The view is removed and re-added twice, at index 0 each time, so the second removal acts
        // on an already re-attached view.
        buttons.removeView(deny);
        buttons.addView(deny, 0);
        buttons.removeView(deny);
        buttons.addView(deny, 0);
        splash.findViewById(R.id.deny_button).performClick();
        Host.settle();
        // The declined dialog is expected as the licence's first child fragment, so it must be
        // shown through the licence's child fragment manager.
        DialogFragment dialog = (DialogFragment) licence.getChildFragmentManager().getFragments().get(0);
        // The dialog has its own window, so its text is searched under that window's decor view
        // and not the activity's.
        assertTrue(Host.texts(dialog.getDialog().getWindow().getDecorView()).contains("Terms declined"));
        // Declining keeps the splash open, so accept can still be pressed next.
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.accept_button).performClick();
        Host.settle();
        assertTrue(splash.isFinishing());
        Activity myGuides = Host.follow(splash);
        assertTrue(myGuides instanceof MyGuidesActivity);
        assertPlaceholder(myGuides);

        // A second start goes straight to My Guides.
        Host.resetServices();
        FragmentActivity again = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.idleFor(Const.SPLASH_DURATION);
        // The container stays empty on this launch, which only holds if the earlier acceptance
        // outlived resetServices.
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(Host.follow(again) instanceof MyGuidesActivity);
    }

    /** Robolectric's web view draws nothing: it is given the height of a drawn page, then read to the end. */
    private static void readToTheEnd(Activity activity) {
        ScrollView scroll = activity.findViewById(R.id.scroll_view);
        View page = activity.findViewById(R.id.license_view);
        // View.getBottom returns mBottom, so setting it by reflection gives the page a 3000-pixel
        // bottom without a layout pass.
        ReflectionHelpers.setField(page, "mBottom", 3000);
        Host.idleFor(100);
        // The buttons must already be visible here, before any scrolling, though they stay inert
        // until the end is reached.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttons).getVisibility());
        // Bottom minus the scroll view's height shows the last screenful, e.g. 3000 − 800 = 2200
        // for an 800-pixel-high scroll view.
        scroll.scrollTo(0, page.getBottom() - scroll.getHeight());
        Host.settle();
    }

    static void assertPlaceholder(Activity myGuides) {
        TextView placeholder = myGuides.findViewById(R.id.placeholder_text);
        assertEquals(View.VISIBLE, myGuides.findViewById(R.id.no_results).getVisibility());
        assertTrue(placeholder.getText().toString().startsWith("Add a guide by tapping +"));
        // The text must end with the myguides_link string, so changing that resource or the text
        // around it breaks this check.
        assertTrue(placeholder.getText().toString().endsWith(myGuides.getString(R.string.myguides_link)));
        assertNotNull(myGuides.findViewById(R.id.button_add));
    }

    private static void assertNull(Object o) {
        // Delegates to JUnit so the test can call assertNull unqualified.
        org.junit.Assert.assertNull(o);
    }
}
