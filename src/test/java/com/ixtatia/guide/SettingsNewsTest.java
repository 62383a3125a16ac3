/*
 * Robolectric tests for settings, news and the background update, run against the server Host
 * starts once per class. A test can change what the server returns by giving it an overlay
 * directory of edited copies of the bundled api JSON files; the server is read from Host by
 * reflection. reset clears the overlay before resetting services, so no test sees another test's
 * edits. The tests drive real screens through Host and put preferences and database rows in place
 * where the app would get them from elsewhere. Connectivity changes are sent as broadcasts after
 * the shadowed network state is set.
 */
package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtatia.guide.activity.CategorySelectActivity;
import com.ixtatia.guide.activity.LanguageActivity;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.activity.SettingsActivity;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.download.DownloadService;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.NewsItem;
import com.ixtatia.guide.dialog.SimpleAlertDialog;
import com.ixtatia.guide.stub.ContentServer;
import com.ixtatia.guide.util.SL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/** Jobs "Settings" (language, auto-update, tracking), "News" and the background update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNewsTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void reset() throws Exception {
        // The overlay goes first, so services started after reset read the unedited content.
        contentServer().setOverlay(null);
        Host.resetServices();
    }

    @Test
    public void switchesLanguageAndBack() throws Exception {
        Activity myGuides = Host.launch(MyGuidesActivity.class, new Intent());
        // Started straight into My Guides, the title is set again once the UI strings are read.
        assertEquals(">> My guides.", myGuides.getTitle().toString());
        shadowOf(myGuides).clickMenuItem(R.id.settings);
        Activity settings = Host.follow(myGuides);
        assertTrue(settings instanceof SettingsActivity);
        // A label taken out of the screen and put back still follows the language.
        ViewGroup row = settings.findViewById(R.id.settings_language);
        // Removing the label and adding it back at index 0 checks that a view re-attached to the
        // screen still updates when the language changes.
        View label = row.getChildAt(0);
        row.removeView(label);
        row.addView(label, 0);
        settings.findViewById(R.id.settings_language).performClick();
        Activity languages = Host.follow(settings);
        assertTrue(languages instanceof LanguageActivity);
        // Position 1 is Deutsch; picking it finishes the language screen and relabels both the
        // settings screen and the title of My Guides underneath it.
        pick(languages, 1);
        assertTrue(languages.isFinishing());
        assertEquals("[>> Einstellungen., Sprache, Deutsch, Automatische Updates, Nutzungsdaten teilen]",
                Host.texts(settings.getWindow().getDecorView()).toString());
        assertEquals(">> Meine Anleitungen.", myGuides.getTitle().toString());

        settings.findViewById(R.id.settings_language).performClick();
        // Position 0, the device language, brings every label back to English, with "Use device
        // language" as the chosen value.
        pick(Host.follow(settings), 0);
        assertEquals("[>> Settings., Language, Use device language, Automatic updates, Share usage data]",
                Host.texts(settings.getWindow().getDecorView()).toString());
    }

    @Test
    public void togglesAutoUpdateAndTracking() throws Exception {
        FragmentActivity settings = Host.launch(SettingsActivity.class, new Intent());
        UserPreferences prefs = SL.get(UserPreferences.class);
        // German is picked, then the server withdraws it, after an update that failed.
        settings.findViewById(R.id.settings_language).performClick();
        pick(Host.follow(settings), 1);
        File overlay = Files.createTempDirectory("withdrawn").toFile();
        // Only German is withdrawn: (?s) lets .*? run across lines, and because the match is lazy
        // it stops at the first "available": true after de_DE; $1 keeps everything before it and
        // writes false.
        Files.writeString(overlay.toPath().resolve("languages.json"), Files.readString(new File("src/main/assets/api/languages.json").toPath())
                .replaceFirst("(?s)(de_DE.*?\"available\": )true", "$1false"));
        // Set before auto-update is switched on, so the update it starts reads the edited language
        // list.
        contentServer().setOverlay(overlay);
        prefs.invalidateUpdate();
        SwitchCompat autoUpdate = settings.findViewById(R.id.switch_settings_auto_update);
        assertFalse(autoUpdate.isChecked());
        settings.findViewById(R.id.settings_auto_update).performClick();
        Host.settle();
        // Switching auto-update on sets the cellular-update preference, and the switch follows it.
        assertTrue(prefs.getShouldUpdateOverCellular());
        assertTrue(autoUpdate.isChecked());
        // The update that switching it on starts keeps to English, which is current, and ends as finished.
        assertEquals(0, prefs.getFailedUpdatesCount());

        // Switching tracking off asks nothing; switching it on asks for consent, and deny switches it back.
        SwitchCompat tracking = settings.findViewById(R.id.switch_settings_track_user);
        assertTrue(tracking.isChecked());
        settings.findViewById(R.id.settings_track_user).performClick();
        // The 200 ms idle lets the delayed handling of the toggle run before the switch is
        // checked.
        Host.idleFor(200);
        assertFalse(tracking.isChecked());
        // Switching tracking off must not show the consent dialog.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG));
        settings.findViewById(R.id.settings_track_user).performClick();
        Host.idleFor(200);
        assertTrue(tracking.isChecked());
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG);
        // Cancel on the consent dialog denies consent: the switch turns back off, the preference
        // stays off and the dialog is gone.
        dialog.getDialog().findViewById(R.id.cancel).performClick();
        Host.idleFor(200);
        assertFalse(tracking.isChecked());
        assertFalse(prefs.isUserTrackingAllowed());
        assertNull(settings.getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG));

        // Leaving at once after switching it on asks nothing, and tracking stays on.
        ActivityController<SettingsActivity> left = Robolectric.buildActivity(SettingsActivity.class).setup();
        // On a fresh SettingsActivity the click turns tracking on, and the activity is destroyed
        // before the 200 ms idle, so no consent dialog ever asks and tracking stays allowed.
        left.get().findViewById(R.id.settings_track_user).performClick();
        left.pause().stop().destroy();
        Host.idleFor(200);
        assertTrue(prefs.isUserTrackingAllowed());
    }

    @Test
    public void readsAndDeletesNews() throws Exception {
        // Push messaging is off in this flavour: the items are stored as a push message would.
        long noon = 12 * 3600 * 1000L;
        // Both items are at noon UTC, two days apart: 43,200,000 ms and 43,200,000 + 172,800,000 =
        // 216,000,000 ms, shown as 1970-01-01 and 1970-01-03.
        SL.get(DataAccessProvider.class).getDatabase().put(new NewsItem("Older", "a", "en_GB", true, noon),
                new NewsItem("Newer", "b", "en_GB", true, noon + 2 * 24 * 3600 * 1000L));
        ActivityController<MyGuidesActivity> controller = Robolectric.buildActivity(MyGuidesActivity.class).setup();
        MyGuidesActivity myGuides = controller.get();
        Host.settle();
        // Unread news turns the news icon into a BitmapDrawable that carries the badge.
        assertTrue(myGuides.getToolbar().getMenu().findItem(R.id.news).getIcon() instanceof BitmapDrawable);
        // The badge's bubble is centred on its anchor, at 75% of the icon's width and 33% of its height.
        Bitmap badge = ((BitmapDrawable) myGuides.getToolbar().getMenu().findItem(R.id.news).getIcon()).getBitmap();
        // The box starts inverted, left and top at the far edge and right and bottom at 0, so the
        // first matching pixel sets all four bounds.
        int left = badge.getWidth(), right = 0, top = badge.getHeight(), bottom = 0;
        for (int x = 0; x < badge.getWidth(); x++) {
            for (int y = 0; y < badge.getHeight(); y++) {
                // Only pixels exactly the badge_first colour count, so the box bounds the bubble
                // alone.
                if (badge.getPixel(x, y) == myGuides.getColor(R.color.badge_first)) {
                    left = Math.min(left, x); right = Math.max(right, x); top = Math.min(top, y); bottom = Math.max(bottom, y);
                }
            }
        }
        // The box centre must lie within 1 pixel of the anchor; for a 96 px wide icon, (left +
        // right) / 2 must be between 71 and 73.
        assertEquals(0.75 * badge.getWidth(), (left + right) / 2.0, 1);
        assertEquals(0.33 * badge.getHeight(), (top + bottom) / 2.0, 1);
        shadowOf(myGuides).clickMenuItem(R.id.news);
        // My Guides is paused and stopped here so it can be restarted at the end to check the
        // badge again.
        controller.pause().stop();
        Activity news = Host.follow(myGuides);

        // Newest first; it opens and is read at once.
        ListView list = news.findViewById(android.R.id.list);
        // The newest item comes first and is shown open with its title and delete prompt; the
        // older item shows only its date until its opener is tapped.
        assertEquals("[1970-01-03, Newer, Delete this post?, 1970-01-01]", Host.texts(list).toString());
        list.getChildAt(1).findViewById(R.id.opener).performClick();
        Host.settle();
        assertEquals("[1970-01-03, Newer, Delete this post?, 1970-01-01, Older, Delete this post?]", Host.texts(list).toString());
        // Deleting the first row removes the newer item; the second delete empties the list, shows
        // the empty view and leaves no NewsItem in the database.
        list.getChildAt(0).findViewById(R.id.news_delete_action).performClick();
        Host.settle();
        assertEquals("[1970-01-01, Older, Delete this post?]", Host.texts(list).toString());
        list.getChildAt(0).findViewById(R.id.news_delete_action).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, news.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, SL.get(DataAccessProvider.class).getDatabase().query(NewsItem.class).list().size());

        // Back in My Guides, the badge is gone.
        news.finish();
        // Restarting and resuming My Guides makes it check the news again, now with nothing
        // unread, so the icon is no longer a bitmap.
        controller.restart().start().resume();
        Host.settle();
        assertFalse(myGuides.getToolbar().getMenu().findItem(R.id.news).getIcon() instanceof BitmapDrawable);
    }

    /** The server gets a newer language version whose catalog adds a vehicle and a newer guide version. */
    @Test
    public void backgroundUpdateBringsTheNewVehicleAndTheNewerGuide() throws Exception {
        // A saved guide that the catalog no longer lists is passed over.
        SL.get(DataAccessProvider.class).getDatabase().put(new MyGuide("en_GB", "roadster_coupe_2018", "", 1));
        // The saved 2018 guide is put in first; the later checks need the update to run past it.
        Host.download("standard");
        Activity categories = Host.launch(CategorySelectActivity.class, new Intent());
        // Running services lets the first update finish against unedited content, which has no
        // Speedster vehicle.
        Host.runServices();
        assertFalse(Host.texts(categories.getWindow().getDecorView()).contains("Speedster"));

        File overlay = Files.createTempDirectory("newer").toFile();
        Path api = new File("src/main/assets/api").toPath();
        Path catalog = overlay.toPath().resolve("language/en_GB/catalog.json");
        Files.createDirectories(catalog.getParent());
        // Moving the language version from 2021-03 to 2022-03 makes the server report newer
        // content for en_GB.
        Files.writeString(overlay.toPath().resolve("languages.json"), Files.readString(api.resolve("languages.json")).replace("2021-03", "2022-03"));
        // Every date starting "2021-0" becomes "2022-0", making the guide versions newer, and a
        // Speedster vehicle with no variants is put at the start of the vehicle list.
        Files.writeString(catalog, Files.readString(api.resolve("language/en_GB/catalog.json")).replace("2021-0", "2022-0")
                .replaceFirst("\"vehicles\": \\[", "\"vehicles\": [{\"code\": \"speedster\", \"title\": \"Speedster\", \"icon\": \"images/catalog/roadster.png\", \"variants\": []},"));

        // Offline the receiver warns; back on Wi-Fi it says so and starts the update.
        ConnectivityManager connectivity = (ConnectivityManager) categories.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        // With no active network, the connectivity broadcast makes the receiver show the
        // no-connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        categories.sendBroadcast(change);
        Host.settle();
        assertEquals("You require an internet connection.", ShadowToast.getTextOfLatestToast());
        // The overlay is set before Wi-Fi returns, so the update that the reconnection starts
        // reads the newer files.
        contentServer().setOverlay(overlay);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the Wi-Fi entry and the active network are set to a connected Wi-Fi network, so
        // either lookup sees the device as connected.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        categories.sendBroadcast(change);
        Host.settle();
        Host.settle();
        assertEquals("Internet connection is back", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(categories.getWindow().getDecorView()).contains("Speedster"));
        // The downloaded guide is older than the catalog's: it is downloaded again.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(DownloadService.ACTION_DOWNLOAD, download.getIntExtra("actionCode", 0));
        assertEquals("roadster_coupe_2020", download.getStringExtra("guideCode"));
        // Lets the queued download finish before the test ends.
        Host.completeDownloads();
    }

    private static ContentServer contentServer() {
        // Host keeps the server in its private static field sServer, read here by reflection.
        return ReflectionHelpers.getStaticField(Host.class, "sServer");
    }

    /** Taps the row at the position: 0 is the device language, then Deutsch, English. */
    private static void pick(Activity languages, int position) {
        // Checking for Deutsch makes sure the list is filled before a position is clicked.
        ListView list = languages.findViewById(android.R.id.list);
        assertTrue(Host.texts(list).contains("Deutsch"));
        // Clicks with no view, passing the position as both position and id.
        list.performItemClick(null, position, position);
        Host.settle();
    }
}
