/*
 * Robolectric tests of downloading guides for the Roadster Coupé 2020: from the summary screen,
 * through the DownloadManager, to My Guides, where guides are opened, reordered, updated and
 * deleted. Host stands in for the system: runServices runs the services the app started, and
 * completeDownloads fetches each pending request from the content server, marks it successful and
 * broadcasts completion. The tests call these in the order a device would produce those events.
 * Network state, process importance and download status are set through Robolectric shadows to
 * reach the offline, background and failure cases. Assertions read shown texts, notifications and
 * the Cupboard database, and SL's services are cleared after each test.
 */
package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtatia.guide.activity.DocumentActivity;
import com.ixtatia.guide.activity.GuideHomeActivity;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.adapter.MyGuidesAdapter;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.search.SearchIndexRecord;
import com.ixtatia.guide.util.SL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import nl.qbusict.cupboard.DatabaseCompartment;

/** Job "Download a guide": from the summary to My Guides; My Guides reorders and removes. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DownloadTest {

    /**
     * The texts the summary shows before its buttons, in layout order; with appends the texts each
     * state adds, and equality needs the exact list, so any extra shown text fails.
     */
    private static final List<String> SUMMARY = Arrays.asList("Roadster", "Coupé", "01/2020-", "Owner's guide");

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared content server unless one already runs in this JVM.
        Host.startServer();
    }

    @After
    public void reset() throws Exception {
        // Clears SL's services so the next test looks up its database and preferences afresh.
        Host.resetServices();
    }

    /** Download, then the notification opens My Guides, whose row offers the disclaimer document and opens the downloaded guide. */
    @Test
    public void downloadsFromTheSummaryAndOpensFromMyGuides() throws Exception {
        Activity summary = summary("standard");
        summary.findViewById(R.id.btn_summary_download).performClick();
        // The click only starts the download service; runServices runs it, which queues the
        // request and shows 0% with cancel and browse options.
        Host.runServices();
        assertEquals(with(SUMMARY, "0%", "Cancel download", "Browse online"), Host.texts(summary.findViewById(R.id.fragment_container)));
        // completeDownloads fetches the file, broadcasts completion and runs the services that
        // broadcast starts, after which the button offers to open the guide.
        Host.completeDownloads();
        assertEquals(with(SUMMARY, "Open guide"), Host.texts(summary.findViewById(R.id.fragment_container)));

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The last notification posted is the completion notice; its content intent, read from the
        // PendingIntent's shadow, targets My Guides.
        Notification done = shadowOf(notifications).getAllNotifications().get(shadowOf(notifications).size() - 1);
        assertEquals("Guide downloaded", done.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(MyGuidesActivity.class.getName(), open.getComponent().getClassName());
        // Launching with the notification's own intent reproduces a tap on it.
        FragmentActivity myGuides = Host.launch(MyGuidesActivity.class, open);
        assertEquals(Arrays.asList(">> Roadster", "Coupé | 01/2020- | Owner's guide | English"), Host.texts(guides(myGuides)));

        // The first tap on the row shows a disclaimer dialog whose need-more-info button opens a
        // document; a second tap and OK open the guide itself.
        guides(myGuides).getChildAt(0).performClick();
        Host.settle();
        assertTrue(dialogTexts(myGuides).contains("Equipment and content can differ from country to country."));
        Host.dialog(myGuides).findViewById(R.id.needMoreInfo).performClick();
        Host.settle();
        // follow checks the activity's started intents first, then the application's, so the
        // document started from the dialog is found either way.
        Activity document = Host.follow(myGuides);
        assertTrue(document instanceof DocumentActivity);
        assertTrue(Host.texts(document.getWindow().getDecorView()).toString().contains("About this app"));
        guides(myGuides).getChildAt(0).performClick();
        Host.settle();
        Host.dialog(myGuides).findViewById(R.id.ok).performClick();
        Host.settle();
        Activity home = Host.follow(myGuides);
        assertTrue(home instanceof GuideHomeActivity);
        // With true as the default, the assert fails if the extra is missing, so it proves the
        // extra is present and false.
        assertFalse(home.getIntent().getBooleanExtra("guideOnline", true));
        // The home page comes from the installed copy.
        assertTrue(Host.texts(home.getWindow().getDecorView()).contains("At a glance"));
    }

    /** Two guides: the newer comes first; dragging persists the order; delete removes guide, bookmarks, index and files. */
    @Test
    public void reordersAndRemovesInMyGuides() throws Exception {
        // Each Host.download goes through the summary screen; the PDF manual comes second and is
        // therefore listed first as the newer.
        Host.download("standard");
        Host.download("manualpdf");
        DatabaseCompartment db = SL.get(DataAccessProvider.class).getDatabase();
        // A bookmark on the standard guide, so the deletion below can be shown to remove bookmarks
        // too.
        db.put(new Bookmark("en_GB", "roadster_coupe_2020", "content_seats", null, "content", "Seats", "Seats"));
        FragmentActivity myGuides = Host.launch(MyGuidesActivity.class, MyGuidesActivity.createIntent(app()));
        assertEquals(Arrays.asList("Owner's manual (PDF)", "Owner's guide"), guideNames(myGuides));

        drag(guides(myGuides), 1, 0);
        assertEquals(Arrays.asList("Owner's guide", "Owner's manual (PDF)"), guideNames(myGuides));
        // After the drag, the standard guide's stored position is 1, so the move is written to the
        // database and not only to the adapter.
        assertEquals(1, db.query(MyGuide.class).withSelection(MyGuide.selectionByGuideLanguageCodeAndGuideCode(), "en_GB", "roadster_coupe_2020").get().position);

        // Files sit in the app's external downloads folder under guide_ followed by the language
        // code and the guide code, with nothing between the two codes.
        File folder = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "guide_en_GBroadster_coupe_2020");
        assertTrue(folder.exists());
        assertTrue(db.query(SearchIndexRecord.class).list().size() > 0);
        // After the drag, row 0 is the standard guide.
        guides(myGuides).getChildAt(0).findViewById(R.id.delete_guide).performClick();
        Host.settle();
        assertTrue(dialogTexts(myGuides).contains("Delete this guide?"));
        // No settle after this click, so the wake lock can be checked while the removal is still
        // running.
        Host.dialog(myGuides).findViewById(R.id.delete).performClick();
        // The download service's blocking requests left the task count even: the removal holds the wake lock till it ends.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Host.settle();
        // runServices runs the removal to its end, after which the lock is released.
        Host.runServices();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(Arrays.asList("Owner's manual (PDF)"), guideNames(myGuides));
        assertEquals(1, db.query(MyGuide.class).list().size());
        // The PDF guide's row stays, yet bookmarks, index records and the folder all reach zero,
        // so none of them belonged to the PDF guide.
        assertEquals(0, db.query(Bookmark.class).list().size());
        assertEquals(0, db.query(SearchIndexRecord.class).list().size());
        assertFalse(folder.exists());
    }

    /** Finished while the app is in the background, the notification stays after the service stops, on a channel that shows it. */
    @Test
    public void notifiesADownloadFinishedInTheBackground() throws Exception {
        summary("standard").findViewById(R.id.btn_summary_download).performClick();
        // A single process at IMPORTANCE_CACHED makes the app appear to be in the background when
        // the download ends.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(background));
        // No runServices is needed first: completeDownloads runs the started services itself
        // before fetching.
        Host.completeDownloads();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getAllNotifications().get(shadowOf(notifications).size() - 1);
        assertEquals("Guide downloaded", done.extras.getString(Notification.EXTRA_TEXT));
        // The channel is read back from NotificationManager by the notification's channel id.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(done.getChannelId()).getImportance());
    }

    /** Tapping the button while downloading cancels: the request leaves the DownloadManager and nothing installs. */
    @Test
    public void cancelsARunningDownload() throws Exception {
        Activity summary = summary("standard");
        summary.findViewById(R.id.btn_summary_download).performClick();
        Host.runServices();
        // A second click on the same button, while the download runs, cancels it.
        summary.findViewById(R.id.btn_summary_download).performClick();
        Host.settle();
        // No pending request is left to fetch, so nothing installs, and the button again shows the
        // download size.
        Host.completeDownloads();
        assertEquals(with(SUMMARY, "Download (8.0 KB)", "Browse online"), Host.texts(summary.findViewById(R.id.fragment_container)));
        assertEquals(0, SL.get(DataAccessProvider.class).getDatabase().query(MyGuide.class).list().size());
        FragmentActivity myGuides = Host.launch(MyGuidesActivity.class, MyGuidesActivity.createIntent(app()));
        // With no guide stored, My Guides is checked with the shared placeholder assertion.
        StartTest.assertPlaceholder(myGuides);
    }

    /** Offline the download is still queued, and the user is told so; browsing online opens nothing. */
    @Test
    public void offlineDownloadIsQueued() throws Exception {
        FragmentActivity summary = summary("standard");
        // A null active network is how the shadow reports no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        summary.findViewById(R.id.btn_summary_download).performClick();
        Host.settle();
        assertTrue(dialogTexts(summary).contains("No connection. The download starts when you are online."));
        // Browsing online needs a connection: nothing opens.
        summary.findViewById(R.id.btn_summary_online).performClick();
        Host.settle();
        // OK closes the dialog the online button showed; with no connection no activity starts, so
        // follow returns null.
        Host.dialog(summary).findViewById(R.id.ok).performClick();
        Host.settle();
        assertNull(Host.follow(summary));
        // Running the queued service afterwards is enough for the guide to appear in My Guides.
        Host.runServices();
        FragmentActivity myGuides = Host.launch(MyGuidesActivity.class, MyGuidesActivity.createIntent(app()));
        assertEquals(Arrays.asList("Owner's guide"), guideNames(myGuides));
    }

    /** Browsing online from the summary while the guide downloads: when it ends, the user may switch to the downloaded copy. */
    @Test
    public void offersTheDownloadedCopyWhileBrowsingOnline() throws Exception {
        FragmentActivity summary = summary("standard");
        summary.findViewById(R.id.btn_summary_download).performClick();
        Host.runServices();
        // While a download runs, browse online asks for confirmation; OK starts the online guide
        // home, marked by the guideOnline extra.
        summary.findViewById(R.id.btn_summary_online).performClick();
        Host.settle();
        Host.dialog(summary).findViewById(R.id.ok).performClick();
        Host.settle();
        FragmentActivity online = (FragmentActivity) Host.follow(summary);
        assertTrue(online.getIntent().getBooleanExtra("guideOnline", false));
        // Completion arrives while the online screen is in front, and that screen offers the
        // downloaded copy in a dialog.
        Host.completeDownloads();
        assertTrue(dialogTexts(online).contains("The guide was downloaded and can now be used offline."));
        Host.dialog(online).findViewById(R.id.ok).performClick();
        Host.settle();
        // follow finds the intent started by the online activity, which opens the offline home.
        Activity offline = Host.follow(online);
        assertTrue(offline instanceof GuideHomeActivity);
        assertFalse(offline.getIntent().getBooleanExtra("guideOnline", true));
    }

    /**
     * Off Wi-Fi with mobile updates off, an outdated guide shows the update button, which downloads it again; a failed
     * download keeps the installed guide, and the update keeps each guide's position.
     */
    @Test
    public void updatesAnOutdatedGuideFromMyGuides() throws Exception {
        Host.download("standard");
        Host.download("manualpdf");
        DatabaseCompartment db = SL.get(DataAccessProvider.class).getDatabase();
        // get() returns the first stored row, the standard guide downloaded first; the older
        // currentVersion makes it outdated.
        MyGuide installed = db.query(MyGuide.class).get();
        installed.currentVersion = "2020-01-01T00:00:00+0000";
        db.put(installed);
        // A connected mobile network rather than Wi-Fi: with mobile updates off, the row has to
        // offer the update button.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        FragmentActivity myGuides = Host.launch(MyGuidesActivity.class, MyGuidesActivity.createIntent(app()));
        // Row 1 is the standard guide, below the newer PDF manual; its texts end with Update.
        assertEquals(Arrays.asList(">> Roadster", "Coupé | 01/2020- | Owner's guide | English", "Update"), Host.texts(guides(myGuides).getChildAt(1)));
        guides(myGuides).getChildAt(1).findViewById(R.id.my_guides_update).performClick();
        Host.runServices();
        assertTrue(Host.texts(guides(myGuides)).contains("Downloading"));
        // The download fails: the installed guide stays, and the update is tapped again.
        long id = db.query(DownloadRequest.class).get().downloadingId;
        shadowOf(shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Host.settle();
        Host.runServices();
        // Both guides are still listed in the same order, so the failed download removed nothing.
        assertEquals(Arrays.asList("Owner's manual (PDF)", "Owner's guide"), guideNames(myGuides));

        guides(myGuides).getChildAt(1).findViewById(R.id.my_guides_update).performClick();
        Host.runServices();
        // This time the fetch succeeds and installs the update, and the row no longer shows
        // Update.
        Host.completeDownloads();
        assertEquals(Arrays.asList(">> Roadster", "Coupé | 01/2020- | Owner's guide | English"), Host.texts(guides(myGuides).getChildAt(1)));
        // currentVersion now holds the catalog's version in place of the older one set above.
        assertEquals("2021-02-01T00:00:00+0000", db.query(MyGuide.class).get().currentVersion);
        // The updated guide keeps its position, and so does the other.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(db.query(MyGuide.class).get().position, db.query(MyGuide.class).list().get(1).position));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static FragmentActivity summary(String optional) {
        // optional picks the guide variant of the Roadster Coupé 2020 summary, e.g. standard or
        // manualpdf.
        return Host.launch(SelectSummaryActivity.class, SelectSummaryActivity.createIntent(app(), "roadster", "coupe", "2020", optional));
    }

    private static List<String> with(List<String> start, String... more) {
        // Copies start, so SUMMARY itself is never changed; e.g. SUMMARY plus Open guide gives
        // five entries.
        List<String> all = new ArrayList<>(start);
        all.addAll(Arrays.asList(more));
        return all;
    }

    private static RecyclerView guides(Activity myGuides) {
        return myGuides.findViewById(R.id.guides);
    }

    /** The guide name of each shown row of My Guides, e.g. "Owner's guide" of "Coupé | 01/2020- | Owner's guide | English". */
    private static List<String> guideNames(Activity myGuides) {
        List<String> names = new ArrayList<>();
        RecyclerView list = guides(myGuides);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The pipe is escaped for the regex; index 2 of the example is Owner's guide. Only
            // attached child views are read, so rows scrolled out of view are left out.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.guide_name)).getText().toString().split(" \\| ")[2]);
        }
        return names;
    }

    private static List<String> dialogTexts(FragmentActivity activity) {
        // Host.dialog takes the last dialog fragment under the screen's fragment_container, so
        // this is the dialog shown most recently.
        return Host.texts(Host.dialog(activity).getWindow().getDecorView());
    }

    /** What the drag manager does when a long-pressed row is dragged over another: the adapter moves it, the list follows. */
    private static void drag(RecyclerView list, int from, int to) {
        // onMoveItem changes the data of MyGuidesAdapter, found inside the drag library's wrapper
        // adapters; notifyItemMoved moves the row in the list, and settle lets layout and
        // background work finish.
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), MyGuidesAdapter.class).onMoveItem(from, to);
        list.getAdapter().notifyItemMoved(from, to);
        Host.settle();
    }
}
