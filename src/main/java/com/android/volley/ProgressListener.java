/*
 * Callback interface that receives a progress count against a total.
 */
package com.android.volley;

public interface ProgressListener {
    void onProgress(long progress, long total);
}
