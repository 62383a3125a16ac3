/*
 * Fetches the asset list from the API and picks for download only the assets whose stored version
 * timestamp is older than the server's or cannot be compared. The picked assets wait in mAssets,
 * keyed by URL, between listOptionalAssets and the per-asset callbacks. Because mAssets is created
 * there, listOptionalAssets has to run before onAssetDownloadFinished.
 */
package com.ixtatia.guide.data.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixtatia.guide.Const;
import com.ixtatia.guide.data.ApiAssetsDatabaseRequest;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.api.request.AssetsApiRequest;
import com.ixtatia.guide.data.model.api.structure.AssetsStructure;
import com.ixtatia.guide.util.SL;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Downloads the assets and keeps versions of them in preferences.
 */
public class UpdateAssetsRequest extends ApiAssetsDatabaseRequest<AssetsStructure, Boolean> {

    private HashMap<String, AssetsStructure.Asset> mAssets;

    public UpdateAssetsRequest(DataAccessProvider provider, Listener<Boolean> listener) {
        super(provider, listener);
    }

    @Override
    public Request<AssetsStructure> createRequest(Response.Listener<AssetsStructure> listener, Response.ErrorListener errorListener) {
        return new AssetsApiRequest(listener, errorListener);
    }

    @Override
    public Boolean doInDatabase(DatabaseCompartment compartment, AssetsStructure apiData) {
        // Nothing from this response goes into the database; versions are saved through the
        // download callback instead.
        return true;
    }

    @Override
    public List<String> listOptionalAssets(AssetsStructure apiData) {
        // Recreated on each call, so entries from an earlier response do not linger. A URL listed
        // twice keeps the later asset.
        mAssets = new HashMap<String, AssetsStructure.Asset>();
        final List<AssetsStructure.Asset> assets = apiData.assets;
        final List<String> request = new LinkedList<String>();
        if(assets != null) {
            for(AssetsStructure.Asset asset : assets) {
                if(shouldUpdateAsset(asset)) {
                    mAssets.put(asset.url, asset);
                    request.add(asset.url);
                }
            }
        }

        return request;
    }

    @Override
    protected void onAssetDownloadFinished(final String url) {
        // Removing the URL after saving means a second report for the same URL writes nothing. An
        // asset that never finishes keeps its old timestamp, so shouldUpdateAsset picks it again
        // on a later run.
        if(mAssets.containsKey(url)) {
            SL.get(UserPreferences.class).setVersionTimestamp(UserPreferences.versionTimestampNameOfAsset(url), mAssets.get(url).version);
            mAssets.remove(url);
        }
    }

    private boolean shouldUpdateAsset(final AssetsStructure.Asset asset) {
        final String oldVersion = SL.get(UserPreferences.class).getVersionTimestamp(UserPreferences.versionTimestampNameOfAsset(asset.url));
        // Defaults to downloading, so if either timestamp fails to parse, the empty catch leaves
        // this true. Otherwise a stored time at or after the server's skips the asset: stored 2000
        // ms against server 2000 ms gives no download, while stored 1000 ms against 2000 ms does.
        boolean shouldDownload = true;
        try {
            final Date foundDate = Const.TIMESTAMP_FORMAT_ISO_8601.parse(oldVersion);
            final Date currentDate = Const.TIMESTAMP_FORMAT_ISO_8601.parse(asset.version);
            if(foundDate.getTime() >= currentDate.getTime()) {
                shouldDownload = false;
            }
        } catch(ParseException ex) {
        }
        return shouldDownload;
    }
}
