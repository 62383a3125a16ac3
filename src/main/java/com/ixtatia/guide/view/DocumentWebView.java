package com.ixtatia.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.ixtatia.guide.data.Assets;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.util.FlavorConfig;
import com.ixtatia.guide.util.HtmlBuilder;
import com.ixtatia.guide.util.LanguageUtil;
import com.ixtatia.guide.util.SL;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class DocumentWebView extends BaseWebView {
    private static final String PREFIX_DOCUMENT_LINK = "id://";

    private View mScrollOverrideView;
    private ContentLoadedListener mOnPageLoadedListener;
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public DocumentWebView(Context context) {
        super(context);
        init();
    }

    public DocumentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DocumentWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after BaseWebView's own setup; the client installed here adds handling for document
     * links and page completion.
     */
    private void init() {
        setBackgroundColor(FlavorConfig.WEBVIEW_TRANSPARENT_COLOR);
        setWebViewClient(new LocalWebViewClient());
        mOnPageLoadedListener = new ContentLoadedListener();
    }

    public void loadDocument(Document document){
        Assets.Storage assets = SL.get(Assets.class).getApiStorage();
        // Bundled documents resolve relative links against the bundle base URL; other documents
        // resolve them against the local storage path.
        String baseUrl = document.bundleAssets?assets.getBundleBaseUrl():assets.getLocalBasePath();
        // Work queued from now on waits for this document's page to finish.
        mOnPageLoadedListener.mLoadFinished = false;
        new HtmlBuilder()
                .setRightToLeft(LanguageUtil.isRightToLeft())
                .setBody(document.content)
                .addCSS(SL.get(URLTranslator.class).documentCss())
                .addCSS("file:///android_asset/html/common.css")
                .buildInto(this, baseUrl);
    }


    private class LocalWebViewClient extends BaseWebViewClient {

        @Override
        public void handleUrl(BaseWebView webView, String url) {
            if (url.startsWith(PREFIX_DOCUMENT_LINK)) {
                String[] split = url.split(Pattern.quote(PREFIX_DOCUMENT_LINK));
                if (mListener != null) {
                    mListener.onOpenDocument(split[1]);
                }
            } else {
                super.handleUrl(webView, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Page completion releases every queued task, such as a pending scroll restore.
            mOnPageLoadedListener.onPageRendered();
        }
    }

    public void setScrollOverrideView(View scrollOverrideView) {
        mScrollOverrideView = scrollOverrideView;
    }

    public float calculateScrollProgression() {
        // Example: outer scroll 700, this view's top at 200 and height 2000 give 500 / 2000 =
        // 0.25. The override view must be set first.
        int scrollY = mScrollOverrideView.getScrollY() - getTop();
        return scrollY / (float) getHeight();
    }

    public void scrollTo(final float progressToRestore) {
        mOnPageLoadedListener.runAfterLoadFinished(new Runnable() {
            @Override
            public void run() {

                final Runnable scrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The task repeats every 50 ms while the outer view still reports position
                        // 0 and stops once a scroll has taken effect. Example: progress 0.25,
                        // height 2000 and top 200 scroll to 700.
                        if (mScrollOverrideView.getScrollY() == 0) {
                            float yPos = getHeight() * progressToRestore;

                            int currentScrollY = Math.round(getTop() + yPos);
                            scrollToPosition(currentScrollY);
                            postDelayed(this, 50);
                        }
                    }
                };

                post(scrollRunnable);
            }
        });
    }

    public void runAfterLoadFinished(Runnable runnable) {
        mOnPageLoadedListener.runAfterLoadFinished(runnable);
    }

    private void scrollToPosition(int position) {
        if (mScrollOverrideView != null) {
            mScrollOverrideView.scrollTo(0, position);
        } else {
            // With no outer view, this calls View's two-int scrollTo, not the float overload
            // above.
            this.scrollTo(0, position);
        }
    }

    /**
     * Queues work until the page finishes, then runs it at once. loadDocument resets the flag, so
     * work for a later document waits for that document's page.
     */
    private class ContentLoadedListener {

        /**
         * loadDocument resets this flag and onPageRendered sets it; while it is false, tasks are
         * queued.
         */
        private boolean mLoadFinished = false;
        private List<Runnable> mCallbacks = new LinkedList<>();

        public void onPageRendered() {
            // The flag is set before the loop, so a task that queues more work runs it at once
            // instead of adding to the list being iterated.
            mLoadFinished = true;
            for (Runnable runnable : mCallbacks) {
                runnable.run();
            }
            // Clearing the list keeps these tasks from running again on a later page finish.
            mCallbacks.clear();
        }

        public void runAfterLoadFinished(Runnable runnable) {
            if (mLoadFinished) {
                runnable.run();
            } else {
                mCallbacks.add(runnable);
            }
        }

    }

    public interface Listener {
        void onOpenDocument(String id);
    }

}
