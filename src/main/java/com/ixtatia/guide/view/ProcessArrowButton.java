/*
 * An ArrowButton that inflates its own layout with a progress bar and a percentage label and
 * offers calls to start, update, hide and reset that progress. The nested DownloadObserver drives
 * it from a DownloadRequest. Its start picks the label by the request state, and while downloading
 * it polls the system DownloadManager once a second on the button's message queue, scaling the
 * downloaded fraction into the first 75 percent of the bar. The button keeps at most one observer
 * and stops the previous one when another is registered. Stopping only clears a flag, so the
 * pending poll ends on its next run.
 */
package com.ixtatia.guide.view;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.util.SL;

public class ProcessArrowButton extends ArrowButton {

    /**
     * Both fields are public, and setCustomProgressBar can replace them so progress is drawn in
     * other views.
     */
    @BindView(R.id.button_progress_bar) public BDSProgressBar mProgressBar;
    @BindView(R.id.button_progress_tv) public TextView mProgressTV;
    private DownloadObserver mDownloadObserver;

    @SuppressWarnings("unused")
    public ProcessArrowButton(Context context) {
        super(context);
    }

    public ProcessArrowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProcessArrowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Boolean isProgressTextViewAvailable() {
        // The label is optional: each method that writes to it checks this first, so a replacement
        // without a label still works.
        return mProgressTV != null;
    }

    public void startProgress() {
        mProgressBar.setVisibility(VISIBLE);
        // Resets to 0 so a reused button does not show the previous percentage.
        setProgress(0);
        if (isProgressTextViewAvailable()) {
            mProgressTV.setVisibility(VISIBLE);
        }
    }

    public void setProgress(float progress) {
        mProgressBar.setProgress(progress);
        if (isProgressTextViewAvailable()) {
            // Progress runs from 0 to 1; for example 0.1875 times 100 truncates to 18 and shows as
            // 18%.
            mProgressTV.setText((int) (progress * 100) + "%");
        }
    }

    public void hideProgressPercentage() {
        if (isProgressTextViewAvailable()) {
            mProgressTV.setVisibility(GONE);
        }
    }

    public void setProgressBarInfinite(boolean value) {
        mProgressBar.setInfinite(value);
        // postInvalidate asks for a redraw, so the switch in mode shows even when called off the
        // UI thread.
        mProgressBar.postInvalidate();
    }

    public void setCustomProgressBar(BDSProgressBar progressBar) {
        // The old bar is hidden, not removed, before the new one takes its place.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        mProgressBar = progressBar;
    }

    public void setCustomProgressBar(BDSProgressBar progressBar, TextView textView) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        if (mProgressTV != null) {
            mProgressTV.setVisibility(GONE);
        }

        mProgressBar = progressBar;
        mProgressTV = textView;
    }

    public void cancelDownload() {
        cancel();
    }

    public void cancel() {
        if (mProgressBar != null) {
            // The value is reset and the label reads 0% again, so the next start shows no stale
            // number.
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(GONE);
        }

        if (isProgressTextViewAvailable()) {
            mProgressTV.setVisibility(GONE);
            mProgressTV.setText("0%");
        }
    }

    /**
     * Hides the progress view
     */
    public void finishProgress() {
        mProgressBar.setVisibility(GONE);
        if (isProgressTextViewAvailable()) {
            mProgressTV.setVisibility(GONE);
        }
    }

    public void registerDownloadObserver(DownloadObserver downloadObserver) {
        if (mDownloadObserver != null) {
            // The previous observer is stopped first so that two polling chains do not write into
            // the same button.
            mDownloadObserver.stop();
        }

        mDownloadObserver = downloadObserver;
        mDownloadObserver.start();
    }

    public void stopDownloadObserver() {
        if (mDownloadObserver != null) {
            mDownloadObserver.stop();
        }

        if (isProgressTextViewAvailable()) {
            // Only the label is hidden; the bar stays as the observer left it.
            mProgressTV.setVisibility(GONE);
        }
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated into this button and bound to the inflated root, so the annotated fields point
        // into this layout.
        View view = layoutInflater.inflate(R.layout.button_process_arrow, this, true);
        ButterKnife.bind(this, view);
    }

    public static class DownloadObserver {

        private ProcessArrowButton mProcessButton;
        private DownloadRequest mDownloadRequest;
        private Runnable mRunnable;
        /**
         * Gates the polling loop: the runnable reposts itself only while this is true.
         */
        private boolean mRunning;

        public DownloadObserver(ProcessArrowButton processButton, DownloadRequest downloadRequest) {
            mProcessButton = processButton;
            mDownloadRequest = downloadRequest;

            // The constructor puts the button into determinate mode at 0 before start chooses what
            // to show.
            mProcessButton.setProgressBarInfinite(false);
            mProcessButton.setProgress(0);

            mRunning = false;
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mRunning) {
                        float downloadProgress = getDownloadProgressStatus();
                        // getDownloadProgressStatus has already set this same value on the button,
                        // so each poll writes it twice.
                        mProcessButton.setProgress(0.75f * downloadProgress);
                        // At a full download the flag drops, so the repost below runs once more,
                        // finds mRunning false and ends the chain.
                        if (downloadProgress >= 1)
                            mRunning = false;

                        // Reposted on the button's message queue every 1000 ms; nothing removes
                        // it, so the chain ends one tick after stop clears the flag.
                        mProcessButton.postDelayed(this, 1000);
                    }
                }
            };
        }

        public void start() {
            // Ignored while polling runs, so repeated starts do not add a second chain.
            if (!mRunning) {
                LanguageManager languageManager = SL.get(LanguageManager.class);
                mProcessButton.startProgress();
                // Queued and installing show an infinite bar with no real fraction; only
                // downloading polls. Any other state leaves the bar at 0 with the button's current
                // text.
                if (mDownloadRequest.state == DownloadRequest.STATE_QUEUED) {
                    mProcessButton.setText(languageManager.getUiLocalization("general.queued"));
                    mProcessButton.setProgressBarInfinite(true);
                } else if (mDownloadRequest.state == DownloadRequest.STATE_DOWNLOADING) {
                    mProcessButton.setText(languageManager.getUiLocalization("general.downloading"));
                    mProcessButton.setProgressBarInfinite(false);
                    mProcessButton.setProgress(0.75f * getDownloadProgressStatus());
                    mRunning = true;
                    // Runs the first poll at once instead of waiting a second.
                    mRunnable.run();
                } else if (mDownloadRequest.state == DownloadRequest.STATE_INSTALLING) {
                    mProcessButton.setText(languageManager.getUiLocalization("general.installing"));
                    mProcessButton.setProgressBarInfinite(true);
                    // Installing has no measurable fraction, so the percentage label is hidden.
                    mProcessButton.hideProgressPercentage();
                }
            }
        }

        public void stop() {
            mRunning = false;
        }

        public float getDownloadProgressStatus() {
            float progressStatus = 0;

            // Without a DownloadManager id there is nothing to query, so progress is 0.
            if (mDownloadRequest.downloadingId == null)
                return progressStatus;

            DownloadManager downloadManager;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(mDownloadRequest.downloadingId);
            Cursor cursor = null;
            downloadManager = (DownloadManager) mProcessButton.getContext().getSystemService(Context.DOWNLOAD_SERVICE);

            try {
                cursor = downloadManager.query(query);
                // An empty cursor, as for an id the DownloadManager does not know, falls through
                // to the final return of 0.
                if (cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int downloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                    // The total size is -1 while unknown, and progress then stays 0. Example: 300
                    // of 1200 bytes gives 0.25, shown as 0.1875, as the caller's setProgress shows
                    // it too.
                    long size = cursor.getLong(sizeIndex);
                    long downloaded = cursor.getLong(downloadedIndex);
                    if (size != -1)
                        progressStatus = (float) downloaded / size;

                    // the download covers only the first 75% of the displayed progress
                    mProcessButton.setProgress(0.75f * progressStatus);
                    cursor.close();
                    return progressStatus;
                }
            } catch (Exception e) {
                // Any failure in the query or in reading its columns reports 0 and does not stop
                // the poll.
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return 0;
        }
    }
}
