package com.ixtatia.guide;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.ImageService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.connection.ConnectionStateChangedReceiver;
import com.ixtatia.guide.data.request.InitializeAssetsRequest;
import com.ixtatia.guide.tracking.TrackingManager;
import com.ixtatia.guide.util.ActivityLifecycleListener;
import com.ixtatia.guide.util.FileUtil;
import com.ixtatia.guide.util.SL;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * The project's application class.
 */
public class ProjectApplication extends Application {

    private static Context sContext;


    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before any view is inflated, so that fontPath attributes apply.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        SL.init(this);
        // Set after SL.init, so getAppContext returns null before this point.
        sContext = getApplicationContext();

        //Use ProjectApplication for initialization which is about the whole app and not only single Activitys
        if (SL.get(UserPreferences.class).isFirstStartOfApplication()) {
            // ensure clean application state on first start-up
            deleteAllApplicationData();
            // Set after the wipe, because clear() would otherwise remove this flag too.
            SL.get(UserPreferences.class).setNotFirstStartOfApplication();
        }

        if (!SL.get(UserPreferences.class).areAssetsInitialized()) {
            // initialize assets when running this app for the first time
            InitializeAssetsRequest initializeAssetsRequest = new InitializeAssetsRequest(this, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<Void>() {
                @Override
                public void onResult(Void result) {
                }
            });
            // Dispatched asynchronously. The result is ignored, and startup does not wait for it.
            initializeAssetsRequest.dispatch();
        }

        // make sure the core services are initialized
        // also use this as a chance to initialize these services before they are used somewhere
        SL.get(LanguageManager.class);
        // The services are created eagerly here, so that later first use does not pay for their
        // setup.
        SL.get(NewsManager.class);
        SL.get(ConnectionManager.class);
        SL.get(UpdateManager.class);
        SL.get(TrackingManager.class);
        SL.get(ImageService.class);

        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        // Connectivity broadcasts reach only receivers registered at run time.
        registerReceiver(new ConnectionStateChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getAppContext() {
        return sContext;
    }

    private void deleteAllApplicationData() {
        // delete external files of the application
        FileUtil.emptyRecursive(getExternalFilesDir(null));

        // clear persisted user preferences
        SL.get(UserPreferences.class).clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // update the application language when using the system default language and the device locale changed.
        if (SL.get(UserPreferences.class).isUsingSystemDefaultLanguage()) {
            // "default" makes the language manager follow the new device locale.
            SL.get(LanguageManager.class).changeLanguage("default");
        }
    }

}
