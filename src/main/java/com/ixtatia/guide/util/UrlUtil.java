package com.ixtatia.guide.util;

import java.util.Locale;

/**
 * Classifies link targets: public web URLs and video files.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * @return true for absolute http(s) URLs; false for null and for relative guide paths.
     */
    public static boolean isPublicUrl(String url) {
        return url != null && TextUtil.startsWithAnyOf(url.toLowerCase(Locale.US), "http://", "https://");
    }

    /**
     * @return true when the path, ignoring case, query and fragment, ends in a video extension.
     */
    public static boolean isVideoUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = url.toLowerCase(Locale.US);
        int end = path.length();
        // The path ends at whichever of '?' and '#' comes first: "a.MP4?x#y" gives "a.mp4";
        // "page#v.mp4" gives "page", so not a video.
        for (char c : new char[]{'?', '#'}) {
            int index = path.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return TextUtil.endsWithAnyOf(path.substring(0, end), ".mp4", ".m4v", ".3gp", ".webm", ".mov");
    }
}
