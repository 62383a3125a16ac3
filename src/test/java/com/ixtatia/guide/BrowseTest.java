/*
 * Robolectric tests for browsing a guide. A downloaded guide is walked from its home through
 * tiles, list, overview, highlights and content pages, and an online guide is opened from a
 * summary screen. The tests check shown texts, loaded images, the HTML handed to the content web
 * view, links passed to the web view client, messages the page sends through the web channel,
 * breadcrumb navigation, and that videos open in a viewer only while a network is active. Local
 * helpers tap a view by its text, climbing to the nearest clickable ancestor, and follow the
 * activity the tap started.
 */
package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtatia.guide.activity.GuideContentActivity;
import com.ixtatia.guide.activity.GuideHomeActivity;
import com.ixtatia.guide.activity.GuideMenuListActivity;
import com.ixtatia.guide.activity.GuideMenuTilesActivity;
import com.ixtatia.guide.activity.HighlightsActivity;
import com.ixtatia.guide.activity.OverviewActivity;
import com.ixtatia.guide.activity.OverviewDetailActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.util.webmessage.WebChannelmessageInterface;
import com.ixtatia.guide.view.ImagesOverlay;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Job "Browse a guide": from the home of a downloaded guide through tiles, list, overview,
 * highlights and content pages; links, page messages, breadcrumbs, an online node and videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BrowseTest {

    /**
     * The local test server's address for the en_GB roadster_coupe_2020 guide. Online content
     * pages use it as their base, and video links are built on it.
     */
    private static final String ONLINE_BASE = "http://127.0.0.1:8089/language/en_GB/guide/roadster_coupe_2020/";

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void reset() throws Exception {
        Host.resetServices();
    }

    @Test
    public void browsesDownloadedGuide() throws Exception {
        Activity home = downloadedHome();
        assertTrue(texts(home).containsAll(List.of(">> Roadster.", "Operation", "At a glance", "Cockpit", "Highlights", "Bookmarks")));

        // Picasso decodes the row icon and the tile's picture from the guide's files on its own threads.
        Host.idleFor(1000);
        // The icon's drawable is set only after Picasso's work has had time to run.
        assertNotNull(((ImageView) home.findViewById(R.id.icon)).getDrawable());

        Activity tiles = open(home, "At a glance");
        assertTrue(tiles instanceof GuideMenuTilesActivity);
        assertTrue(texts(tiles).containsAll(List.of(">> At a glance.", "Airbags", "Intro video", "Operation")));
        Host.idleFor(1000);
        assertNotNull(((ImageView) tiles.findViewById(R.id.img_document_topic)).getDrawable());

        Activity list = open(home, "Operation");
        assertTrue(list instanceof GuideMenuListActivity);
        assertTrue(texts(list).containsAll(List.of(">> Operation.", "Airbags", "Seats", "Comfort")));
        // A highlights subcategory is a breadcrumb of the pages it opens.
        Activity comfort = open(list, "Comfort");
        // open returns the Seat heating page; its toolbar spinner holds the breadcrumb trail, four
        // entries long.
        assertEquals(4, ((Spinner) open(comfort, "Seat heating").findViewById(R.id.toolbar_spinner)).getCount());

        Activity overview = open(home, "Cockpit");
        assertTrue(overview instanceof OverviewActivity);
        assertTrue(texts(overview).containsAll(List.of(">> Cockpit.", "Steering wheel", "Display")));
        Activity detail = open(overview, "Display");
        assertTrue(detail instanceof OverviewDetailActivity);
        assertTrue(texts(detail).containsAll(List.of("Display", "Steering wheel", "2 of 2")));

        Activity highlights = open(home, "Highlights");
        assertTrue(highlights instanceof HighlightsActivity);
        assertTrue(texts(highlights).containsAll(List.of(">> Highlights.", "Seat heating", "Panorama roof", "Drive assist", "Climate")));
        tap(highlights.getWindow().getDecorView(), "Panorama roof");
        // Tapping a highlight with images opens the overlay on the same screen rather than
        // starting an activity.
        assertTrue(((ImagesOverlay) highlights.findViewById(R.id.images_overlay)).isOpen());
        assertTrue(texts(open(highlights, "Seat heating")).contains("Seats"));

        Activity content = open(list, "Airbags");
        assertTrue(content instanceof GuideContentActivity);
        assertTrue(texts(content).contains("Airbags"));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) content.findViewById(R.id.topic_webview)).getLastLoadDataWithBaseURL();
        // The base is the downloaded guide's folder, so relative paths such as
        // images/content/airbag.png in the page resolve there.
        assertTrue(page.baseUrl, page.baseUrl.endsWith("/guide_en_GBroadster_coupe_2020/"));
        // Whitespace is collapsed to single spaces so that line breaks in the template do not
        // matter. The head must hold, in this order, the app's CSS and channel script, the guide's
        // CSS and jQuery, and then the app's common script.
        assertTrue(page.data.replaceAll("\\s+", " ").contains("<head> <meta charset=\"utf-8\">"
                + " <link rel=\"stylesheet\" type=\"text/css\" media=\"screen\" href=\"file:///android_asset/html/common.css\" />"
                + " <script type=\"text/javascript\" src=\"file:///android_asset/html/js/index-channel.js\"></script>"
                + " <link rel=\"stylesheet\" type=\"text/css\" media=\"screen\" href=\"assets/css/common.css\" />"
                + " <script type=\"text/javascript\" src=\"assets/js/jquery.js\"></script>"
                + " <script type=\"text/javascript\" src=\"file:///android_asset/html/js/common.js\"></script> </head>"));
        assertTrue(page.data.contains("<img src=\"images/content/airbag.png\">"));
        // AssetManager.open throws if an asset is absent, so this loop proves that the app files
        // referenced in the head exist.
        for (String asset : new String[]{"html/common.css", "html/js/index-channel.js", "html/js/common.js"}) {
            content.getAssets().open(asset).close();
        }
    }

    @Test
    public void contentLinksMessagesAndBreadcrumbs() throws Exception {
        Activity home = downloadedHome();
        Activity list = open(home, "Operation");
        Activity airbags = open(list, "Airbags");
        WebView webView = airbags.findViewById(R.id.topic_webview);

        // An anchor on the same page scrolls in place, through the element's offset that the page
        // posts back once loaded; a link to another node opens it.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        // The link is handled (true) but starts no activity; it runs a script that posts the
        // anchor's offset back to the app.
        assertTrue(click(webView, "id://content/content_airbags#side"));
        assertNull(shadowOf(airbags).getNextStartedActivity());
        assertEquals("javascript:nativeJsPort.postMessage('scrollToElement#-#' + Math.round($(\"\\u0023side\").offset().top));",
                shadowOf(webView).getLastLoadedUrl());
        // A link to another node starts that node's content screen, which the next line follows.
        assertTrue(click(webView, "id://content/content_seats"));
        Activity seats = Host.follow(airbags);
        assertTrue(Host.pageText(seats.findViewById(R.id.topic_webview)).startsWith("Adjusting the seats"));

        // No browser here: the public link says so.
        assertTrue(click(webView, "https://guides.example/"));
        // With no app able to open the URL, the tap ends in this toast.
        assertEquals("No app found to open this link.", ShadowToast.getTextOfLatestToast());

        // Page messages, as PostMessageHandler hands them on.
        WebChannelmessageInterface channel = ReflectionHelpers.getField(webView, "mWebChannelInterface");
        // A page-number message makes the scroll-to-top button visible; clicking the button hides
        // it again.
        channel.pdfCurrentPageNumber(1);
        Host.settle();
        View top = airbags.findViewById(R.id.btn_scroll_to_top);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        assertEquals(View.GONE, top.getVisibility());
        // An image message opens the overlay with the image path resolved to a file URL inside the
        // guide's folder.
        channel.guideNativeImage(new String[]{"images/content/airbag.png"});
        Host.settle();
        ImagesOverlay overlay = airbags.findViewById(R.id.images_overlay);
        assertTrue(overlay.isOpen());
        String[] urls = ReflectionHelpers.getField(overlay, "mImageUrls");
        assertTrue(urls[0], urls[0].startsWith("file:") && urls[0].endsWith("/guide_en_GBroadster_coupe_2020//images/content/airbag.png"));

        // Picking the guide's home in the breadcrumbs closes the screens above it.
        Spinner crumbs = seats.findViewById(R.id.toolbar_spinner);
        assertEquals(4, crumbs.getCount());
        // Index 3, the last of the four entries, is the guide's home. The three screens above home
        // finish, and home stays open.
        crumbs.setSelection(3);
        Host.settle();
        assertTrue(seats.isFinishing() && airbags.isFinishing() && list.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void opensOnlineNodeThroughStandIn() throws Exception {
        Activity summary = Host.launch(SelectSummaryActivity.class,
                SelectSummaryActivity.createIntent(RuntimeEnvironment.getApplication(), "roadster", "coupe", "2020", "standard"));
        summary.findViewById(R.id.btn_summary_online).performClick();
        Host.settle();
        // Opening the guide online asks for confirmation first.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        Activity home = Host.follow(summary);
        assertTrue(home instanceof GuideHomeActivity);
        assertTrue(texts(home).contains("Operation"));
        // The online guide's home has no Bookmarks entry.
        assertFalse(texts(home).contains("Bookmarks"));
        Activity list = open(home, "Operation");
        assertTrue(texts(list).containsAll(List.of("Airbags", "Seats", "Comfort")));
        Activity airbags = open(list, "Airbags");
        // An online page's base is the server URL, not a local folder.
        assertEquals(ONLINE_BASE, shadowOf((WebView) airbags.findViewById(R.id.topic_webview)).getLastLoadDataWithBaseURL().baseUrl);

        // A node the stand-in lacks shows the online error, which closes the screen.
        assertTrue(click(airbags.findViewById(R.id.topic_webview), "id://content/content_missing"));
        Activity missing = Host.follow(airbags);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(dialog).contains("This content is not available online."));
        tap(dialog, "OK");
        // Confirming the error dialog closes the screen that was opened for the missing node.
        assertTrue(missing.isFinishing());
    }

    @Test
    public void videoNeedsConnection() throws Exception {
        Activity tiles = open(downloadedHome(), "At a glance");
        tap(tiles.getWindow().getDecorView(), "Intro video");
        Intent video = shadowOf(tiles).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(ONLINE_BASE + "videos/intro.mp4", video.getDataString());
        assertEquals("video/*", video.getType());

        ConnectivityManager connectivity = (ConnectivityManager) tiles.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same tap starts no activity and shows a dialog instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(tiles.getWindow().getDecorView(), "Intro video");
        assertNull(shadowOf(tiles).getNextStartedActivity());
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Videos need an internet connection."));
    }

    /**
     * Downloads the standard guide, then opens its home for en_GB.
     */
    private static Activity downloadedHome() throws Exception {
        Host.download("standard");
        return Host.launch(GuideHomeActivity.class, GuideHomeActivity.createIntent(RuntimeEnvironment.getApplication(), "en_GB", "roadster_coupe_2020", false));
    }

    /** A link tap in the page, as the web view reports it to its client. */
    private static boolean click(WebView webView, String url) {
        // Returns the client's answer; true means the app handled the link itself.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        Host.settle();
        return handled;
    }

    private static List<String> texts(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    /**
     * Taps the text on the activity's whole window, then returns the activity that the tap
     * started.
     */
    private static Activity open(Activity from, String text) throws Exception {
        tap(from.getWindow().getDecorView(), text);
        return Host.follow(from);
    }

    /** Taps the view showing the text, as a user would: the nearest clickable view holding it. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs from the matched text view through its parents until one accepts clicks, as a row
        // or tile would.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.settle();
    }

    private static View find(View view, String text) {
        // The text must match exactly after trimming. The search is depth first, so the first
        // match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null tells the caller that this subtree has no match, so the search continues with the
        // next sibling.
        return null;
    }
}
