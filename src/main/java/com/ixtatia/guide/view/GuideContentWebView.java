package com.ixtatia.guide.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixtatia.guide.GuideBaseActivity;
import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.dialog.GuideNativeDialog;
import com.ixtatia.guide.util.HtmlBuilder;
import com.ixtatia.guide.util.LanguageUtil;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UrlUtil;
import com.ixtatia.guide.util.webmessage.PostMessageHandler;
import com.ixtatia.guide.util.webmessage.WebChannelmessageInterface;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class GuideContentWebView extends BaseWebView {

    private static final String CONTENT_LINK_PREFIX = "id://";

    private static final String CONTENT_LINK_SEPARATOR = "/";

    private static final String CONTENT_LINK_ANCHOR_PREFIX = "#";

    /**
     * Receives link and native-request events; while it is null, these events are dropped.
     */
    private Listener     mListener              = null;
    private WebViewScrollListener mScrollViewListener = null;
    private WebChannelmessageInterface mWebChannelInterface = null;
    /**
     * Created in init, so it posts to the looper of the thread that built the view; the native*
     * methods use it so Listener calls run there and not on the caller's thread.
     */
    private Handler      mViewHandler;

    /**
     * Optional outer view that does the actual scrolling; when it is set, position reads and
     * scroll writes go to it instead of this WebView.
     */
    private View mScrollOverrideView;
    /**
     * Pixels added after a page y coordinate is scaled by display density in
     * calculateNewYPosition.
     */
    private int mVerticalScrollOffset;
    private ContentLoadedListener mOnPageLoadedListener;

    public GuideContentWebView(Context context) {
        super(context);
        init();
    }

    /**
     * Rebuilt on every intercepted link and every page finish, each time bound to whatever
     * mWebChannelInterface holds at that moment.
     */
    private PostMessageHandler mPostMessageHandler;

    public GuideContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideContentWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Waits until the page has loaded, then asks the page, through jQuery, for the element's top
     * offset. The answer does not come back here: it is posted over nativeJsPort as a
     * 'scrollToElement#-#<px>' message.
     */
    public void scrollToElement(final String elementId) {
        mOnPageLoadedListener.runAfterLoadFinished(new Runnable() {
            @Override
            public void run() {
                final int startPosition = getScrollViewYPosition();
                // Run element search only in case scroll position
                // didn't change because user initiated this process.
                Runnable checkScrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (getScrollViewYPosition() == startPosition) {
                            // The id is escaped so that no character can close the double-quoted
                            // JS string; Math.round keeps the posted offset an integer.
                            loadUrl("javascript:nativeJsPort.postMessage('scrollToElement#-#' + Math.round($(\"" + escapeJsString(elementId) + "\").offset().top));");
                            // Recheck after 50ms.
                            postDelayed(this, 50);
                        }
                    }
                };
                post(checkScrollRunnable);
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Returns how far this view's height has been scrolled past in the outer scroll view, measured
     * from this view's top. Example: top 200, scrollY 700 and height 1000 give 0.5. Without an
     * outer view it returns 0. It pairs with scrollTo(float).
     */
    public float calculateScrollProgression() {
        if (mScrollOverrideView == null) {
            return 0.0f;
        }
        float scrolledPixels = mScrollOverrideView.getScrollY() - getTop();
        return scrolledPixels / getHeight();
    }

    /**
     * Reverses calculateScrollProgression after load: the target is top + height * progress, so
     * top 200, height 1000 and progress 0.5 give 700. It retries every 50 ms until the position
     * moves away from startPosition, for example once the content is tall enough for the scroll to
     * take effect, or once the user scrolls.
     */
    public void scrollTo(final float progressToRestore) {
        mOnPageLoadedListener.runAfterLoadFinished(new Runnable() {
            @Override
            public void run() {
                final int startPosition = getScrollViewYPosition();
                // Restore the position only as long as the scroll position
                // didn't change, i.e. the user hasn't scrolled meanwhile.
                Runnable checkScrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (getScrollViewYPosition() == startPosition) {
                            float scrolledPixels = getHeight() * progressToRestore;
                            int targetPosition = Math.round(getTop() + scrolledPixels);
                            scrollToPosition(targetPosition);
                            // Recheck after 50ms.
                            postDelayed(this, 50);
                        }
                    }
                };
                post(checkScrollRunnable);
            }
        });
    }

    /**
     * Always resets x to 0, and writes to the same target that getScrollViewYPosition reads, so
     * the unchanged-position checks compare like with like.
     */
    public void scrollToPosition(int scrollY) {
        if (mScrollOverrideView != null) {
            mScrollOverrideView.scrollTo(0, scrollY);
        } else {
            scrollTo(0, scrollY);
        }
    }

    /**
     * Scales a density-independent page y by display density, truncates it and then adds the
     * offset. Example: vcY 100, density 2.0 and offset 50 give 250.
     */
    private int calculateNewYPosition(int vcY) {
        double d = getResources().getDisplayMetrics().density;
        return (int) ((double) vcY * d) + mVerticalScrollOffset;
    }

    private int getScrollViewYPosition() {
        if (mScrollOverrideView != null) {
            return mScrollOverrideView.getScrollY();
        } else {
            return getScrollY();
        }
    }

    /**
     * Shared by all three constructors; the ContentLoadedListener starts in the not-loaded state,
     * so scroll requests queue until the first page finish.
     */
    private void init() {
        mViewHandler = new Handler();
        setWebViewClient(new LocalWebViewClient());
        mOnPageLoadedListener = new ContentLoadedListener();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setWebChannelInterface(WebChannelmessageInterface webChannelInterface) {
        this.mWebChannelInterface = webChannelInterface;
    }

    public void setScrollListener(WebViewScrollListener listener) {
        mScrollViewListener = listener;
    }

    /**
     * Forwards the state unchanged and does nothing when no scroll listener is set.
     */
    public void triggerEnableScrollListener(int state) {
        if (mScrollViewListener != null) {
            mScrollViewListener.enableScrollListener(state);
        }
    }

    /**
     * Carries the image paths and the starting index over to mViewHandler's thread; the Listener
     * is checked there, so a listener removed in the meantime drops the request.
     */
    public void nativeImages(final String[] paths, final int index) {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onOpenNativeImages(paths, index);
                }
            }
        });
    }

    public void nativeVideo(final String url) {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onOpenInternalVideo(url);
                }
            }
        });
    }

    public void nativeDialog(final String title, final String content) {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onOpenNativeDialog(title, content);
                }
            }
        });
    }

    /**
     * Converts the page coordinate with calculateNewYPosition and scrolls on mViewHandler's
     * thread; unlike scrollToElement, it does not wait for the page to load.
     */
    public void scrollToElementOnPosition(final int vcY) {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(calculateNewYPosition(vcY));
            }
        });
    }


    public void setScrollOverrideView(View scrollOverrideView) {
        mScrollOverrideView = scrollOverrideView;
    }

    public void setVerticalScrollOffset(int verticalScrollOffset) {
        mVerticalScrollOffset = verticalScrollOffset;
    }

    /**
     * HtmlBuilder wraps the article body together with the bundled common.css, index-channel.js
     * and common.js and the guide's CSS and jQuery, and loads it against the base URL that
     * URLTranslator gives for this language, guide and online flag. Text direction follows the
     * language code.
     */
    public void load(String initialLanguageCode, String guideCode, boolean isOnlineGuide, String article) {
        URLTranslator translator = SL.get(URLTranslator.class);
        String base = translator.guideBaseUrl(initialLanguageCode, guideCode, isOnlineGuide);
        new HtmlBuilder()
            .setRightToLeft(LanguageUtil.isRightToLeft(initialLanguageCode))
            .addCSS("file:///android_asset/html/common.css")
            .addJavascript("file:///android_asset/html/js/index-channel.js")
            .addCSS(translator.guideCommonCss())
            .addJavascript(translator.guideJquery())
            .addJavascript("file:///android_asset/html/js/common.js")
            .setBody(article)
            .buildInto(this, base);
    }

    /**
     * Callbacks for navigation and native requests from the page; LocalWebViewClient calls them
     * directly, and the native* methods call them through mViewHandler.
     */
    public interface Listener {

        /**
         * anchor is null when the link has none, otherwise it includes its leading '#'.
         */
        public void onOpenGuideNode(String nodeId, String guideCode, String anchor);

        public void onOpenExternalLink(String url);

        public void onOpenInternalVideo(String url);

        public void onOpenNativeImages(String[] paths, int index);

        public void onOpenNativeDialog(String title, String content);

    }

    public interface WebViewScrollListener {

        public void enableScrollListener(int state);

    }

    /**
     * Listener that acts for a GuideBaseFragment; it keeps the web view so an anchor on the
     * current node can scroll in place instead of reopening the node.
     */
    public static class GuideBaseFragmentListener implements GuideContentWebView.Listener {

        private GuideBaseFragment<?, ?> mGuideBaseFragment;

        private GuideContentWebView mGuideContentWebView;

        public GuideBaseFragmentListener(GuideBaseFragment<?, ?> guideBaseFragment, GuideContentWebView contentWebView) {
            mGuideBaseFragment = guideBaseFragment;
            mGuideContentWebView = contentWebView;
        }

        @Override
        public void onOpenNativeDialog(String title, String content) {
            // The dialog receives the fragment's language, guide code and online flag along with
            // the title and content, and is shown in the child fragment manager.
            GuideNativeDialog dialog = GuideNativeDialog.newInstance(GuideNativeDialog.createBundle(
                                           mGuideBaseFragment.getGuideLanguageCode(), mGuideBaseFragment.getGuideCode(),
                                           mGuideBaseFragment.isOnlineGuide(), title, content));

            dialog.show(mGuideBaseFragment.getChildFragmentManager(), GuideNativeDialog.TAG);
        }

        @Override
        public void onOpenGuideNode(String nodeId, String guideCode, String anchor) {
            if (anchor == null) {
                mGuideBaseFragment.openGuideNodeWithTitle(nodeId, guideCode,
                        mGuideBaseFragment.getCurrentCustomActivityTitle());
            } else {
                if (mGuideBaseFragment.getGuideNodeId().equals(nodeId)) {
                    mGuideContentWebView.scrollToElement(anchor);
                } else {
                    mGuideBaseFragment.openGuideNodeWithTitleAndExtra(nodeId, guideCode,
                            mGuideBaseFragment.getCurrentCustomActivityTitle(), anchor);
                }
            }
        }

        @Override
        public void onOpenExternalLink(String url) {
            if (UrlUtil.isVideoUrl(url)) {
                mGuideBaseFragment.openVideo(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(mGuideBaseFragment.getContext().getPackageManager()) != null) {
                    mGuideBaseFragment.startActivity(intent);
                } else {
                    Toast.makeText(
                        mGuideBaseFragment.getContext(), SL.get(LanguageManager.class).getUiLocalization("error.noBrowser"), Toast.LENGTH_LONG)
                    .show();
                }
            }
        }

        @Override
        public void onOpenInternalVideo(String url) {
            mGuideBaseFragment.openVideo(url);
        }

        @Override
        public void onOpenNativeImages(String[] paths, final int index) {
            final String[] resources = new String[paths.length];
            for (int i = 0; i < paths.length; i++) {
                resources[i] = SL.get(URLTranslator.class).asGuideResource(paths[i],
                                                          mGuideBaseFragment.getGuideLanguageCode(),
                                                          mGuideBaseFragment.getGuideCode(),
                                                          mGuideBaseFragment.isOnlineGuide());
            }

            mGuideBaseFragment.executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
                @Override
                public void run(Activity activity) {
                    if (activity instanceof GuideBaseActivity) {
                        GuideBaseActivity gba = (GuideBaseActivity) activity;
                        if (gba.hasImagesOverlay()) {
                            ImagesOverlay imagesOverlay = gba.getImagesOverlay();
                            imagesOverlay.openImages(resources);
                            imagesOverlay.setCurrentImage(index);
                        }
                    } else {
                        throw new IllegalStateException("Native images should be accessible only in " + GuideBaseActivity.class.getName() + " and not in " + activity.getClass().getName());
                    }
                }
            });
        }

    }

    private class LocalWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mPostMessageHandler = new PostMessageHandler(view);
            mPostMessageHandler.initPostMessageHandler(mWebChannelInterface);

            if (url.startsWith(CONTENT_LINK_PREFIX)) {
                String nodeId = null;
                String guideCode = null;
                String anchor = null;

                guideCode = url.split(Pattern.quote(CONTENT_LINK_PREFIX))[1];
                String[] segments = guideCode.split(Pattern.quote(CONTENT_LINK_SEPARATOR));
                guideCode = segments[0];
                String[] anchorSegments = segments[1].split(Pattern.quote(CONTENT_LINK_ANCHOR_PREFIX));
                nodeId = anchorSegments[0];
                if (anchorSegments.length != 1) {
                    anchor = CONTENT_LINK_ANCHOR_PREFIX + anchorSegments[1];
                }

                if (mListener != null) {
                    mListener.onOpenGuideNode(nodeId, guideCode, anchor);
                }

                return true;

            } else if (UrlUtil.isPublicUrl(url)) {
                if (mListener != null) {
                    mListener.onOpenExternalLink(url);
                }
                return true;
            } else if (UrlUtil.isVideoUrl(url)) {
                if (mListener != null) {
                    mListener.onOpenInternalVideo(url);
                }
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            mPostMessageHandler = new PostMessageHandler(view);
            mPostMessageHandler.initPostMessageHandler(mWebChannelInterface);
            mOnPageLoadedListener.onPageRendered();


            if (view != null && url != null) {
                String js = "function scrollFunction() {\n" +
                            "  if (document.body.scrollTop > 30 || document.documentElement.scrollTop > 30) {\n" +
                            "    nativeJsPort.postMessage('Scroll#-#1');\n" +
                            "  } else {\n" +
                            "    nativeJsPort.postMessage('Scroll#-#0');\n" +
                            "  }\n" +
                            "}" +
                            "window.onscroll = function() {scrollFunction()};\n";
                view.loadUrl("javascript:" + js);
            }
        }
    }

    /**
     * One-way latch: actions queued before onPageRendered run once, in order, and the queue is
     * then cleared. mLoadFinished is never reset, so every later action runs immediately on the
     * calling thread.
     */
    private class ContentLoadedListener {

        private boolean mLoadFinished = false;

        private List<Runnable> mCallbacks = new LinkedList<>();

        public void onPageRendered() {
            mLoadFinished = true;
            for (Runnable action : mCallbacks) {
                action.run();
            }
            mCallbacks.clear();
        }

        public void runAfterLoadFinished(Runnable action) {
            if (mLoadFinished) {
                action.run();
            } else {
                mCallbacks.add(action);
            }
        }
    }
}
