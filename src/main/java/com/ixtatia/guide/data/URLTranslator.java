/*
 * Builds the server URLs and local paths the app loads: language and asset lists, catalogs, UI
 * strings, legal documents and guide content. Every online URL starts from a base URL read once
 * from string resources. Guide paths are either an online URL under that base or a local path from
 * Assets storage. Overloads that take a guide base let callers work out that base once and reuse
 * it.
 */
package com.ixtatia.guide.data;

import android.content.Context;

import com.ixtatia.guide.R;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UrlUtil;

public class URLTranslator implements SL.IService {
    /**
     * Set once in the constructor; each builder below appends a segment that begins with "/".
     */
    private String baseUrl;

    public URLTranslator(Context context) {
        baseUrl = context.getResources().getString(R.string.base_url);
    }

    public String languages() {
        return baseUrl + "/languages.json";
    }

    public String assets() {
        return baseUrl + "/assets.json";
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String catalog(String lang) {
        return baseUrl +
                "/language/" + lang +
                "/catalog.json";
    }

    public String catalogImage(String image) {
        return baseUrl + "/" + image;
    }

    public String uiLocalization(String lang) {
        return baseUrl +
                "/language/" + lang +
                "/ui.json";
    }

    public String guideOnlineBaseUrl(String lang, String guide) {
        return baseUrl +
                "/language/" + lang +
                "/guide/" + guide;
    }

    public String guideOfflineBaseUrl(String lang, String guide) {
        // Looks up the Assets service through SL on every call, so it relies on that service being
        // registered.
        Assets assets = SL.get(Assets.class);
        return assets.getGuideStorage(lang, guide).getLocalBasePath();
    }

    public String guideBaseUrl(String lang, String guide, boolean online) {
        // For example, with online false the base is a local storage path, so guide.json and node
        // files are read from the device instead of the server.
        return online ? guideOnlineBaseUrl(lang, guide) : guideOfflineBaseUrl(lang, guide);
    }

    public String guideZip(String lang, String guide) {
        // Built from the online base even when the guide is used offline, since the zip is
        // downloaded from the server.
        return guideOnlineBaseUrl(lang, guide) +
                "/guide.zip";
    }

    /// generated guides

    public String guideHome(String lang, String guide, boolean online) {
        return guideHome(guideBaseUrl(lang, guide, online));
    }

    public String guideHome(String guideBase) {
        return guideBase +
                "/guide.json";
    }

    public String guideSearchIndex(String lang, String guide, boolean online) {
        return guideSearchIndex(guideBaseUrl(lang, guide, online));
    }

    public String guideSearchIndex(String guideBase) {
        return guideBase +
                "/searchindex.json";
    }

    public String guideNode(String lang, String guide, boolean online, String node) {
        return guideNode(guideBaseUrl(lang, guide, online), node);
    }

    public String guideNode(String guideBase, String node) {
        // For example, base "B" and node "42" give "B/id/42.json".
        return guideBase +
                "/id/" +
                node +
                ".json";
    }

    public String documents(String lang) {
        // For example, lang "de_DE" gives baseUrl +
        // "/language/de_DE/platform/v410/android/documents.json".
        return baseUrl +
                "/language/" + lang +
                "/platform/" + legalDocsVersion() +
                "/android" +
                "/documents.json";
    }

    /// generic

    public String asApiResource(String res) {
        return asResource(res, baseUrl);
    }

    public String asGuideResource(String res, String lang, String guide, boolean online) {
        return asResource(res, guideBaseUrl(lang, guide, online));
    }

    private String asResource(String res, String base) {
        // A public URL is returned unchanged, so absolute links are never prefixed; any other name
        // becomes base + "/" + res.
        if (UrlUtil.isPublicUrl(res)) {
            return res;
        }
        return base + "/" + res;
    }

    /// hard-coded configuration

    public String documentCss() {
        // These paths are returned as is, with no base URL in front.
        return "assets/css/document.css";
    }

    public String guideCommonCss() {
        return "assets/css/common.css";
    }

    public String guideCommonJs() {
        return "assets/js/common.js";
    }

    public String guideJquery() {
        return "assets/js/jquery.js";
    }

    public String legalDocsVersion() {
        // Changing this value changes the path that documents() builds.
        return "v410";
    }
}
