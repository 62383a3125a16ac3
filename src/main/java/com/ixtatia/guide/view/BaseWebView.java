/*
 * A WebView with JavaScript enabled and a transparent background that reports each time a fully
 * loaded page reaches a new measured height. The nested client stops the WebView from following
 * any link itself. Instead it sends video links to a video player, tel: links to the dialer,
 * mailto: links to a send intent and public URLs to an external viewer, and it shows a localized
 * toast when no app can handle the intent.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.util.FlavorConfig;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UrlUtil;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private OnPageRenderedListener mListener;

    public void setOnPageRenderedListener(OnPageRenderedListener listener) {
        mListener = listener;
    }

    public void removeOnPageRenderedListener() {
        mListener = null;
    }

    private int mMeasuredHeight;

    @Override
    public void invalidate() {
        super.invalidate();
        // The listener fires only at 100% progress, with a nonzero height that differs from the
        // last one reported. Example: heights 0, 1200, 1200 and 1500 at full progress give two
        // reports, at 1200 and at 1500.
        if (getMeasuredHeight() > 0 && getMeasuredHeight() != mMeasuredHeight && getProgress() == 100) {
            mMeasuredHeight = getMeasuredHeight();
            if (mListener != null) {
                mListener.onPageRendered();
            }
        }
    }

    private void init() {
        setBackgroundColor(FlavorConfig.WEBVIEW_TRANSPARENT_COLOR);
        setWebChromeClient(new WebChromeClient());
        getSettings().setJavaScriptEnabled(true);
    }

    public static class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BaseWebView webView = (BaseWebView) view;
            handleUrl(webView, url);
            // Returning true for every URL means the WebView itself never navigates; the cast
            // requires this client to be set on a BaseWebView.
            return true;
        }

        public void handleUrl(BaseWebView webView, String url) {
            if (UrlUtil.isVideoUrl(url)) {
                handleVideo(webView, url);
            } else {
                handleLink(webView, url);
            }
        }

        public void handleVideo(BaseWebView webView, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Data and type are set in one call, because setData alone clears the type and setType
            // alone clears the data.
            intent.setDataAndType(Uri.parse(url), "video/*");
            startActivityOrShowToast(webView, intent);
        }

        /**
         * Starts the intent when an app can handle it; otherwise shows the localized toast.
         */
        private static void startActivityOrShowToast(BaseWebView webView, Intent intent) {
            if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
                webView.getContext().startActivity(intent);
            } else {
                LanguageManager language = SL.get(LanguageManager.class);
                Toast.makeText(webView.getContext(), language.getUiLocalization("error.noBrowser"), Toast.LENGTH_LONG).show();
            }
        }

        public static String getApplicationName(BaseWebView webView) {
            ApplicationInfo applicationInfo = webView.getContext().getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the label is not a resource, so the plain label is used
            // instead.
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : webView.getContext().getString(stringId);
        }

        public void handleLink(BaseWebView webView, String url) {
            // A URL that matches none of the three branches is dropped: no intent starts, and
            // because loading was overridden the current page stays.
            if (url.startsWith("tel:")) {
                // Phone numbers open the dialer
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                // Like the other branches, a device without a handler shows the toast.
                startActivityOrShowToast(webView, intent);
            } else if (url.startsWith("mailto:")) {
                // mailto: addresses
                String email = url.substring(7);
                // The seven characters of the mailto: prefix have been removed, so for mailto:x
                // the recipient is x.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                // The subject is prefilled with the app's name.
                intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationName(webView));
                startActivityOrShowToast(webView, intent);
            } else if (UrlUtil.isPublicUrl(url)) {
                // Public url-scheme
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NO_HISTORY keeps the opened activity off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivityOrShowToast(webView, intent);
            }
        }
    }

    public interface OnPageRenderedListener {
        void onPageRendered();
    }
}
