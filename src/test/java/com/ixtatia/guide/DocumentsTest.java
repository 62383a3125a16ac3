/*
 * Robolectric tests that drive the app's document screens and its deep links end to end against
 * the content server, with Host launching activities by intent, running the main looper and
 * reading what the screens show. Titles, page text, dialogs and toasts are asserted. Page text
 * comes from the HTML last handed to the web view. The server is started once and stays up across
 * tests, while SL's services are cleared after each test, so every test builds its own app state.
 */
package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.ixtatia.guide.activity.DocumentActivity;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.activity.SplashActivity;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.util.SL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs "Documents" (by id, id:// links, imprint, operations, share as PDF) and "Deep links". */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private static final String PRIVACY = "ID_3d4f35c5f801c38f354ae36516b2398e-91d50094f801c38f354ae36571666dfc-en-GB";

    /**
     * Host.startServer does nothing when a server already runs, so several test classes in one JVM
     * share it.
     */
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /**
     * Clears SL's service map by reflection, so the next test's activities get new services, as in
     * a new process, instead of those of this test.
     */
    @After
    public void reset() throws Exception {
        Host.resetServices();
    }

    @Test
    public void documentByIdFollowsIdLinksAndBack() throws Exception {
        // Host.launch runs the activity through setup and then settles the looper, so the document
        // has loaded before the asserts.
        FragmentActivity document = Host.launch(DocumentActivity.class,
                DocumentActivity.createIntentForDocumentId(RuntimeEnvironment.getApplication(), "ID_eula-en-GB"));
        assertEquals(">> End user terms.", document.getTitle().toString());
        assertTrue(page(document).startsWith("End user terms You may use"));

        click(document, "id://" + PRIVACY);
        assertTrue(page(document).startsWith("Data privacy"));
        assertEquals(">> Data privacy.", document.getTitle().toString());
        // Back returns to the previous document within the activity instead of finishing it;
        // settle lets the reload post back.
        document.onBackPressed();
        Host.settle();
        assertTrue(page(document).startsWith("End user terms"));

        // No dialer or browser on this device: a phone link and a web link show the toast.
        click(document, "tel:+441234567890");
        // ShadowToast gives only the latest toast, so each link is checked right after its own
        // click.
        assertEquals("No app found to open this link.", ShadowToast.getTextOfLatestToast());
        click(document, "https://guides.example/");
        assertEquals("No app found to open this link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imprintWithSubItemsOperationsAndSharedPdf() throws Exception {
        // The menu items sit on My Guides; Host.follow opens each activity it started from the
        // intents the shadow recorded.
        Activity myGuides = Host.launch(MyGuidesActivity.class, new Intent());
        shadowOf(myGuides).clickMenuItem(R.id.imprint);
        FragmentActivity imprint = (FragmentActivity) Host.follow(myGuides);
        assertEquals(">> Imprint.", imprint.getTitle().toString());
        ViewGroup root = imprint.findViewById(R.id.document_root);
        // Host.texts flattens the root in layout order: the imprint page as [page] text, then one
        // text per related document.
        assertEquals(Arrays.asList("[page] Imprint Sample Guides Ltd, 1 Example Street, London.", "End user terms",
                "How to use the app", "Data privacy", "Website"), Host.texts(root));
        // The page that follows shows that child 2 is the row for How to use the app.
        root.getChildAt(2).performClick();
        Host.settle();
        assertTrue(page(imprint).startsWith("How to use the app"));
        imprint.onBackPressed();
        Host.settle();

        // Under Robolectric the web view loads no page: the PDF job of a language with seven legal
        // documents is followed up to the print, which waits for the page.
        SL.get(DataAccessProvider.class).getDatabase().delete(Document.class, "documentId = ?", "ID_contact-en-GB");
        shadowOf(imprint).clickMenuItem(R.id.share_pdf);
        // 200 ms on the looper clock let the PDF job run up to the print; the toolbar progress is
        // still visible because the page it waits for never loads.
        Host.idleFor(200);
        assertEquals(android.view.View.VISIBLE, imprint.findViewById(R.id.toolbar_progress).getVisibility());

        // The click goes to My Guides, not the imprint, so follow reads the next intent that My
        // Guides started.
        shadowOf(myGuides).clickMenuItem(R.id.operations);
        FragmentActivity operations = (FragmentActivity) Host.follow(myGuides);
        assertTrue(page(operations).startsWith("How to use the app"));
    }

    @Test
    public void deepLinks() throws Exception {
        // The license is marked accepted before any link is followed, so followLink's path through
        // the splash ends at the linked screen.
        SL.get(UserPreferences.class).setAcceptedLicense();
        // The path gives model, body, year and variant, the same four values
        // SelectSummaryActivity.createIntent takes elsewhere.
        Activity summary = followLink("ixguide://guide/roadster/coupe/2020/standard");
        assertTrue(summary instanceof SelectSummaryActivity);
        assertTrue(Host.texts(summary.getWindow().getDecorView()).contains("Owner's guide"));
        assertTrue(followLink("ixguide://guides") instanceof MyGuidesActivity);

        // A link that lacks a part, and one to an entry the catalog lacks, say so and close on OK.
        for (String link : new String[]{"ixguide://guide/roadster/coupe/2020", "ixguide://guide/roadster/coupe/2020/unknown"}) {
            // The activity that the browsable filter names, which passes good links to the splash,
            // shows the error dialog here instead.
            FragmentActivity broken = open(link);
            Dialog dialog = Host.dialog(broken);
            assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("This link cannot be opened."));
            dialog.findViewById(R.id.ok).performClick();
            Host.settle();
            // The link is the failure message, so a failure tells which of the two links left its
            // screen open.
            assertTrue(link, broken.isFinishing());
        }
    }

    /** Opens the link as the system would, through the manifest's filter, then the splash. */
    private static Activity followLink(String link) throws Exception {
        // open launches the activity the filter resolves to; follow then opens the splash that it
        // started.
        Activity splash = Host.follow(open(link));
        assertTrue(splash instanceof SplashActivity);
        // Advancing the looper by SPLASH_DURATION runs the splash's delayed step, after which
        // follow opens the screen it started.
        Host.idleFor(Const.SPLASH_DURATION);
        return Host.follow(splash);
    }

    @SuppressWarnings("unchecked")
    private static FragmentActivity open(String link) throws Exception {
        // ACTION_VIEW with CATEGORY_BROWSABLE is what a browser sends, so only activities whose
        // filter declares BROWSABLE match.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Flags 0 ask the package manager for the single best match; its class name is then loaded
        // by reflection.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return Host.launch((Class<FragmentActivity>) Class.forName(target.activityInfo.name), intent);
    }

    private static String page(Activity activity) {
        // Host.pageText strips the tags from the HTML last loaded into the content web view and
        // drops head, script and style with their content.
        return Host.pageText(activity.findViewById(R.id.content));
    }

    /** A tap on a link in the shown document. */
    private static void click(Activity activity, String url) {
        // Robolectric's web view does not navigate, so the tap is simulated by calling the
        // activity's WebViewClient directly; its return value is ignored and only the effects
        // after settle are checked.
        WebView web = activity.findViewById(R.id.content);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Host.settle();
    }
}
