package com.ixtatia.guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.stub.ContentServer;
import com.squareup.picasso.Picasso;
import com.ixtatia.guide.util.SL;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part for tests and the start runner: the content stand-in, starting activities
 * as Android would, running the main looper, and reading what a screen shows.
 */
public final class Host {

    /**
     * Kept for the whole JVM and never stopped.
     */
    private static ContentServer sServer;
    private static boolean sPicasso;

    private Host() {
    }

    /** Starts the content stand-in once per JVM, at the base_url port. */
    public static synchronized void startServer() throws Exception {
        // A second start would try to bind the same ports again.
        if (sServer == null) {
            sServer = ContentServer.start(new File("stubs/content"), 8089, 8443);
        }
    }

    /** Forgets the services of the previous application, as a new process would. */
    public static void resetServices() throws Exception {
        // Reads a private static field by name, so renaming it in SL fails only at run time. The
        // cast assumes the field is a Map.
        Field services = SL.class.getDeclaredField("sServices");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // Picasso accepts a singleton only once per JVM, and the flag keeps this to one call. The
        // instance survives resetServices.
        if (!sPicasso) {
            // What Picasso's content provider does on a device; Robolectric does not start it.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
            sPicasso = true;
        }
        // setup() takes the activity through create, start, resume and visible.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity that the given one started last, as the system would. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            // Covers starts made through the application context, such as those from services.
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** Runs the main looper and gives background threads (database, network) time to post back. */
    public static void settle() {
        // Twenty rounds of 50 ms give background threads about one second in all. A result that
        // arrives later is missed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs whatever the last sleep let background threads post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the clock of the main looper, e.g. through the splash. */
    public static void idleFor(long millis) {
        // Only the looper's clock moves, and settle then lets work released by that time post
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settle();
    }

    /** The texts of all shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, including visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            texts.add("[page] " + pageText((WebView) view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text of the html last handed to the web view, without its tags. */
    public static String pageText(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        // A web view with no loaded data reads as "".
        String html = data != null ? data.data : "";
        // head, script and style are dropped with their content first; the backreference needs the
        // matching closing tag. Example: "<p>End <b>user</b></p>" gives "End user".
        return html.replaceAll("(?s)<(head|script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    /** Taps the shown row or cell with the given text, then lets the next level load. */
    public static void tap(ViewGroup group, String text) {
        click(group, text);
        settle();
    }

    /** A tap on the shown row or cell with the given text: an item click in a list view. */
    public static void click(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Matches whole entries, not substrings, and the first matching child wins.
            if (texts(child).contains(text)) {
                if (group instanceof ListView) {
                    AdapterView<?> list = (AdapterView<?>) group;
                    // A ListView holds only the shown rows, so the child index is offset by the
                    // first visible position.
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                } else {
                    child.performClick();
                }
                return;
            }
        }
        throw new AssertionError(text + " not shown in " + texts(group));
    }

    /** The dialog that the screen's fragment showed last. */
    public static Dialog dialog(FragmentActivity activity) {
        // Searches only the children of the fragment in fragment_container. The last one must be a
        // DialogFragment, or the cast throws.
        List<Fragment> dialogs = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getFragments();
        return ((DialogFragment) dialogs.get(dialogs.size() - 1)).getDialog();
    }

    /** Draws the window's decor view into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Throws before layout, while the view's width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Runs the services that were started, as Android would: an IntentService handles its intent and stops, and its
     * foreground notification goes with it.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        Intent intent;
        // Loops until no service is left, so services started by a handled service also run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                // Destroyed after handling its one intent, and stopForeground(true) removes the
                // notification as a stopping service would.
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent().destroy().get().stopForeground(true);
            } else {
                // Other services get one start command and stay created.
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
            settle();
        }
    }

    /**
     * Does the part of Android's DownloadManager that Robolectric leaves out: fetches each pending
     * request's URI with its headers into its destination, marks it successful and broadcasts
     * ACTION_DOWNLOAD_COMPLETE; then runs the services that the broadcast started.
     */
    public static void completeDownloads() throws Exception {
        // Services that enqueue requests run first, so their requests are in the map before it is
        // read.
        runServices();
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Private static field of the shadow, read by name. The key set is copied because
        // broadcasts in the loop may change the map, and requests added during the loop are not
        // fetched.
        Map<Long, DownloadManager.Request> requests = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
        for (Long id : new ArrayList<>(requests.keySet())) {
            DownloadManager.Request request = manager.getRequest(id);
            // Null means the request was removed, as a cancelled one is. Successful requests are
            // skipped, so a second call fetches nothing twice.
            if (request == null || shadowOf(request).getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            // A response that is not a success makes getInputStream throw, and the test fails
            // instead of marking the request failed.
            HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
            for (Pair<String, String> header : shadowOf(request).getRequestHeaders()) {
                connection.setRequestProperty(header.first, header.second);
            }
            File file = new File(shadowOf(request).getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // Equal sizes make the progress read as complete.
            shadowOf(request).setBytesSoFar(file.length());
            shadowOf(request).setTotalSize(file.length());
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            settle();
            // Services started by the broadcast run before the next request is fetched.
            runServices();
        }
    }

    /** Downloads a guide of the sample catalog's Roadster Coupé 2020 as a user does, from its summary. */
    public static void download(String optional) throws Exception {
        launch(SelectSummaryActivity.class, SelectSummaryActivity.createIntent(RuntimeEnvironment.getApplication(), "roadster", "coupe", "2020", optional))
                .findViewById(R.id.btn_summary_download).performClick();
        settle();
        completeDownloads();
    }
}
