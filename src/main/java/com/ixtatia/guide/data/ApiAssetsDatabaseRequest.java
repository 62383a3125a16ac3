package com.ixtatia.guide.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtatia.guide.util.SL;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Class for requesting some data from the API, store it to the database and automatically fetch
 * all assets required by this data.
 * Some assets may be required and some may be only optional. In case there is at least one required
 * asset, the method that puts the data into database is only called after all the required assets
 * are already stored. The optional assets does not need to be stored yet. In case there are no
 * required assets, the data is stored into the database immediately.
 *
 * @param <TApiResponse> model that wraps data from the API, may have the same structure as the
 *                       data stored in the database
 * @param <TDatabaseResult> return type from does in database method
 */
abstract public class ApiAssetsDatabaseRequest<TApiResponse, TDatabaseResult> extends DataRequest {

    /**
     * Interface for listeners of this request.
     *
     * @param <TResult> same parameter as in ApiAssetDatabaseRequest.
     */
    public static interface Listener<TResult> {

        /**
         * Called when the data are updated and stored in the database
         */
        public void onDataUpdated(TResult data);

        /**
         * Called when the request fails.
         */
        public void onError();

        /**
         * Called when all the assets used by this request are downloaded.
         */
        public void onAssetsUpdated();

        /**
         * Called repeatedly when the optional assets are downloading to give a progress update.
         * @param progress number of assets still remaining, 0 when all are done
         */
        public void onAssetsUpdateProgress(int progress);

    }

    /**
     * Receives database results and asset events; may be null, in which case every callback is
     * skipped.
     */
    private Listener<TDatabaseResult> mListener;

    /**
     * Builds the Volley request whose parsed response drives the whole chain: asset downloads,
     * then the database write.
     */
    abstract public Request<TApiResponse> createRequest(Response.Listener<TApiResponse> listener,
                                                         Response.ErrorListener errorListener);

    /**
     * Runs on the database query path only after every required asset has finished; the value it
     * returns is what onDataUpdated receives.
     */
    abstract public TDatabaseResult doInDatabase(DatabaseCompartment compartment, TApiResponse response);

    /**
     * Paths that must finish before doInDatabase runs. Null or an empty list means the data is
     * written at once.
     */
    public List<String> listRequiredAssets(TApiResponse response) {
        return null;
    }

    /**
     * Paths downloaded alongside the data without holding back the database write. Null or empty
     * means no asset callbacks reach the listener.
     */
    public List<String> listOptionalAssets(TApiResponse response) {
        return null;
    }

    /**
     * Hook called once per asset that is stored, for both required and optional lists.
     */
    protected void onAssetDownloadFinished(String assetPath) {

    }

    public ApiAssetsDatabaseRequest(DataAccessProvider dataAccessProvider,
                                     Listener<TDatabaseResult> listener) {
        super(dataAccessProvider);
        mListener = listener;
    }

    @Override
    public void dispatch() {
        new ApiQuery().dispatch();
    }

    /**
     * Volley failures end up here; the listener only gets onError, and neither assets nor the
     * database are touched.
     */
    public void manageRequestError(VolleyError error) {
        if (mListener != null) {
            mListener.onError();
        }
    }

    private class ApiQuery extends DataRequest.ApiQuery<TApiResponse> {

        @Override
        public Request<TApiResponse> createRequest(Response.Listener<TApiResponse> listener,
                                                    Response.ErrorListener errorListener) {
            return ApiAssetsDatabaseRequest.this.createRequest(listener, errorListener);
        }

        @Override
        public void manage(final TApiResponse data) {

            // ASSETS
            AssetDownloader assetDownloader = SL.get(AssetDownloader.class);

            // required
            List<String> assets = listRequiredAssets(data);
            // Required and optional downloads start in the same call, so optional assets may
            // finish before or after the database write.
            if (assets == null || assets.size() == 0) {
                // store into DB immediately if there is no required asset
                new DatabaseRequestQuery(data).dispatch();
            } else {
                assetDownloader.download(assets, new AssetDownloader.Listener() {

                    // when all the required assets are downloaded store the data into DB
                    @Override
                    public void onFinished() {
                        // Runs when every required asset reports finished, including ones whose
                        // store failed after all retries, so the data can be written even though
                        // an asset is missing.
                        new DatabaseRequestQuery(data).dispatch();
                    }

                    @Override
                    public void onAssetDownloaded(String path, boolean modified) {
                        onAssetDownloadFinished(path);
                    }

                    @Override
                    public void onProgress(int remaining) {
                        // nothing here
                    }

                });
            }

            // optional
            assets = listOptionalAssets(data);
            if (assets != null && assets.size() > 0) {
                assetDownloader.download(assets, new AssetDownloader.Listener() {

                    // when all assets are downloaded, call the onAssetsUpdated listener
                    @Override
                    public void onFinished() {
                        if (mListener != null) {
                            // Sends a final 0 because the batch listener calls onProgress only
                            // while assets remain, never for the last one.
                            mListener.onAssetsUpdateProgress(0);
                            mListener.onAssetsUpdated();
                        }
                    }

                    @Override
                    public void onAssetDownloaded(String path, boolean modified) {
                        onAssetDownloadFinished(path);
                    }

                    @Override
                    public void onProgress(int remaining) {
                        if (mListener != null) {
                            mListener.onAssetsUpdateProgress(remaining);
                        }
                    }

                });
            }

        }

        @Override
        public void manageError(VolleyError error) {
            manageRequestError(error);
        }

    }

    private class DatabaseRequestQuery extends DataRequest.DatabaseQuery<TDatabaseResult> {

        private final TApiResponse mResponse;

        public DatabaseRequestQuery(TApiResponse response) {
            mResponse = response;
        }

        @Override
        public TDatabaseResult query(DatabaseCompartment compartment) {
            return doInDatabase(compartment, mResponse);
        }

        @Override
        public void manage(TDatabaseResult result) {
            if (mListener != null) {
                mListener.onDataUpdated(result);
            }
        }
    }

}
