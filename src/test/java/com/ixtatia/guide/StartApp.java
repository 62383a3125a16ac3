package com.ixtatia.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtatia.guide.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The README's start command: runs the app in Robolectric from its launcher activity, saves the
 * screen a user sees to target/start.png and prints its texts. Not a test (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts the server itself. This class has no setup or reset of its own.
        Host.startServer();
        Activity activity = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The splash moves on only after this duration.
        Host.idleFor(Const.SPLASH_DURATION);
        Activity next = Host.follow(activity);
        // When nothing was started, the splash itself is captured.
        if (next != null) {
            activity = next;
        }
        View page = activity.findViewById(R.id.license_view);
        // Only the license screen has this view.
        if (page != null) {
            // Robolectric's WebView renders nothing and stays 0 high; give it the height a device's page would have.
            ReflectionHelpers.setField(page, "mBottom", 3000);
            Host.idleFor(100);
        }
        View root = activity.getWindow().getDecorView();
        Host.screenshot(activity, new File("target/start.png"));
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Host.texts(root)) {
            System.out.println("  " + text);
        }
    }
}
