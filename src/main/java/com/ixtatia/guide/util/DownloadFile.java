/*
 * Contract for downloading a file URL into a directory, with a listener for success, failure and
 * progress in percent.
 */
package com.ixtatia.guide.util;

public interface DownloadFile {
    interface Listener {
        void onSuccess(String fileUrl, String fileName);

        void onFailure(Exception e);

        void onProgressUpdate(int percent, int timeRemaining);
    }

    void download(String fileUrl, String dirPath);
}
