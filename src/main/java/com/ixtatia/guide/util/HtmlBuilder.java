/*
 * Builds a complete HTML5 page from head and body fragments and loads it into a WebView. The head
 * helpers wrap scripts and stylesheets in tags and append them in call order. setBody replaces the
 * body and addBody appends to it. build writes the doctype, a UTF-8 meta tag, the head items, a
 * body tag with dir="rtl" when requested, and the body items, each ending in a newline. Setters
 * return the builder so calls can be chained.
 */
package com.ixtatia.guide.util;

import android.webkit.WebView;

import java.util.LinkedList;

public class HtmlBuilder {
    private static final String CSS_URL_START = "<link rel=\"stylesheet\" type=\"text/css\" media=\"screen\" href=\"";
    private static final String CSS_URL_END = "\" />";
    private static final String CSS_INLINE_START = "<style type=\"text/css\">";
    private static final String CSS_INLINE_END = "</style>";
    private static final String JS_URL_START = "<script type=\"text/javascript\" src=\"";
    private static final String JS_URL_END = "\"></script>";
    private static final String JS_INLINE_START = "<script type=\"text/javascript\">";
    private static final String JS_INLINE_END = "</script>";

    private LinkedList<String> mHeadElements = new LinkedList<String>();
    private LinkedList<String> mBodyElements = new LinkedList<String>();
    private boolean mRightToLeft = false;

    /**
     * Markup is added raw, with no escaping. Call order is output order, which decides CSS cascade
     * and script execution order.
     */
    public HtmlBuilder addHeadElement(String el) {
        mHeadElements.add(el);
        return this;
    }

    public HtmlBuilder setRightToLeft(boolean isRTL) {
        mRightToLeft = isRTL;
        return this;
    }

    public HtmlBuilder addInlineJavascript(String javascript) {
        return addHeadElement(JS_INLINE_START + javascript + JS_INLINE_END);
    }

    public HtmlBuilder addJavascript(String path) {
        return addHeadElement(JS_URL_START + path + JS_URL_END);
    }

    public HtmlBuilder addCSS(String href) {
        return addHeadElement(CSS_URL_START + href + CSS_URL_END);
    }

    public HtmlBuilder addInlineCSS(String css) {
        return addHeadElement(CSS_INLINE_START + css + CSS_INLINE_END);
    }

    /**
     * Drops all earlier body fragments, including those from addBody.
     */
    public HtmlBuilder setBody(String html) {
        mBodyElements.clear();
        mBodyElements.add(html);
        return this;
    }

    public HtmlBuilder addBody(String html) {
        mBodyElements.add(html);
        return this;
    }

    public String build() {
        StringBuilder output = new StringBuilder();

        output.append("<!DOCTYPE html>\n");
        output.append("<html>\n<head>\n<meta charset=\"utf-8\">\n");

        for (String head : mHeadElements) {
            output.append(head);
            output.append("\n");
        }

        output.append("</head>\n");
        output.append("<body");

        if (mRightToLeft) {
            output.append(" dir=\"rtl\">\n");
        } else {
            output.append(">\n");
        }

        for (String body : mBodyElements) {
            output.append(body);
            output.append("\n");
        }
        output.append("</body>\n</html>\n");

        return output.toString();
    }

    public void buildInto(WebView webView, String basePath) {
        // Convert path to a directory if it doesn't end in "/"
        if (basePath != null && !basePath.endsWith("/")) {
            basePath = basePath.concat("/");
        }

        webView.loadDataWithBaseURL(basePath,
                build(),
                "text/html",
                "UTF-8",
                null
        );

    }

    /**
     * Relative paths in the page resolve against the app's html asset folder.
     */
    public void buildInto(WebView webView) {
        // Default root to html files
        webView.loadDataWithBaseURL("file:///android_asset/html/",
                build(),
                "text/html",
                "UTF-8",
                null
        );
    }

}
