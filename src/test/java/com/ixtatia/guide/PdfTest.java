/*
 * Robolectric tests that drive the PDF guide screens against the server that Host starts once per
 * class, with Host.resetServices run after each test. Each flow opens a screen through Host and
 * dismisses the disclaimer dialog with OK. It then follows the started activity to
 * GuidePDFActivity and checks the URL the WebView was last asked to load, which is the bundled
 * pdf.js viewer page with a local file path appended. The loaded and fromPage helpers play the
 * WebView's own callbacks: one fires onPageFinished, and the other posts a message through the
 * newest message port as the page script would. The viewer must be marked loaded before the
 * progress, the search bar and page messages are checked.
 */
package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.webkit.WebMessage;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtatia.guide.activity.GuidePDFActivity;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Job "PDF guide": view online, download from the summary and open it from My Guides, search. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's own TLS for the stand-in's https
public class PdfTest {

    /**
     * The prefix of every expected viewer URL; the tests append the absolute path of a local PDF,
     * either the cached copy or the downloaded file.
     */
    private static final String VIEWER = "file:///android_asset/pdfjs/viewer.html?file=";

    @BeforeClass
    public static void server() throws Exception {
        // Static and run once before any test, so all tests in the class share one server.
        Host.startServer();
    }

    @After
    public void reset() throws Exception {
        // Runs after every test, so whatever Host.resetServices clears does not carry into the
        // next test.
        Host.resetServices();
    }

    @Test
    public void viewsOnline() throws Exception {
        FragmentActivity summary = summary();
        summary.findViewById(R.id.btn_summary_online).performClick();
        // confirm presses OK on the disclaimer, and follow returns the activity the summary
        // started, which must be the PDF screen.
        Activity pdf = Host.follow(confirm(summary));
        assertTrue(pdf instanceof GuidePDFActivity);
        // Viewing online first copies the PDF into the cache directory under its file name, and
        // the viewer is pointed at that copy rather than at the remote URL.
        File cached = new File(pdf.getCacheDir(), "roadster_manual.pdf");
        assertTrue(cached.exists());
        WebView web = pdf.findViewById(R.id.pdfView);
        assertEquals(VIEWER + cached.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        // The progress stays until the viewer page has loaded.
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdf_progress).getVisibility());
        // Robolectric's WebView never reports a finished load by itself; until loaded calls
        // onPageFinished, the progress stays visible and the search bar stays hidden.
        loaded(web);
        assertEquals(View.GONE, pdf.findViewById(R.id.pdf_progress).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.search_layout).getVisibility());
    }

    @Test
    public void upgradesToHttpsAndReturnsToMyGuidesWhenTheDownloadFails() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An http URL is passed, yet the file still lands in the cache; per the test's name, the
        // download goes through the upgraded https URL on the same host and port.
        Activity pdf = Host.launch(GuidePDFActivity.class, GuidePDFActivity.createIntentForPDFContent(app, "en_GB", true, "http://127.0.0.1:8443/pdf/roadster_manual.pdf", "Roadster"));
        assertTrue(new File(pdf.getCacheDir(), "roadster_manual.pdf").exists());

        // missing.pdf is asked for on the same server, and the test expects the "download failed"
        // dialog instead of a PDF.
        FragmentActivity failed = Host.launch(GuidePDFActivity.class, GuidePDFActivity.createIntentForPDFContent(app, "en_GB", true, "https://127.0.0.1:8443/pdf/missing.pdf", "Roadster"));
        Dialog error = Host.dialog(failed);
        assertTrue(Host.texts(error.getWindow().getDecorView()).contains("The download failed."));
        error.findViewById(R.id.ok).performClick();
        // Settling after OK lets the navigation it triggers run before follow looks for the next
        // activity.
        Host.settle();
        assertTrue(Host.follow(failed) instanceof MyGuidesActivity);
    }

    @Test
    public void downloadsFromTheSummaryAndOpensFromMyGuides() throws Exception {
        // The downloaded file is named by locale followed by the file name, so "en_GB" and
        // "roadster_manual.pdf" give "en_GBroadster_manual.pdf" in the app's external Downloads
        // directory.
        Host.download("manualpdf");
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "en_GBroadster_manual.pdf");
        assertTrue(file.exists());

        FragmentActivity myGuides = Host.launch(MyGuidesActivity.class, MyGuidesActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView guides = myGuides.findViewById(R.id.guides);
        assertTrue(Host.texts(guides).toString().contains("Owner's manual (PDF)"));
        Activity pdf = Host.follow(confirm(myGuides, guides));
        // Opened from My Guides, the viewer gets the downloaded file's path directly, not a cache
        // copy.
        assertEquals(VIEWER + file.getAbsolutePath(), shadowOf((WebView) pdf.findViewById(R.id.pdfView)).getLastLoadedUrl());

        // Without the file, the offline error.
        file.delete();
        // The same row is tapped again after the file is deleted; this time the PDF screen shows
        // the offline dialog instead of loading.
        pdf = Host.follow(confirm(myGuides, guides));
        assertTrue(Host.texts(Host.dialog((FragmentActivity) pdf).getWindow().getDecorView()).contains("This content is not available offline."));
    }

    @Test
    public void searchesAndFollowsThePage() throws Exception {
        FragmentActivity summary = summary();
        summary.findViewById(R.id.btn_summary_online).performClick();
        Activity pdf = Host.follow(confirm(summary));
        WebView web = pdf.findViewById(R.id.pdfView);
        loaded(web);
        EditText search = pdf.findViewById(R.id.edit_action_search);
        // Typing "brake" makes the app load a javascript: URL that writes the query into the
        // viewer's findInput field.
        search.setText("brake");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:document.getElementById('findInput').value = 'brake';"));
        // A two-letter query writes an empty string instead, so a query this short clears the
        // viewer's search rather than running it.
        search.setText("br");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:document.getElementById('findInput').value = '';"));

        // Page messages take the form "Name#-#value"; "Search" with "notfound" must raise the "No
        // results" toast.
        fromPage(web, "Search#-#notfound");
        assertEquals("No results", ShadowToast.getTextOfLatestToast());
        View top = pdf.findViewById(R.id.btn_scroll_to_top);
        // A "Scroll" message for page 3 shows the scroll-to-top button; clicking it loads a script
        // that clicks the viewer's firstPage control and hides the button.
        fromPage(web, "Scroll#-#3");
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        Host.settle(); // lets ButterKnife's click debouncing re-enable clicks for later tests
        assertEquals("javascript:document.getElementById('firstPage').click();", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, top.getVisibility());
    }

    private static FragmentActivity summary() {
        return Host.launch(SelectSummaryActivity.class,
                SelectSummaryActivity.createIntent(RuntimeEnvironment.getApplication(), "roadster", "coupe", "2020", "manualpdf"));
    }

    /** Confirms the disclaimer the screen's fragment shows. */
    private static FragmentActivity confirm(FragmentActivity activity) {
        // The first settle lets the fragment show its dialog; the second lets the activity started
        // by OK come up before the caller follows it.
        Host.settle();
        Host.dialog(activity).findViewById(R.id.ok).performClick();
        Host.settle();
        return activity;
    }

    /** Taps the first guide in My Guides and confirms its disclaimer. */
    private static FragmentActivity confirm(FragmentActivity activity, RecyclerView guides) {
        // Taps the first row, which in the My Guides test is the PDF manual row checked just
        // before.
        guides.getChildAt(0).performClick();
        return confirm(activity);
    }

    /** What the WebView does once the viewer page has loaded. */
    private static void loaded(WebView web) {
        // Hands the client the URL it was last given, as a real WebView would after the viewer
        // page finished loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Host.settle();
    }

    /** The page script's message through the port the app posted last. */
    private static void fromPage(WebView web, String message) {
        List<org.robolectric.fakes.RoboWebMessagePort[]> ports = shadowOf(web).getCreatedPorts();
        // Uses the second port of the most recently created channel, the end the app does not
        // keep, so the message arrives on the app's side.
        ports.get(ports.size() - 1)[1].postMessage(new WebMessage(message));
        Host.settle();
    }
}
