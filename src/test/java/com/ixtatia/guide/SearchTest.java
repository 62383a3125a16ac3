/*
 * Robolectric tests of guide search, run against the server Host starts once per class, with
 * services reset after each test. Every query goes into the SearchView and then waits
 * Const.START_SEARCH_INACTIVE_DELAY before the result and history lists are read back as text. One
 * test searches a downloaded guide, opens a result, reuses and deletes a history entry; the other
 * searches an online guide without downloading it.
 */
package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.ixtatia.guide.activity.GuideContentActivity;
import com.ixtatia.guide.activity.GuideHomeActivity;
import com.ixtatia.guide.activity.SearchActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job "Search a guide": results, history, opening a result; downloaded and online. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void reset() throws Exception {
        Host.resetServices();
    }

    @Test
    public void searchesADownloadedGuide() throws Exception {
        // The "standard" guide is downloaded first, so the home screen is launched for a guide
        // that exists on the device.
        Host.download("standard");
        Activity home = Host.launch(GuideHomeActivity.class, GuideHomeActivity.createIntent(RuntimeEnvironment.getApplication(), "en_GB", "roadster_coupe_2020", false));
        shadowOf(home).clickMenuItem(R.id.search);
        Activity search = Host.follow(home);
        ViewGroup results = search.findViewById(R.id.search_results);
        ViewGroup history = search.findViewById(R.id.search_history);

        // "Chair", a synonym of "Seat", matches too.
        type(search, "air");
        // "air" gives five results: the three airbag entries by their titles, and both seat
        // entries through the "Chair" synonym.
        assertEquals(Arrays.asList("Airbag", "Front airbag", "Side airbag", "Seat", "Seat heating"), Host.texts(results));
        Host.tap(results, "Side airbag");
        Activity page = Host.follow(search);
        assertTrue(page instanceof GuideContentActivity);
        // The opened page is read back from its WebView and checked only by how its text begins.
        assertTrue(Host.pageText(page.findViewById(R.id.topic_webview)).startsWith("Front airbags"));

        // Below the minimum length the history shows; an entry fills the query, or is deleted.
        type(search, "ai");
        // "ai" has two characters, below the minimum, so the result list hides and the history
        // shows the earlier query "air".
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(Arrays.asList("air"), Host.texts(history));
        Host.tap(history, "air");
        // Tapping the entry fills the query, which needs the same pause before the five results
        // come back.
        Host.idleFor(Const.START_SEARCH_INACTIVE_DELAY);
        assertEquals(5, Host.texts(results).size());
        type(search, "");
        // Clearing the query brings the history back; deleting its single entry leaves no rows.
        history.getChildAt(0).findViewById(R.id.search_delete).performClick();
        Host.settle();
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void searchesAnOnlineGuideThroughTheStandIn() throws Exception {
        // Launched straight into SearchActivity with no downloaded guide, so the results come from
        // the server.
        Activity search = Host.launch(SearchActivity.class, SearchActivity.createIntent(RuntimeEnvironment.getApplication(),
                "en_GB", "roadster_coupe_2020", true, null, "Search", null));
        type(search, "seat");
        assertEquals(Arrays.asList("Seat", "Seat heating"), Host.texts(search.findViewById(R.id.search_results)));
    }

    private static void type(Activity search, String query) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, false);
        // Waiting out the inactivity delay after each query lets the delayed search run before
        // anything is asserted.
        Host.idleFor(Const.START_SEARCH_INACTIVE_DELAY);
    }
}
