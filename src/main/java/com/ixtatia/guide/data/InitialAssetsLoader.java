package com.ixtatia.guide.data;

import android.content.res.AssetManager;

import com.ixtatia.guide.UpdateManager;
import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.data.model.api.structure.AssetsStructure;
import com.ixtatia.guide.util.SL;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

public class InitialAssetsLoader {

    private final Gson gson;
    private AssetManager assets;

    /**
     * Copying happens in the constructor, so building this object does the IO work on the calling
     * thread.
     */
    public InitialAssetsLoader(AssetManager assets) {
        this.assets = assets;
        this.gson = SL.get(GsonService.class).getGson();

        initialize();

        // Marked as initialized even if copying failed, since the IO errors below are swallowed.
        SL.get(UserPreferences.class).setAssetsInitialized();
        checkForAssetsUpdate();
    }

    private void checkForAssetsUpdate() {
        if (SL.get(UserPreferences.class).isUpdateAssetsWhenInitialized()) {
            // The flag is cleared before the update check so the update is requested only once.
            SL.get(UserPreferences.class).setUpdateAssetsWhenInitialized(false);
            SL.get(UpdateManager.class).checkAndUpdateAssets();
        }
    }

    /**
     * Move the assets from the android assets folder to media path
     */
    private void initialize() {
        AssetsStructure data = loadFromAsset("api/assets.json", AssetsStructure.class);
        UserPreferences prefs = SL.get(UserPreferences.class);
        Assets.Storage storage = SL.get(Assets.class).getApiStorage();

        // A missing or unreadable assets.json leaves storage and version timestamps untouched.
        if (data != null) {
            try {
                storage.storeFromAssetsToLocal(assets.open("api/assets.json"), "assets.json");
            } catch (IOException e) {
                // can't happen
            }
            for (int i=0; i < data.assets.size(); i++) {
                AssetsStructure.Asset asset = data.assets.get(i);

                try {
                    // Each asset keeps its relative url as the local name, and its version is
                    // stored under a key derived from that url.
                    storage.storeFromAssetsToLocal(assets.open("api/" + asset.url), asset.url);
                    prefs.setVersionTimestamp(UserPreferences.versionTimestampNameOfAsset(asset.url), asset.version);

                } catch (IOException e) {
                    // must not happen
                }
            }
        }
    }

    /**
     * Read a JSON asset and parse it; returns null if the asset can't be opened.
     */
    private <T> T loadFromAsset(String assetPath, Class<T> klass) {
        // The stream is closed either way; a missing asset yields null while a malformed file
        // throws from Gson.
        try (InputStreamReader reader = new InputStreamReader(assets.open(assetPath))) {
            return gson.fromJson(reader, klass);
        } catch (IOException e) {
            return null;
        }
    }
}
