package com.ixtatia.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.event.LanguageTranslationsLoadedEvent;
import com.ixtatia.guide.util.FlavorConfig;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.TextUtil;

import com.squareup.otto.Subscribe;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of every activity: the toolbar as the support action bar, its progress indicator, and
 * the title setters the fragments use.
 */
public class ProjectBaseActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    @Nullable
    public Toolbar mToolbar;

    @BindView(R.id.toolbar_progress)
    @Nullable
    public ProgressBar mToolbarProgress;

    /**
     * True only between onResume and onPause.
     */
    private boolean mVisible;

    /** Key of the title set by setLocalizedTitle, or null once another title replaced it. */
    private String mTitleKey;

    /**
     * Sets a localized title again when the language or its strings change. Otto finds only the
     * methods declared in the registered object's own class, so the base class registers this one.
     */
    private final Object mTitleSubscriber = new Object() {
        // Only titles set through setLocalizedTitle are refreshed; setCustomTitle and
        // setNormalTitle clear the key.
        @Subscribe
        public void onLanguageChanged(LanguageChangedEvent event) {
            if (mTitleKey != null) {
                setLocalizedTitle(mTitleKey);
            }
        }

        @Subscribe
        public void onTranslationsLoaded(LanguageTranslationsLoadedEvent event) {
            // Passes null; onLanguageChanged does not read its event.
            onLanguageChanged(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so the title also follows language changes while
        // the activity is stopped.
        SL.get(EventBusService.class).register(mTitleSubscriber);
    }

    @Override
    protected void onDestroy() {
        SL.get(EventBusService.class).unregister(mTitleSubscriber);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets the fontPath attributes of ProjectApplication's ViewPump set-up apply.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Only this overload binds, and only after the layout is inflated; the toolbar fields stay
        // null in layouts without them.
        ButterKnife.bind(this);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVisible = true;
    }

    @Override
    protected void onPause() {
        mVisible = false;
        super.onPause();
    }

    /**
     * @return true while the activity is in the foreground.
     */
    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Sets the title with the flavour's prefix and suffix, in the title font.
     */
    public void setCustomTitle(String title) {
        mTitleKey = null;
        // With HAS_PREFIX, "Title" becomes TEXT_PREFIX + "Title" + TEXT_SUFFIX; otherwise it is
        // shown unchanged.
        String decorated = FlavorConfig.HAS_PREFIX ? FlavorConfig.TEXT_PREFIX + title + FlavorConfig.TEXT_SUFFIX : title;
        setTitle(TextUtil.getSpannableString(this, decorated, Font.getTitleFont()));
    }

    /**
     * Sets the title as it is, without prefix and suffix.
     */
    public void setNormalTitle(String title) {
        mTitleKey = null;
        setTitle(TextUtil.getSpannableString(this, title, Font.getTitleFont()));
    }

    /**
     * Sets the custom title from the UI localization of the given key.
     */
    public void setLocalizedTitle(String key) {
        setCustomTitle(SL.get(LanguageManager.class).getUiLocalization(key));
        // Must follow setCustomTitle, which sets mTitleKey to null.
        mTitleKey = key;
    }

    /**
     * Title of the tablet summary dialog: the vehicle title, undecorated.
     */
    public void setDaimlerCACRegTitle(String title) {
        setNormalTitle(title);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * @param visibility View.VISIBLE or View.GONE for the toolbar's progress indicator.
     */
    public void showToolbarProgress(int visibility) {
        // Does nothing in layouts without a progress view.
        if (mToolbarProgress != null) {
            mToolbarProgress.setVisibility(visibility);
        }
    }
}
