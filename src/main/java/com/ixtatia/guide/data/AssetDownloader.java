/*
 * Downloads API assets by path on background queries and merges repeated requests for one path, so
 * every caller waiting on it gets onFinished when the fetch ends. download(String) records the
 * path in mLatelyDispatched and opens a subscriber list in mDownloadingListeners, then runs an
 * AssetRequest whose StoreQuery retries the store and drains that list when it is done.
 * download(Collection) wraps the caller in a BatchFinishedConfirmator that counts the single
 * finishes down to one onFinished.
 */
package com.ixtatia.guide.data;

import com.ixtatia.guide.util.SL;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class AssetDownloader implements SL.IService {
	
	public static interface Listener {

        public void onProgress(int remaining);

        public void onAssetDownloaded(String path, boolean modified);

        public void onFinished();

    }

	/**
	 * Listener for callers that need no callbacks; usable as a batch listener, which is called
	 * without a null check.
	 */
	public static final Listener DO_NOTHING = new Listener() {

        @Override
        public void onProgress(int remaining) {
        }

        @Override
        public void onAssetDownloaded(String path, boolean modified) {
        }

        @Override
        public void onFinished() {
        }

    };

    /**
     * Total tries per path: the first try plus up to two re-dispatches after store returns false.
     */
    private int mRetryCount = 3;
    /**
     * A path stays here until removeFromLatelyDispatched or clearLatelyDispatched, so later
     * requests for it are not fetched again.
     */
    private HashSet<String> mLatelyDispatched = new HashSet<String>();

    private HashMap<String,LinkedList<Listener>> mDownloadingListeners
            = new HashMap<String,LinkedList<Listener>>();

    public synchronized void removeFromLatelyDispatched(String path) {
        mLatelyDispatched.remove(path);
    }

    public synchronized void clearLatelyDispatched() {
        mLatelyDispatched.clear();
    }

    public void download(String path, final Listener listener) {
        // The path was already sent: the listener joins the running fetch if its subscriber list
        // still exists, or is finished at once otherwise. A joining listener gets only onFinished,
        // because per-asset callbacks go to the first request's listener.
        if (mLatelyDispatched.contains(path)) {
            if (listener != null) {
                if (mDownloadingListeners.containsKey(path)) {
                    mDownloadingListeners.get(path).add(listener);
                } else {
                    listener.onFinished();
                }
            }
            return;
        }
        mLatelyDispatched.add(path);
        // A path sent again while its first fetch still runs keeps the listeners already waiting.
        if (!mDownloadingListeners.containsKey(path)) {
            mDownloadingListeners.put(path, new LinkedList<Listener>());
        }
        if (listener != null) {
            mDownloadingListeners.get(path).add(listener);
        }
        // The store calls this listener's onAssetDownloaded directly; onFinished reaches it only
        // through the subscriber list.
        new AssetRequest(path, SL.get(DataAccessProvider.class), listener).dispatch();
    }

    public void download(Collection<String> paths, final Listener listener) {
        // Counts down from the number of paths, so a path listed twice still counts twice: its
        // second call joins or finishes at once. An empty collection dispatches nothing, and the
        // batch listener hears nothing.
        Listener confirmator = new BatchFinishedConfirmator(paths.size(), listener);
        for (String path : paths) {
            download(path, confirmator);
        }
    }

    private static class BatchFinishedConfirmator implements Listener {

        private volatile AtomicInteger mToFinish;
        private Listener mBatchListener;

        public BatchFinishedConfirmator(int numberOfAssets, Listener batchListener) {
            mToFinish = new AtomicInteger(numberOfAssets);
            mBatchListener = batchListener;
        }

        @Override
        public void onProgress(int remaining) {
        }

        @Override
        public void onAssetDownloaded(String path, boolean modified) {
            mBatchListener.onAssetDownloaded(path, modified);
        }

        @Override
        public void onFinished() {
            // With three paths the batch listener gets onProgress(2), then onProgress(1), then
            // onFinished.
            int left = mToFinish.decrementAndGet();
            if (left == 0) {
                mBatchListener.onFinished();
            } else {
                mBatchListener.onProgress(left);
            }
        }

    }

    private class AssetRequest extends DataRequest {

        private String mPath;
        private Listener mListener;

        public AssetRequest(String path, DataAccessProvider provider, AssetDownloader.Listener listener) {
            super(provider);
            mPath = path;
            mListener = listener;
        }

        @Override
        public void dispatch() {
            new StoreQuery().dispatch();
        }

        private class StoreQuery extends BackgroundQuery<Void, Boolean> {

            /**
             * A retry re-dispatches this same instance, so the count carries across tries.
             */
            private int mTryCount = 0;

            public StoreQuery() {
                super(null);
            }

            public Boolean query(Void qc) {
                mTryCount++;
                return SL.get(Assets.class).getApiStorage().store(mPath, mListener);
            }

            public void manage(Boolean success) {
                // Tries 1 and 2 re-dispatch on failure; try 3 ends the loop whatever its result,
                // so subscribers are finished after a failure too.
                if (!success && mTryCount < mRetryCount) {
                    dispatch();
                } else {
                    // The first of two fetches of a path tells every subscriber; the second finds
                    // none left.
                    LinkedList<Listener> subscribers = mDownloadingListeners.remove(mPath);
                    if (subscribers != null) {
                        for (Listener subscriber : subscribers) {
                            subscriber.onFinished();
                        }
                    }
                }
            }

        }
    }

}
