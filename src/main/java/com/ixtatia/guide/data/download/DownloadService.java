/*
 * Queues guide downloads, hands them one at a time to the system DownloadManager, and installs
 * each finished file into app storage and the local database. Requests live in two
 * insertion-ordered maps keyed by language code plus guide code: one for Wi-Fi-only requests and
 * one for requests also allowed on mobile data. A third map links each DownloadManager id to its
 * request in flight; onCreate reloads all three from the database and onDestroy writes the queues
 * back. onHandleIntent routes each intent by its action code to start, finish, refresh or cancel
 * handling, and most of these paths end in checkAndStartNextDownload, which starts only the first
 * request in order. Finished zips are unzipped into guide storage, then a MyGuide row is written,
 * and a new guide also gets a notification and becomes the selected guide.
 */
package com.ixtatia.guide.data.download;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.ixtatia.guide.ConnectionManager;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.data.AssetDownloader;
import com.ixtatia.guide.data.Assets;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.event.DownloadsChangedEvent;
import com.ixtatia.guide.data.event.GuideUpdateStartedEvent;
import com.ixtatia.guide.data.event.GuideUpdatedEvent;
import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.data.model.api.structure.GuideHomeStructure;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.request.DownloadRequestRequest;
import com.ixtatia.guide.data.request.EnsureSearchIndexLoaded;
import com.ixtatia.guide.data.request.MyGuidesRequest;
import com.ixtatia.guide.data.request.RemoveMyGuideRequest;
import com.ixtatia.guide.util.ActivityLifecycleListener;
import com.ixtatia.guide.util.FileUtil;
import com.ixtatia.guide.util.SL;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * As an IntentService it handles one intent at a time on a worker thread and stops once its queue
 * is empty, so the maps below last only for one run of queued intents; onCreate and onDestroy load
 * and save them around each run.
 */
public class DownloadService extends IntentService {

    /**
     * Action codes travel under EXTRA_ACTION_CODE; an intent without that extra reads as 0, which
     * matches no action, so onHandleIntent ignores it.
     */
    public static final int ACTION_DOWNLOAD = 1;

    public static final int ACTION_DOWNLOAD_FINISHED = 2;

    private static final String EXTRA_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    private static final String EXTRA_GUIDE_CODE = "guideCode";
    private static final String EXTRA_ALSO_ON_MOBILE = "alsoOnMobile";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DESCRIPTION = "description";
    private static final String EXTRA_DOWNLOAD_ID = "downloadId";
    private static final String EXTRA_DOWNLOAD_URI = "downloadUri";
    private static final String EXTRA_PDF_DOWNLOAD = "pdfDownload";
    private static final String EXTRA_DOWNLOAD_SUCCESSFUL = "downloadSuccessful";
    private static final String EXTRA_ACTION_CODE = "actionCode";
    public static final int ACTION_DOWNLOADS_STATE_CHECK = 3;
    public static final int ACTION_DOWNLOAD_CANCEL = 4;

    /**
     * Key is language code followed directly by guide code, e.g. "en" and "abc" give "enabc";
     * insertion order decides which request checkAndStartNextDownload looks at first.
     */
    private LinkedHashMap<String, DownloadRequest> mWifiRequests = new LinkedHashMap<>();
    /**
     * Same keys as mWifiRequests; a request sits in this map when it may also use mobile data.
     */
    private LinkedHashMap<String, DownloadRequest> mAlsoMobileRequests = new LinkedHashMap<>();
    /**
     * Lets a finished-download intent, which carries only the DownloadManager id, find its
     * request; onCreate refills it from requests that still have a downloadingId.
     */
    private HashMap<Long, DownloadRequest> mDownloading = new HashMap<>();
    /**
     * Requests whose database rows onDestroy deletes; both cancel and install add to it.
     */
    private LinkedList<DownloadRequest> mRemovedRequests = new LinkedList<>();
    /**
     * Channel for the finished-guide notifications on Android O and later, kept apart from the
     * foreground notification's channel.
     */
    private static final String NOTIFICATION_CHANNEL = "PushNotificationChannel";
    /**
     * Request ids, which name the finished-download notifications, start at 1, so the service's
     * own notification takes an id that none of them has.
     */
    private static final int NOTIFICATION_ID = -1;
    /**
     * Static so they outlive each service instance; showToastForNoConnection reads them to decide
     * which connection toast to show, if any.
     */
    public static Boolean isDownloadingStart = false;
    public static Boolean isNoInternetMessageShown = true;
    public static Boolean isConnectedBackInternet = false;


    /**
     * IntentService uses this name for its worker thread.
     */
    public DownloadService() {
        super(DownloadService.class.getName());
    }

    /**
     * The two codes form the queue key, and alsoOnMobile picks the queue; a guideCode ending in
     * "pdf" is later used as the download URL itself.
     */
    public static Intent createIntentForDownload(Context context, String guideLanguageCode, String guideCode, boolean alsoOnMobile, String title, String description) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION_CODE, ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_GUIDE_LANGUAGE_CODE, guideLanguageCode);
        intent.putExtra(EXTRA_GUIDE_CODE, guideCode);
        intent.putExtra(EXTRA_ALSO_ON_MOBILE, alsoOnMobile);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        return intent;
    }

    public static Intent createIntentForDownload(Context context, String guideLanguageCode, String guideCode, boolean alsoOnMobile, String title, String description, String pdfDownload) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION_CODE, ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_GUIDE_LANGUAGE_CODE, guideLanguageCode);
        intent.putExtra(EXTRA_GUIDE_CODE, guideCode);
        intent.putExtra(EXTRA_ALSO_ON_MOBILE, alsoOnMobile);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        intent.putExtra(EXTRA_PDF_DOWNLOAD, pdfDownload);
        return intent;
    }

    /**
     * downloadUri must be a file URI, because install turns it into a File through URI.create.
     */
    public static Intent createIntentForFinishedDownload(Context context, long downloadingId, String downloadUri, boolean successful) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION_CODE, ACTION_DOWNLOAD_FINISHED);
        intent.putExtra(EXTRA_DOWNLOAD_ID, downloadingId);
        intent.putExtra(EXTRA_DOWNLOAD_URI, downloadUri);
        intent.putExtra(EXTRA_DOWNLOAD_SUCCESSFUL, successful);
        return intent;
    }

    /**
     * Starts the next queued download and picks up downloads that finished while no finish intent
     * was handled.
     */
    public static Intent createIntentForDownloadsStatusRefresh(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION_CODE, ACTION_DOWNLOADS_STATE_CHECK);
        return intent;
    }

    public static Intent createIntentForCancelDownload(Context context, String guideLanguageCode, String guideCode) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION_CODE, ACTION_DOWNLOAD_CANCEL);
        intent.putExtra(EXTRA_GUIDE_LANGUAGE_CODE, guideLanguageCode);
        intent.putExtra(EXTRA_GUIDE_CODE, guideCode);
        return intent;
    }

    /**
     * A service started while the app is in the background is moved to the foreground so it may
     * keep running; O and later need a notification channel for that, built in showNotification().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (ActivityLifecycleListener.isAppIsInBackground(this))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification();
            } else {
                startForeground(NOTIFICATION_ID, new Notification());
            }
        }
        // Rebuilds the in-memory queues from the rows onDestroy saved; each request goes to
        // exactly one map, chosen by alsoOnMobile.
        DatabaseCompartment database = SL.get(DataAccessProvider.class).getDatabase();
        List<DownloadRequest> requests = database.query(DownloadRequest.class).list();
        for (DownloadRequest request : requests) {
            if (request.alsoOnMobile) {
                mAlsoMobileRequests.put(request.guideLanguageCode + request.guideCode, request);
            } else {
                mWifiRequests.put(request.guideLanguageCode + request.guideCode, request);
            }
            // Only requests already handed to DownloadManager have an id; registering them lets a
            // finish intent that arrives after a restart still match its request.
            if (request.downloadingId != null) {
                mDownloading.put(request.downloadingId, request);
            }
        }
    }

    /**
     * Deleting removed rows and saving the remaining requests with their current state and
     * downloadingId is what lets the next onCreate resume the queue; the event then tells
     * listeners the download list changed.
     */
    @Override
    public void onDestroy() {
        DatabaseCompartment database = SL.get(DataAccessProvider.class).getDatabase();
        for (DownloadRequest request : mRemovedRequests) {
            database.delete(request);
        }
        for (DownloadRequest request : mWifiRequests.values()) {
            database.put(request);
        }
        for (DownloadRequest request : mAlsoMobileRequests.values()) {
            database.put(request);
        }
        SL.get(EventBusService.class).post(new DownloadsChangedEvent());
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Missing extras fall back to defaults: action 0, download id 0, successful false,
        // alsoOnMobile false.
        int actionCode = intent.getIntExtra(EXTRA_ACTION_CODE, 0);
        if (actionCode == ACTION_DOWNLOAD) {

            handleDownloadIntent(intent.getStringExtra(EXTRA_GUIDE_LANGUAGE_CODE),
                    intent.getStringExtra(EXTRA_GUIDE_CODE),
                    intent.getBooleanExtra(EXTRA_ALSO_ON_MOBILE, false),
                    intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_PDF_DOWNLOAD));

            // Set even when the request turns out to be a duplicate that handleDownloadIntent
            // ignores.
            isDownloadingStart = true;
        } else if (actionCode == ACTION_DOWNLOAD_FINISHED) {
            handleDownloadFinishedIntent(intent.getLongExtra(EXTRA_DOWNLOAD_ID, 0),
                    intent.getStringExtra(EXTRA_DOWNLOAD_URI),
                    intent.getBooleanExtra(EXTRA_DOWNLOAD_SUCCESSFUL, false));

        } else if (actionCode == ACTION_DOWNLOADS_STATE_CHECK) {
            handleDownloadsStatusRefreshRequest();
        } else if (actionCode == ACTION_DOWNLOAD_CANCEL) {
            handleDownloadRequestCancel(intent.getStringExtra(EXTRA_GUIDE_LANGUAGE_CODE),
                    intent.getStringExtra(EXTRA_GUIDE_CODE));
        }
    }

    /**
     * Adds a request to its queue unless the same key is already there, saves it at once,
     * announces the update and tries to start a download.
     */
    private void handleDownloadIntent(String guideLanguageCode, String guideCode, boolean alsoOnMobile, String title, String description, String pdfDownloadLink) {

        String key = guideLanguageCode + guideCode;

        // A request that may also use mobile data replaces a Wi-Fi-only one for the same guide:
        // cancel drops it from both maps, stops its running DownloadManager job and may start the
        // next download.
        if (alsoOnMobile) {
            DownloadRequest removeWifi = mWifiRequests.get(key);
            if (removeWifi != null) cancel(removeWifi);
        }

        LinkedHashMap<String, DownloadRequest> requests = getRequests(alsoOnMobile);
        if (requests.containsKey(key)) {
            return;
        }

        // isNewGuide is evaluated now, before any install writes a MyGuide row, so a failed
        // download later knows whether a guide existed beforehand.
        DownloadRequest request = new DownloadRequest(guideLanguageCode, guideCode, alsoOnMobile, title, description, isNewGuide(guideLanguageCode, guideCode));
        requests.put(key, request);
        SL.get(DataAccessProvider.class).getDatabase().put(request);
        SL.get(EventBusService.class).post(new GuideUpdateStartedEvent(guideLanguageCode, guideCode));
        checkAndStartNextDownload();
    }

    /**
     * Works for a request in either queue. Only a downloading request has a DownloadManager job to
     * remove; queued ones just leave the maps. The row is deleted later, in onDestroy.
     */
    private void cancel(DownloadRequest request) {
        String key = request.guideLanguageCode + request.guideCode;
        mWifiRequests.remove(key);
        mAlsoMobileRequests.remove(key);
        if (request.state == DownloadRequest.STATE_DOWNLOADING) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.remove(request.downloadingId);
            mDownloading.remove(request.downloadingId);
        }
        mRemovedRequests.add(request);
        checkAndStartNextDownload();
    }

    /**
     * Starts at most one download per call. On Wi-Fi every request is a candidate, with
     * mobile-allowed ones first; otherwise only mobile-allowed ones qualify. If the first
     * candidate is not queued it is already downloading or installing, so the method returns; e.g.
     * with A downloading and B queued behind it, B waits until A's finish removes A from the maps.
     */
    private void checkAndStartNextDownload() {
        LinkedHashMap<String, DownloadRequest> requests;
        if (SL.get(ConnectionManager.class).isOnlineOnWifi()) {
            requests = getAllRequests();
        } else {
            requests = mAlsoMobileRequests;
        }

        Iterator<String> iterator = requests.keySet().iterator();
        if (iterator.hasNext()) {
            // Any pending request counts as downloading activity, so a later loss of connection
            // shows the no-internet toast once more.
            isDownloadingStart = true;
            isNoInternetMessageShown = true;
            DownloadRequest request = requests.get(iterator.next());
            if (request.state != DownloadRequest.STATE_QUEUED) return;
            // change state to downloading
            request.state = DownloadRequest.STATE_DOWNLOADING;

            // start download
            URLTranslator translator = SL.get(URLTranslator.class);
            Uri uri;
            // A PDF request carries its full URL as guideCode; other guides are fetched as a zip
            // whose URL URLTranslator builds from the two codes.
            if (request.guideCode.endsWith("pdf")) {
                uri = Uri.parse(request.guideCode);
            } else {
                uri = Uri.parse(translator.guideZip(request.guideLanguageCode, request.guideCode));
            }
            DownloadManager.Request r = new DownloadManager.Request(uri);
            // Wi-Fi is always allowed; mobile is added only for requests that asked for it, so
            // DownloadManager itself holds a Wi-Fi-only download back on mobile data.
            int networkTypes = DownloadManager.Request.NETWORK_WIFI;
            if (request.alsoOnMobile) networkTypes |= DownloadManager.Request.NETWORK_MOBILE;
            r.setAllowedNetworkTypes(networkTypes);
            r.setTitle(request.title);
            r.setDescription(request.description);
            r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // A zip goes to "tmp" + language + guide code in the app's external Downloads folder,
            // e.g. "tmpenabc"; a PDF goes to language + the file name taken from its URL.
            if (!request.guideCode.endsWith("pdf")) {
                r.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "tmp" + request.guideLanguageCode + request.guideCode);
            } else {
                r.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, request.guideLanguageCode + FileUtil.extractFileNameFromURL(request.guideCode));
            }
            UserPreferences userPreferences = SL.get(UserPreferences.class);
            String cookie = userPreferences.getCookie();
            // With a stored session cookie the download is sent with it; without one the header is
            // left out.
            if (cookie != null) {
                r.addRequestHeader("Cookie", "SMSESSION=" + cookie);
            }

            // The returned id is kept in the request and in mDownloading, so the finish intent, a
            // status check and onDestroy's save all see it.
            request.downloadingId = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(r);
            mDownloading.put(request.downloadingId, request);
            cacheImage(request.guideCode);
        }
    }

    /**
     * Runs MyGuidesRequest synchronously on the worker thread via run(), then posts the icon
     * download for the matching guide to the main thread; PDF guides get no icon download.
     */
    private void cacheImage(final String guideCode) {
        new MyGuidesRequest(SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<List<GuideView>>() {
            @Override
            public void onResult(List<GuideView> guideViewList) {
                for (GuideView guideView : guideViewList) {
                    if (guideView.optional.code.equals(guideCode)) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!guideCode.endsWith("pdf")) {
                                    SL.get(AssetDownloader.class).download(guideView.buildYear.icon, AssetDownloader.DO_NOTHING);
                                }
                            }
                        });
                    }
                }
            }
        }).run();
    }

    /**
     * An id not in mDownloading, for example one already handled or cancelled, changes nothing
     * except that the next download is tried.
     */
    private void handleDownloadFinishedIntent(long downloadingId, String downloadUri, boolean successful) {
        DownloadRequest request = mDownloading.remove(downloadingId);
        if (request != null) {
            String key = request.guideLanguageCode + request.guideCode;
            if (successful) {
                // INSTALLING is saved and announced before the unzip starts, so the UI can show it
                // and checkForStrandedFinishedDownloads still treats the request as in progress if
                // the process ends mid-install.
                request.state = DownloadRequest.STATE_INSTALLING;
                SL.get(DataAccessProvider.class).getDatabase().put(request);
                SL.get(EventBusService.class).post(new DownloadsChangedEvent());
                install(request, downloadUri);

                isDownloadingStart = true;
                isNoInternetMessageShown = true;
                SL.get(EventBusService.class).post(new GuideUpdatedEvent(request.guideLanguageCode, request.guideCode));
            } else {
                // something went wrong downloading, so the entry is removed; an installed guide
                // that was being updated stays
                handleDownloadRequestCancel(request.guideLanguageCode, request.guideCode);
                if (request.isNewGuide) {
                    deleteGuideFromDB(request.guideLanguageCode, request.guideCode);
                }
            }
            // Dropping the key from both queues frees it for a new request and keeps
            // checkAndStartNextDownload from stopping at this request; install has already put it
            // on the removed list when it succeeds.
            mWifiRequests.remove(key);
            mAlsoMobileRequests.remove(key);
        }
        checkAndStartNextDownload();
    }

    /**
     * Removes the MyGuide entry for a guide that was not installed before the failed download,
     * then marks the stored guides as changed.
     */
    private void deleteGuideFromDB(String guideLanguageCode, String guideCode) {
        new RemoveMyGuideRequest(guideLanguageCode, guideCode, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<Void>() {
            @Override
            public void onResult(Void aVoid) {
                SL.get(UserPreferences.class).setGuidesUpdated(true);
            }
        }).dispatch();
    }

    /**
     * Starting the next download comes first; the stranded check then handles downloads
     * DownloadManager finished without a matching finish intent.
     */
    private void handleDownloadsStatusRefreshRequest() {
        checkAndStartNextDownload();
        checkForStrandedFinishedDownloads();
    }

    /**
     * Looks the key up in both queues; an unknown key changes nothing.
     */
    private void handleDownloadRequestCancel(String guideLanguageCode, String guideCode) {
        DownloadRequest request = getAllRequests().get(guideLanguageCode + guideCode);
        if (request != null) {
            cancel(request);
        }
    }

    private void checkForStrandedFinishedDownloads() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The values are copied into a list first because handleDownloadFinishedIntent removes
        // entries from both maps during the loop.
        List<DownloadRequest> requests = new ArrayList<>();
        requests.addAll(mWifiRequests.values());
        requests.addAll(mAlsoMobileRequests.values());
        for (DownloadRequest request : requests) {
            // only requests that are downloading or downloaded
            if (request.state == DownloadRequest.STATE_DOWNLOADING || request.state == DownloadRequest.STATE_INSTALLING) {
                Cursor cursor = null;
                try {
                    cursor = downloadManager.query(new DownloadManager.Query().setFilterById(request.downloadingId));
                    if (cursor != null) {
                        // DownloadManager has no row for this id any more, so the request goes
                        // back to QUEUED and a later checkAndStartNextDownload enqueues it again.
                        if (cursor.getCount() == 0) {
                            request.state = DownloadRequest.STATE_QUEUED;
                        } else if (cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            switch (status) {
                                // Only a successful status is acted on; pending, running, paused
                                // and failed downloads are left for their own finish intent.
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    String downloadUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    handleDownloadFinishedIntent(request.downloadingId, downloadUri, true);
                                    break;
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    // ignored, the cursor is closed below
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }
    }

    /**
     * path is a file URI from DownloadManager, and zips are extracted to path + "_extracted".
     * Nothing is installed if the file is missing. On an IOException the partial folder and the
     * download are deleted, and nothing is installed.
     */
    private void install(final DownloadRequest request, String path) {
        // The extraction folder sits next to the download, e.g. ".../tmpenabc" unpacks into
        // ".../tmpenabc_extracted".
        File downloadedFile = new File(URI.create(path));
        File guideFolder = new File(URI.create(path + "_extracted"));

        if (!downloadedFile.exists()) return;
        if (!request.guideCode.endsWith("pdf")) {
            try {
                guideFolder.mkdirs();
                FileUtil.unzip(downloadedFile, guideFolder);
                // The zip is deleted only after a full unzip, so an IOException in FileUtil.unzip
                // leaves it for the catch block to remove.
                downloadedFile.delete();

                Assets assets = SL.get(Assets.class);
                assets.moveGuideFrom(request.guideLanguageCode, request.guideCode, guideFolder);
            } catch (IOException ioException) {
                FileUtil.deleteRecursive(guideFolder);
                downloadedFile.delete();
                // The request row is deleted in onDestroy, so the failed guide is not retried.
                mRemovedRequests.add(request);
                return;
            }
        } else {
            // pdf download.
            File pdfGuideFolder = new File(getCacheDir(), FileUtil.extractFileNameFromURL(request.guideCode));
            if (pdfGuideFolder.exists()) {
                pdfGuideFolder.delete();
            }
        }

        // The database entry is written even if the guide was cancelled meanwhile; the cancelled
        // state is read from the stored row, not from this in-memory copy, and then the entry is
        // removed again.
        installIntoDatabase(request);

        if (isCancelled(request)) {
            DataAccessProvider dataProvider = SL.get(DataAccessProvider.class);
            new RemoveMyGuideRequest(request.guideLanguageCode, request.guideCode, dataProvider, null).run();
        } else if (request.isNewGuide) {

            // Android O and later need a notification channel, so they take a separate builder
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotificationForOreoDevices(request);
            } else {
                showNotification(request);
            }
            // A newly installed guide becomes the selected guide; an update to an existing guide
            // leaves the selection as it is.
            updateDefaultGuide(request);
        }
        // Every install that gets this far removes the request row in onDestroy, whether the guide
        // was new, updated or cancelled.
        mRemovedRequests.add(request);
    }

    /**
     * Installs a guide into the database, or updates its version if it is already there.
     *
     * @param request the service request with all informations.
     */
    private void installIntoDatabase(DownloadRequest request) {

        Assets assets = SL.get(Assets.class);
        String localBasePath = assets.getGuideStorage(request.guideLanguageCode, request.guideCode).getLocalBasePath();
        String guideHomeUrl = SL.get(URLTranslator.class).guideHome(localBasePath);
        GsonService gsonService = SL.get(GsonService.class);
        // The guide home file is read from local storage; when no structure comes back, as for a
        // PDF, a new guide is stored with an empty version.
        GuideHomeStructure structure = gsonService.getObjectFromFile(guideHomeUrl, GuideHomeStructure.class);
        DatabaseCompartment database = SL.get(DataAccessProvider.class).getDatabase();
        MyGuide guide = database.query(MyGuide.class).withSelection(MyGuide.selectionByGuideLanguageCodeAndGuideCode(), request.guideLanguageCode, request.guideCode).get();
        if (guide == null) {
            if (structure == null) {
                guide = new MyGuide(request.guideLanguageCode, request.guideCode, "", MyGuide.FIRST_POSITION);
            } else {
                guide = new MyGuide(request.guideLanguageCode, request.guideCode, structure.version, MyGuide.FIRST_POSITION);
            }
        } else {
            // An existing guide keeps its stored version when no structure is read, so a failed
            // read does not erase it.
            if (request.guideCode.endsWith("pdf")) {
                // PDF is being handled differently, there is no version and such.
                // So, PDF files do not have a version number.
            } else if (structure != null) {
                guide.currentVersion = structure.version;
            }
        }

        // For a new guide every stored guide moves down one position so it can take position 1,
        // e.g. positions 1,2 become 2,3. An existing guide keeps its position, and so do the
        // others.
        if (guide._id == null) {
            List<MyGuide> guides = database.query(MyGuide.class).list();
            for (MyGuide myGuide : guides) {
                myGuide.position++;
                database.put(myGuide);
            }
        }

        database.put(guide);

        if (!request.guideCode.endsWith("pdf")) {

            // Index loading is started for zip guides only; the empty listener means nothing waits
            // for it.
            new EnsureSearchIndexLoaded(request.guideLanguageCode, request.guideCode, false, true, SL.get(DataAccessProvider.class),
                    new EnsureSearchIndexLoaded.Listener() {
                        @Override
                        public void onLoaded() {
                        }
                    }).dispatch();
        }
    }

    /**
     * Used below Android O, where no channel is needed; tapping it opens MyGuidesActivity in a
     * fresh task.
     */
    private void showNotification(DownloadRequest request) {
        Context context = getApplicationContext();
        Notification notification = new Notification.Builder(context)
                .setContentTitle(request.title)
                .setAutoCancel(true)
                .setContentText(SL.get(LanguageManager.class).getUiLocalization("toast.guideDownloaded"))
                .setSmallIcon(R.drawable.mb_icon_notification)
                .setContentIntent(createPendingIntent(request)).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted normally in the background too, so it stays when the service stops. The request
        // _id is the notification id.
        notificationManager.notify(request._id.intValue(), notification);
    }

    /**
     * Creating a channel whose id already exists keeps that channel's current settings, so calling
     * this for every guide keeps one channel.
     */
    private void showNotificationForOreoDevices(DownloadRequest request) {
        // A channel of its own: the onCreate foreground notification's channel, named by the
        // package, has no importance, and a channel's importance can only be lowered.
        String id = NOTIFICATION_CHANNEL;
        CharSequence name = "Guide Service";// The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableLights(true);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, id);
        Notification notification = mBuilder.setOngoing(true).
                setSmallIcon(R.drawable.mb_icon_notification).setContentTitle(request.title)
                .setContentText(SL.get(LanguageManager.class).getUiLocalization("toast.guideDownloaded"))
                .setSmallIcon(R.drawable.mb_icon_notification).setAutoCancel(true)
                .setContentIntent(createPendingIntent(request))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE).build();
        // Posted normally in the background too, so it stays when the service stops.
        mNotificationManager.notify(request._id.intValue(), notification);
    }

    private void updateDefaultGuide(DownloadRequest request) {
        UserPreferences userPreferences = SL.get(UserPreferences.class);
        // Stores this guide as the selected one; the false argument is passed as the code gives
        // it.
        userPreferences.setSelectedModel(request.guideLanguageCode, request.guideCode, false);
    }

    /**
     * The request _id is the request code, so each guide's pending intent is distinct and
     * FLAG_UPDATE_CURRENT only refreshes that guide's own one. FLAG_IMMUTABLE exists from Android
     * M, hence the version check.
     */
    private PendingIntent createPendingIntent(DownloadRequest request) {
        Intent i = MyGuidesActivity.createIntent(getApplicationContext());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pending;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pending = PendingIntent.getActivity(getApplicationContext(), request._id.intValue(), i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(this, request._id.intValue(), i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pending;
    }

    /**
     * Picks the live queue map, so changes made through the result change the queue itself.
     */
    private LinkedHashMap<String, DownloadRequest> getRequests(boolean alsoOnMobile) {
        return alsoOnMobile ? mAlsoMobileRequests : mWifiRequests;
    }

    /**
     * Returns a new map, so removing from it leaves both queues untouched. Mobile-allowed requests
     * come first, which is why they start first on Wi-Fi; a key present in both keeps the mobile
     * entry's position but takes the Wi-Fi entry's value.
     */
    private LinkedHashMap<String, DownloadRequest> getAllRequests() {
        LinkedHashMap<String, DownloadRequest> allRequests = new LinkedHashMap<>();
        allRequests.putAll(mAlsoMobileRequests);
        allRequests.putAll(mWifiRequests);
        return allRequests;
    }

    /**
     * A guide is new when no MyGuide row exists for the language and guide code.
     */
    private boolean isNewGuide(String guideLanguageCode, String guideCode) {
        MyGuide myGuide = SL.get(DataAccessProvider.class).getDatabase().query(MyGuide.class).withSelection(MyGuide.selectionByGuideLanguageCodeAndGuideCode(), guideLanguageCode, guideCode).get();
        return myGuide == null;
    }

    private boolean isCancelled(DownloadRequest request) {
        // Reads the request's stored row by _id, so a cancel recorded in the database after this
        // service read the request is still seen.
        return DownloadRequestRequest.get(SL.get(DataAccessProvider.class).getDatabase(), request._id).state == DownloadRequest.STATE_CANCELLED;
    }

    /**
     * The foreground notification for O and later; the package name is the channel id, and
     * IMPORTANCE_NONE with PRIORITY_MIN keeps it from alerting the user.
     */
    private void showNotification() {

        String NOTIFICATION_CHANNEL_ID = getPackageName();

        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Guide Service", NotificationManager.IMPORTANCE_NONE);

        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        LanguageManager languageManager = SL.get(LanguageManager.class);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.mb_icon_notification)
                .setContentTitle(languageManager.getUiLocalization("general.installing"))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(NOTIFICATION_ID, notification);

    }

    /**
     * Shows at most one no-connection toast per stretch of downloading: it needs a started
     * download and an unshown message, then clears isNoInternetMessageShown until
     * checkAndStartNextDownload or a successful finish sets it again. isConnectedBackInternet then
     * allows exactly one "connection is back" toast when connected is next reported. E.g. lost,
     * lost, back gives two toasts in total.
     */
    public static void showToastForNoConnection(boolean isConnected, Context appContext) {
        if (!isConnected && isDownloadingStart && isNoInternetMessageShown) {
            Toast.makeText(appContext, "You require an internet connection.", Toast.LENGTH_LONG).show();
            isNoInternetMessageShown = false;
            isConnectedBackInternet = true;
        } else if (isConnected && isConnectedBackInternet) {
            isConnectedBackInternet = false;
            Toast.makeText(appContext, "Internet connection is back", Toast.LENGTH_LONG).show();
        }
    }

}
