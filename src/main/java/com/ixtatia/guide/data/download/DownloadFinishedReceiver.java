/*
 * Turns a DownloadManager completion broadcast into an intent for DownloadService carrying the
 * download id, local file URI and a success flag read from the download's row. On API 26 and up,
 * while the app is in the background, the service is started with startForegroundService instead
 * of startService. The cursor is closed on every path.
 */
package com.ixtatia.guide.data.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.ixtatia.guide.util.ActivityLifecycleListener;

public class DownloadFinishedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// A missing extra yields 0, and the query then filters on id 0.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor cursor = null;
			try {
				cursor = downloadManager.query(query);
				String fileUri;
				boolean success = false;
				// An empty result, such as an unknown or removed id, still notifies the service,
				// with a null URI and success false.
				if (cursor.moveToFirst()) {
					fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					// Only STATUS_SUCCESSFUL counts, so a failed or any other status gives false.
					success = status == DownloadManager.STATUS_SUCCESSFUL;
					// Android from API 26 refuses background service starts from a background app,
					// so the foreground variant is used here.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ActivityLifecycleListener.isAppIsInBackground(context))
						context.startForegroundService(DownloadService.createIntentForFinishedDownload(context, downloadId, fileUri, success));
					else
						context.startService(DownloadService.createIntentForFinishedDownload(context, downloadId, fileUri, success));
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ActivityLifecycleListener.isAppIsInBackground(context))
					context.startForegroundService(DownloadService.createIntentForFinishedDownload(context, downloadId, null, false));
				else
					context.startService(DownloadService.createIntentForFinishedDownload(context, downloadId, null, false));
			} catch (Exception e) {
				// The service is not told here; a later status check of the service finds the
				// download.
				Log.e("DownloadFinishedReceiver", "Finished download " + downloadId + " not handed on", e);
			} finally {
				// Runs even when the query or the service start throws.
				if (cursor != null) cursor.close();
			}
		}
	}

}
