/*
 * Collects tracking data under a name: a bundle holds a map from OmnitureConst keys to values, and
 * each set method writes a group of entries and returns the bundle so calls can be chained. Values
 * come from the arguments, the guide view passed in, the app's package name, LanguageManager,
 * ConnectionManager and TrackingManager. TrackingManager keeps the last bundle passed to
 * trackAppState and its name feeds later bundles as the previous state. Since the map is a
 * HashMap, a later call writing the same key replaces the earlier value.
 */
package com.ixtatia.guide.tracking;

import android.content.Context;

import com.ixtatia.guide.ConnectionManager;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.util.SL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingBundle {

    private final String mName;
    private final Map<String, Object> mContextVars;
    private final Context mContext;

    public TrackingBundle(String name, Context context) {
        this.mName = name;
        this.mContextVars = new HashMap<>();
        this.mContext = context;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the live map rather than a copy, so entries added later by the set methods also
     * appear in a map obtained earlier.
     */
    public Map<String, Object> getContextVariables() {
        return mContextVars;
    }

    public TrackingBundle setAppInfo() {
        String language = SL.get(LanguageManager.class).getLanguageUsed().code;
        String connectionStatus = SL.get(ConnectionManager.class).isOnline() ?
                OmnitureConst.CONNECTION_ONLINE : OmnitureConst.CONNECTION_OFFLINE;

        mContextVars.put(OmnitureConst.app.language, language);
        mContextVars.put(OmnitureConst.app.connectionstatus, connectionStatus);
        return this;
    }

    /**
     * Reads the name of the bundle TrackingManager last got through trackAppState; called before
     * this bundle is itself tracked it records the prior state, called after it would record this
     * bundle's own name.
     */
    public TrackingBundle autofigurePreviousAppState() {
        String previous = SL.get(TrackingManager.class).getPreviousAppState();
        mContextVars.put(OmnitureConst.page.previousstate, previous);
        return this;
    }

    public TrackingBundle setCategories(String category, String... subcategories) {
        mContextVars.put(OmnitureConst.page.category, category);
        // Subcategories are numbered from zero: setCategories(c, x, y) stores c under
        // page.category, x under page.subcategory00 and y under page.subcategory01.
        for (int i = 0; i < subcategories.length; i++) {
            String key = String.format(OmnitureConst.page.subcategoryN, i);
            mContextVars.put(key, subcategories[i]);
        }
        return this;
    }

    public TrackingBundle setGuideOverview(List<GuideView> guideViews) {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (GuideView guideView : guideViews) {
            String guideCode;
            // Each entry contributes myGuide.guideCode when myGuide is set, otherwise
            // optionalWithGuide.code.
            if (guideView.myGuide != null) {
                guideCode = guideView.myGuide.guideCode;
            }else{
                guideCode = guideView.optionalWithGuide.code;
            }
            // The +1 reserves a separator slot even for the first code. With 95 characters built,
            // a 4-character code gives 100 and is appended, while a 5-character code gives 101 and
            // ends the loop, dropping every later code even if shorter. An empty list stores an
            // empty string.
            if (builder.length() + 1 + guideCode.length() > OmnitureConst.MAX_STRING_LENGTH) {
                break;
            } else {
                if (!isFirst) {
                    builder.append(OmnitureConst.State.SEPARATOR);
                } else {
                    isFirst = false;
                }

                if (guideView.myGuide != null) {
                    builder.append(guideView.myGuide.guideCode);
                } else {
                    builder.append(guideView.optionalWithGuide.code);
                }
            }
        }

        mContextVars.put(OmnitureConst.page.guideoverview, builder.toString());
        return this;
    }

    public TrackingBundle setGuideInformation(GuideView guideView) {

        // Version comes from myGuide.currentVersion when myGuide exists, otherwise from
        // guideAvailableVersion; the other entries dereference optionalWithGuide, buildYear,
        // guideLanguage and vehicle, so all four must be non-null.
        if (guideView.myGuide == null) {
            mContextVars.put(OmnitureConst.guide.version, guideView.optionalWithGuide.guideAvailableVersion);
        } else {
            mContextVars.put(OmnitureConst.guide.version, guideView.myGuide.currentVersion);
        }
        mContextVars.put(OmnitureConst.guide.modelcode, guideView.optionalWithGuide.code);
        mContextVars.put(OmnitureConst.guide.vehicle.year, guideView.buildYear.code);
        mContextVars.put(OmnitureConst.guide.language, guideView.guideLanguage.code);
        // The market value is the app's package name.
        mContextVars.put(OmnitureConst.guide.market, mContext.getPackageName());
        mContextVars.put(OmnitureConst.guide.vehicle.category, guideView.vehicle.categoryCode);
        mContextVars.put(OmnitureConst.guide.type, guideView.optionalWithGuide.title);

        return this;
    }

    public TrackingBundle setPDFGuideInformation(GuideView guideView) {

        // Unlike setGuideInformation this accepts a null optionalWithGuide. Model code and type
        // are written only when myGuide is null, and a myGuide with a null currentVersion writes
        // no version entry; buildYear, guideLanguage and vehicle must still be non-null.
        if (guideView.myGuide == null && guideView.optionalWithGuide != null) {
            mContextVars.put(OmnitureConst.guide.version, guideView.optionalWithGuide.guideAvailableVersion);
            mContextVars.put(OmnitureConst.guide.type, guideView.optionalWithGuide.title);
            mContextVars.put(OmnitureConst.guide.modelcode, guideView.optionalWithGuide.code);
        } else if (guideView.myGuide != null && guideView.myGuide.currentVersion != null) {
            mContextVars.put(OmnitureConst.guide.version, guideView.myGuide.currentVersion);
        }
        mContextVars.put(OmnitureConst.guide.vehicle.year, guideView.buildYear.code);
        mContextVars.put(OmnitureConst.guide.language, guideView.guideLanguage.code);
        mContextVars.put(OmnitureConst.guide.market, mContext.getPackageName());
        mContextVars.put(OmnitureConst.guide.vehicle.category, guideView.vehicle.categoryCode);

        return this;
    }

    public TrackingBundle setSearchInformation(String keyword, String suggestion, long time) {

        mContextVars.put(OmnitureConst.search.keyword, keyword);
        mContextVars.put(OmnitureConst.search.suggestion, suggestion);
        // Stored as a float divided by 1000: a time of 1500 becomes 1.5.
        mContextVars.put(OmnitureConst.search.time, time / 1000f);

        return this;
    }

    public TrackingBundle setVideoUrl(String url) {

        mContextVars.put(OmnitureConst.video.name, url);

        return this;
    }

}
