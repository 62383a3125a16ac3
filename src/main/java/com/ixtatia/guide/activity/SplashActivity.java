package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.fragment.LicenseFragment;
import com.ixtatia.guide.util.SL;

/**
 * Launcher: shows the splash, then the licence (until accepted for this app version) or the
 * target screen, which is My Guides unless another target was given.
 */
public class SplashActivity extends ProjectBaseActivity {

    private static final String EXTRA_TARGET = "target";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFinishSplash = new Runnable() {
        @Override
        public void run() {
            // The target is a whole Intent carried as a Parcelable extra. Without one, My Guides
            // opens.
            Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
            if (target == null) {
                target = MyGuidesActivity.createIntent(SplashActivity.this);
            }

            if (!SL.get(UserPreferences.class).didAcceptLicense()) {
                // LicenseFragment starts the target and finishes this activity on accept.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, LicenseFragment.newInstance(LicenseFragment.createBundle(target)))
                        .commit();
                // The splash view stays hidden under the licence. onResume hides it again when the
                // licence fragment is restored.
                findViewById(R.id.splash_view).setVisibility(View.GONE);
            } else {
                startActivity(target);
                // finish keeps the splash out of the back stack.
                finish();
            }
        }
    };

    public static Intent createIntent(Context context, Intent target) {
        return new Intent(context, SplashActivity.class).putExtra(EXTRA_TARGET, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    /**
     * The wait runs only while visible and until the licence is shown, so no transaction is
     * committed after the state is saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            // A fragment in the container means the wait already ended. Posting again would add a
            // second licence on top. Each resume restarts the full SPLASH_DURATION.
            mHandler.postDelayed(mFinishSplash, Const.SPLASH_DURATION);
        } else {
            findViewById(R.id.splash_view).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mFinishSplash);
        super.onPause();
    }
}
