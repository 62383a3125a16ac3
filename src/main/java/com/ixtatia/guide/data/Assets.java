/*
 * Resolves and stores asset files for the API and for downloaded guides, each through a Storage
 * that holds a local directory, an optional folder of bundled app assets and a base URL. getPath
 * prefers the local copy, then the bundled one. store fetches from the base URL into a
 * ".downloading" temp file before writing the final file. Each guide lives in its own directory,
 * which moveGuideFrom replaces and removeGuide deletes along with the guide's PDFs.
 */
package com.ixtatia.guide.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.ixtatia.guide.util.FileUtil;
import com.ixtatia.guide.util.SL;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Assets implements SL.IService {

	private Context mContext;

	private Storage mApiStorage;

	/**
	 * URLTranslator must be registered in SL before this runs, since the API base URL is read
	 * here.
	 */
	public Assets(Context context) {
		mContext = context;
		File localBase = new File(
				mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "api"
		);
		mApiStorage = new Storage(
				mContext.getAssets(),
				localBase,
				"api",
				SL.get(URLTranslator.class).baseUrl()
		);
	}

	public Storage getApiStorage() {
		return mApiStorage;
	}

	/**
	 * A guide storage has no bundled folder, so its getPath finds only downloaded files.
	 */
	public Storage getGuideStorage(String languageIso, String guideId) {
		return new Storage(
				mContext.getAssets(),
				getGuideLocation(languageIso, guideId),
				null,
				SL.get(URLTranslator.class).guideOnlineBaseUrl(languageIso, guideId)
		);
	}

	/**
	 * Language and id are joined with no separator: "en" and "42" give guide_en42.
	 */
	private File getGuideLocation(String languageIso, String guideId) {
		return new File(
				mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				"guide_" + languageIso + guideId
		);
	}

	/**
	 * Clears the current guide directory and its PDFs before the given location is renamed into
	 * its place.
	 */
	public void moveGuideFrom(String languageIso, String guideId, File zipLocation) {
		removeGuide(languageIso, guideId);
		zipLocation.renameTo(getGuideLocation(languageIso, guideId));
	}

	public void removeGuide(String languageIso, String guideId) {
		File guideDir = getGuideLocation(languageIso, guideId);
		if (guideDir.exists()) {
			FileUtil.deleteRecursive(guideDir);
		}
		removePDFs(languageIso, guideId);
	}

	private void removePDFs(String languageIso, String guideId) {
		File pdfLocation = new File(
				mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				languageIso + FileUtil.extractFileNameFromURL(guideId)
		);
		if (pdfLocation.exists()) {
			FileUtil.deleteRecursive(pdfLocation);
		}
	}

	public static class Storage {

		private static final String DOWNLOADING_SUFFIX = ".downloading";
		private String mAssetBase = null;

		private File mLocalDirectory;
		private AssetManager mAssetManager;
		private String mBaseUrl;

		protected Storage(AssetManager assets, File local, String assetsDir, String baseUrl) {
			mLocalDirectory = local;
			mAssetBase = assetsDir;
			mAssetManager = assets;
			mBaseUrl = baseUrl;
		}

		public String getLocalBasePath() {
			return mLocalDirectory.toURI().toString();
		}

		/**
		 * Returns a file URI for a local copy, an android_asset URL for a bundled copy, and the
		 * relative path unchanged otherwise.
		 */
		public String getPath(String path) {
			File localFile = new File(mLocalDirectory, path);
			if (localFile.exists()) {
				return localFile.toURI().toString();
			} else if (mAssetBase != null
					&& FileUtil.assetExists(mAssetManager, mAssetBase + "/" + path)) {
				return "file:///android_asset/" + mAssetBase + "/" + path;
			} else {
				return path;
			}
		}

		/**
		 * A failed copy deletes the partial file and returns false.
		 */
		public boolean storeFromAssetsToLocal(InputStream assetsStream, String path) {
			File destFile = new File(mLocalDirectory, path);
			destFile.getParentFile().mkdirs();
			// An existing file is left alone; the stream is closed either way.
			if (!destFile.exists()) {
				try {
					FileUtil.copy(assetsStream, destFile);
				} catch (IOException e) {
					if (destFile.exists()) {
						destFile.delete();
					}
					return false;
				} finally {
					try {
						assetsStream.close();
					} catch (IOException e) {
					}
				}
			} else {
				try {
					assetsStream.close();
				} catch (IOException e) {
				}
			}
			return true;
		}

		/**
		 * Returns false only on IOException, after removing both files; AssetDownloader counts
		 * that as a failed try.
		 */
		public boolean store(String path, AssetDownloader.Listener listener) {
			String urlPath = mBaseUrl + "/" + path;
			File destFile = new File(mLocalDirectory, path);
			File tempFile = new File(mLocalDirectory, path + DOWNLOADING_SUFFIX);
			destFile.getParentFile().mkdirs();
			try {
				if (!tempFile.exists()) {
					tempFile.createNewFile();
				}
				boolean modified = FileUtil.copyIfModified(urlPath, tempFile, destFile);
				if (modified) {
					if (listener != null) {
						listener.onAssetDownloaded(path, true);
					}
					return true;
				} else {
					if (!destFile.exists()) {
						destFile.createNewFile();
					}
					// When copyIfModified returns false, the temp file's content is copied onto
					// the destination, then the temp file is deleted and the listener hears false.
					FileUtil.copy(tempFile.toURI().toString(), destFile);
				}
				tempFile.delete();
				if (listener != null) {
					listener.onAssetDownloaded(path, false);
				}
				return true;
			} catch (IOException e) {
				if (destFile.exists()) {
					destFile.delete();
				}
				if (tempFile.exists()) {
					tempFile.delete();
				}
				return false;
			}
		}

		/**
		 * Points at the same bundled folder that the API storage uses as its asset base.
		 */
		public String getBundleBaseUrl() {
			// TODO stringify
			return "file:///android_asset/api/";
		}
	}

}
