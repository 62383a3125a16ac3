/*
 * Helpers for streams, files and the network. They copy streams or URLs into files, make a
 * conditional HTTP download that sends the stored session cookie and an If-Modified-Since date,
 * extract zips only inside a target directory, empty and delete directories recursively, and take
 * the last segment of a URL. The URL copy opens a stream and hands it to the stream-to-file copy.
 * That copy owns and closes its output file but leaves its input to the caller.
 */
package com.ixtatia.guide.util;

import android.content.res.AssetManager;

import com.ixtatia.guide.data.UserPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * Copies in 4096-byte chunks until read returns -1. Neither stream is closed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        while (true) {
            int size = in.read(buf, 0, buf.length);
            if (size == -1) {
                break;
            }
            out.write(buf, 0, size);
        }
    }

    /**
     * Creates or truncates the file. The output is closed even when reading throws, and in stays
     * open.
     */
    public static void copy(InputStream in, File file) throws IOException {
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            while (true) {
                int size = in.read(buf, 0, buf.length);
                if (size == -1) {
                    break;
                }
                fileOut.write(buf, 0, size);
            }
        } finally {
            if (fileOut != null) fileOut.close();
        }
    }

    public static void copy(String urlPath, File file) throws IOException {
        URL url = new URL(urlPath);
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(url.openStream());
            copy(inputStream, file);
        } finally {
            if (inputStream != null) inputStream.close();
        }
    }

    /**
     * Opening the asset is the existence test: an IOException means absent, and a failure to close
     * is ignored.
     */
    public static boolean assetExists(AssetManager assetManager, String filePath) {
        InputStream is;
        try {
            is = assetManager.open(filePath);
        } catch (IOException e) {
            return false;
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return true;
    }

    /**
     * Returns true on 304 Not Modified and leaves file untouched. Otherwise it writes the body to
     * file and returns false. cached only supplies lastModified for If-Modified-Since and may be
     * null. An error status makes getInputStream throw.
     */
    public static boolean copyIfModified(String urlPath, File file, File cached) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(urlPath)).openConnection());
        urlConnection.setRequestMethod("GET");
        String cookieValue = SL.get(UserPreferences.class).getCookie();
        if (cookieValue != null) {
            // The session cookie is sent only when preferences hold one.
            urlConnection.setRequestProperty("Cookie", "SMSESSION=" + cookieValue);
        }
        if (cached != null) {
            urlConnection.setIfModifiedSince(cached.lastModified());
        }
        urlConnection.connect();
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
            urlConnection.disconnect();
            return true;
        }
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            copy(inputStream, file);
        } finally {
            if (inputStream != null) inputStream.close();
            urlConnection.disconnect();
        }
        return false;
    }

    public static void unzip(File zipFile, File dest) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            // The trailing separator keeps a sibling such as "/data/out2" from passing the
            // startsWith check for "/data/out".
            String destPath = dest.getCanonicalPath() + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(dest, ze.getName());
                // Skip entries that would be written outside the destination directory
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                // A directory entry creates itself, and a file entry creates its parent, because
                // file entries may come without a directory entry before them.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory()) {
                    dir.mkdirs();
                }
                if (ze.isDirectory()) {
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Deletes the contents of dir but keeps dir. Returns false for a null or missing dir or if any
     * child fails to delete, and true for an empty dir.
     */
    public static boolean emptyRecursive(File dir) {
        boolean succeeded = true;
        if (dir != null && dir.exists()) {
            if (dir.listFiles() != null && dir.listFiles().length > 0) {
                for (File child : dir.listFiles()) {
                    succeeded &= deleteRecursive(child);
                }
            }
        } else {
            succeeded = false;
        }

        return succeeded;
    }

    /**
     * Children are deleted before the directory. The non-short-circuit & makes sure dir.delete()
     * is still tried after a child fails. A missing path returns false.
     */
    public static boolean deleteRecursive(File dir) {
        if (!dir.exists()) {
            return false;
        }

        boolean succeeded = true;
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                succeeded &= deleteRecursive(child);
            }
        }
        return dir.delete() & succeeded;
    }

    public static String extractFileNameFromURL(String url) {
        int strPos = url.lastIndexOf('/');
        return url.substring(strPos + 1);
    }
}
