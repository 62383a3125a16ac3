/*
 * Downloads a file from a URL into a local path on a background thread and reports progress,
 * success or failure to a listener by posting to the given handler. download starts a worker that
 * rewrites an http URL to https and attaches the stored session cookie. The worker then copies the
 * response body to the file in 1024-byte chunks and records the latest byte counts in fields that
 * callers can poll. stopDownload disconnects the shared connection and clears the handler from an
 * AsyncTask, after which every notify method returns without posting. Only the two progress
 * counters survive parceling, so an instance restored from a Parcel has no handler and never
 * reports.
 */
package com.ixtatia.guide.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import com.ixtatia.guide.data.UserPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PdfDownloadImpl implements DownloadFile, Parcelable {

    /**
     * Set to null by a cancel; every notify method checks it, so clearing it is what silences
     * further callbacks.
     */
    private Handler mUiHandler;
    /**
     * This default is kept only by instances restored from a Parcel; the public constructor
     * replaces it with the caller's listener.
     */
    private Listener mDownloadListener = new NullListener();
    private static final int KILOBYTE = 1024;
    private static final int BUFFER_LEN = 1024;
    /**
     * 153,600 bytes; progress is reported only after more than this many bytes have arrived since
     * the last report.
     */
    private static final int NOTIFY_PERIOD = BUFFER_LEN * 150;
    /**
     * Shared between the worker thread and the cancel task, which disconnects whichever connection
     * is current when it runs.
     */
    private HttpURLConnection mUrlConnection = null;
    /**
     * Written on the worker thread only at each progress report, so between reports these lag
     * behind the bytes actually read.
     */
    private int mPdfProgress;
    private int mMaxProgress;


    public PdfDownloadImpl(Handler uiThreadHandler, Listener downloadListener) {
        mUiHandler = uiThreadHandler;
        mDownloadListener = downloadListener;
    }

    @Override
    public void download(String pdfUrlString, String pdfFilePath) {
        // Each call starts a new thread, and all of them share mUrlConnection and the progress
        // fields.
        new Thread(new DownloadWorkerRunnable(pdfUrlString, pdfFilePath))
                .start();
    }

    public void stopDownload() {
        // Neither stops the worker directly nor deletes the partial file; it only disconnects and
        // clears the handler (see CancelDownload).
        new CancelDownload().execute();
    }

    public int getDownloadProgress() {
        return mPdfProgress;
    }

    public int getTotalProgress() {
        return mMaxProgress;
    }

    private class DownloadWorkerRunnable implements Runnable {

        String urlString;
        String filePath;

        DownloadWorkerRunnable(String pdfUrlString, String pdfFilePath) {
            urlString = pdfUrlString;
            filePath = pdfFilePath;
        }

        @Override
        public void run() {
            FileOutputStream writer = null;
            InputStream reader = null;
            try {
                File results = new File(filePath);
                writer = new FileOutputStream(results);
                // Cleared before the new connection opens, so a cancel that runs at this point
                // finds nothing to disconnect.
                mUrlConnection = null;

                String requestUrl = urlString;
                // point to https if loading an http url
                if(URLUtil.isHttpUrl(urlString)) {
                    requestUrl = urlString.replaceAll("\\bhttp://\\b", "https://");
                }

                final URL url = new URL(requestUrl);
                mUrlConnection =
                        (HttpURLConnection) url.openConnection();

                if (mUrlConnection != null) {
                    //add the session cookie
                    String cookie = SL.get(UserPreferences.class).getCookie();
                    // Without a stored cookie the request goes out with no Cookie header.
                    if(cookie != null) {
                        mUrlConnection.setRequestProperty("Cookie", "SMSESSION=" + cookie);
                    }

                    // The length is -1 when the server sends no Content-Length, so listeners can
                    // receive a negative total.
                    int totalBytes = mUrlConnection.getContentLength();
                    byte data[] = new byte[BUFFER_LEN];
                    int count;
                    int totalRead = 0;
                    int lastNotifyTotalRead = 0;
                    reader = new
                            BufferedInputStream(mUrlConnection.getInputStream());
                    while ((count = reader.read(data)) > 0) {
                        writer.write(data, 0, count);
                        totalRead += count;
                        lastNotifyTotalRead += count;

                        //Notify the listener each time more than 150 kb were read since the last notification
                        if(mDownloadListener != null && lastNotifyTotalRead > NOTIFY_PERIOD){
                            // With full 1024-byte reads, the 151st read brings the counter to
                            // 154,624 > 153,600 and triggers the first report. The counter then
                            // restarts at zero, so a file no larger than 153,600 bytes gets no
                            // progress report at all.
                            lastNotifyTotalRead = 0;
                            mPdfProgress = totalRead;
                            mMaxProgress = totalBytes;
                            notifyProgressOnUiThread(totalRead, totalBytes);
                        }
                    }
                    // Success is reported only after the whole body has been written and the file
                    // closed.
                    mUrlConnection.disconnect();
                    writer.close();
                    notifySuccessOnUiThread(urlString, filePath);
                }
            } catch (MalformedURLException me) {
                notifyFailureOnUiThread(me);
            } catch (IOException e) {
                notifyFailureOnUiThread(e);
            } catch (Exception e2) {
                notifyFailureOnUiThread(e2);
            } finally {
                // A failed download leaves both streams open; closing a closed stream does nothing.
                try {
                    if (reader != null) reader.close();
                    if (writer != null) writer.close();
                } catch (IOException e) {
                    // the result was already reported
                }
            }
        }
    }

    protected void notifySuccessOnUiThread(final String url, final String filePath) {
        // Copied to a local first, so a cancel that clears the field between the null check and
        // post cannot cause a NullPointerException; a message already posted still reaches the
        // listener.
        Handler mUiHandler = this.mUiHandler;
        if(mUiHandler == null) return;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onSuccess(url, filePath);
            }
        });
    }


    protected void notifyFailureOnUiThread(final Exception e) {
        Handler mUiHandler = this.mUiHandler;
        if(mUiHandler == null) return;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onFailure(e);
            }
        });
    }

    private void notifyProgressOnUiThread(final int downloadedBytes, final int totalBytes){
        Handler mUiHandler = this.mUiHandler;
        if(mUiHandler == null) return;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onProgressUpdate(downloadedBytes, totalBytes);
            }
        });
    }

    /**
     * Ignores every callback, so posted runnables always have a listener to call when none was
     * supplied.
     */
    protected class NullListener implements Listener {

        @Override
        public void onSuccess(String url, String filePath) {
            // No op
        }

        @Override
        public void onFailure(Exception e) {
            // No op
        }

        @Override
        public void onProgressUpdate(int downloadedBytes, int totalBytes) {

        }
    }

    /**
     * Disconnects the current connection and then clears mUiHandler on a background thread;
     * notifications queued before that still run, later ones are dropped.
     */
    private class CancelDownload extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... unused) {
            if (mUrlConnection != null) {
                mUrlConnection.disconnect();
            }

            if (mUiHandler != null) {
                mUiHandler = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }

    public static final Parcelable.Creator<PdfDownloadImpl> CREATOR =
            new Parcelable.Creator<PdfDownloadImpl>() {
                public PdfDownloadImpl createFromParcel(Parcel in) {
                    return new PdfDownloadImpl(in);
                }

                public PdfDownloadImpl[] newArray(int size) {
                    return new PdfDownloadImpl[size];
                }
            };

    /**
     * Reads the counters back in the order writeToParcel wrote them; the handler stays null, so
     * this instance reports nothing.
     */
    protected PdfDownloadImpl(Parcel parcel) {
        mPdfProgress = parcel.readInt();
        mMaxProgress = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: downloaded bytes first, then the total.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPdfProgress);
        dest.writeInt(mMaxProgress);
    }
}
