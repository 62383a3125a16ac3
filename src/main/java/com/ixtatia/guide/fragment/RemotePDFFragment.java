/*
 * Shows a PDF inside a WebView through a bundled pdf.js viewer page, taking the file from the app
 * cache, from an external Downloads folder, or from a network download. onViewCreated first sets
 * up the WebView and search box, then loadGuidePDF picks the source. Online guides reuse a cached
 * copy or download to a "_downloading" path that onSuccess renames before loading; offline guides
 * only read a local file. The search box, previous/next and scroll-to-top buttons drive the viewer
 * by loading javascript: URLs that fill or click elements of the page. The page reports page
 * numbers and empty searches back through PostMessageHandler callbacks, whose UI work is posted to
 * mViewHandler or run with runOnUiThread.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.model.api.structure.GuideHomeStructure;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.util.DownloadFile;
import com.ixtatia.guide.util.FileUtil;
import com.ixtatia.guide.util.PdfDownloadImpl;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.util.webmessage.PostMessageHandler;
import com.ixtatia.guide.util.webmessage.WebChannelmessageInterface;
import com.ixtatia.guide.view.ArrowButton;
import com.ixtatia.guide.viewmodel.GuideHomeModel;
import com.ixtatia.guide.viewmodel.IGuideHomeView;

import java.io.File;

public class RemotePDFFragment extends GuideBaseFragment<IGuideHomeView, GuideHomeModel>
        implements IGuideHomeView, DownloadFile.Listener, WebChannelmessageInterface {

    public static final String TAG = "RemotePDFFragment";
    /**
     * Suffix added to the cache path while a download runs; onSuccess cuts exactly its length off
     * to get the final name, and stopPDFDownload deletes the suffixed partial file. Example:
     * cache/manual.pdf_downloading loses 12 characters and becomes cache/manual.pdf.
     */
    private static final String DOWNLOADING_STATUS = "_downloading";

    @BindView(R.id.pdf_progress)
    ProgressBar mPDFProgressbar;

    @BindView(R.id.pdfView)
    WebView mWebView;

    @BindView(R.id.edit_action_search)
    EditText mSearchView;

    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;

    @BindView(R.id.clear_search)
    Button mClearSearchIcon;

    @BindView(R.id.btn_scroll_to_top)
    public ArrowButton mScrollToTopBtnView;

    private String mPDFUrl;
    private Unbinder mUnbinder;
    /**
     * Overwritten from the "guideOnline" argument in onCreateView; it decides between
     * cache-or-download and the offline file lookup in loadGuidePDF.
     */
    private boolean mIsGuideOnline = true;
    /**
     * Created by the first downloadPDFFromURL call; while it is non-null no second download
     * starts, and stopPDFDownload acts only when it is set.
     */
    private PdfDownloadImpl mPdfDownload;
    /**
     * Set by stopPDFDownload so that onFailure, if it is called after the stop, shows no error
     * dialog.
     */
    private boolean mIsDownloadCancelled = false;
    private PostMessageHandler mPostMessageHandler;
    /**
     * Created in onViewCreated on that thread; updateSearchStatus and searchResultNotFound post
     * their view work to it.
     */
    private Handler mViewHandler;
    /**
     * Written only inside the runnable posted by updateSearchStatus, so it changes after the
     * caller returns; onPageFinished reads it to clear the toolbar spinner after a reload.
     */
    private boolean mIsSearching = false;
    /**
     * Holds this fragment from onViewCreated on; onPageFinished hands it to each fresh
     * PostMessageHandler, and posted runnables require it to be non-null before touching the
     * activity.
     */
    private WebChannelmessageInterface mWebChannelInterface;

    public static RemotePDFFragment newInstance(final Bundle bundle) {
        final RemotePDFFragment fragment = new RemotePDFFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The keys must match the ones read in onCreateView and loadGuidePDF; "title" is stored but
     * not read anywhere in this class.
     */
    public static Bundle createBundle(final String guideLanguageCode, final boolean guideOnline,
                                      final String pdfURL, final String title) {
        final Bundle bundle = new Bundle();
        bundle.putString("guideLanguageCode", guideLanguageCode);
        bundle.putBoolean("guideOnline", guideOnline);
        bundle.putString("pdfUrl", pdfURL);
        bundle.putString("title", title);
        return bundle;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater
                .inflate(R.layout.fragment_remote_pdf, container, false);
        // Binding has to come before any use of the @BindView fields; the returned Unbinder is
        // released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, rootView);
        mIsGuideOnline = getArguments().getBoolean("guideOnline", true);
        // A missing URL becomes the empty string rather than null.
        mPDFUrl = getArguments().getString("pdfUrl", "");
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebChannelInterface = this;
        mViewHandler = new Handler();
        setView();
        // setView must run before loadGuidePDF, because a cached or offline file is loaded at once
        // and only the WebViewClient installed in setWebViewProperties hides the progress bar in
        // onPageFinished.
        loadGuidePDF();
        setModelView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().showToolbarProgress(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets every bound view field to null, which is why the download callbacks check
        // mWebView or mPDFProgressbar before using them.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Passes null as the listener to the handler bound last, either in setWebViewProperties or
        // in onPageFinished.
        mPostMessageHandler.initPostMessageHandler(null);
        super.onDestroy();
    }

    @Override
    public Class<GuideHomeModel> getViewModelClass() {
        return GuideHomeModel.class;
    }

    @Override
    public void setGuideInfo(final GuideView guide) {
        executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
            @Override
            public void run(final Activity activity) {
                activity.setTitle(guide.vehicle.title);
            }
        });
    }

    @Override
    public void onSuccess(String URL, String fileLocation) {
        // A detached fragment leaves the partial file in place and loads nothing.
        if (getContext() != null) {
            File file = new File(fileLocation);
            File newFileName = new File(fileLocation.substring(0, fileLocation.length() - DOWNLOADING_STATUS.length()));
            boolean renamedToCompleteStatus = file.renameTo(newFileName);

            // If the rename fails nothing is loaded and the progress bar stays visible, since only
            // onPageFinished hides it. Without a view, loadGuidePDF loads the file once it is back.
            if (renamedToCompleteStatus && mWebView != null) {
                loadPDFFromFile(newFileName.getAbsolutePath());
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (getContext() != null && !mIsDownloadCancelled) {
            // The views are gone once onDestroyView has run; the dialog is shown all the same.
            if (mPDFProgressbar != null) {
                hidePDFProgress();
            }
            showContentUnavailableDialogWithStateLoss("historization.downloadCarError");
        }
    }

    @Override
    public void onProgressUpdate(int progress, int max) {
        if (mPDFProgressbar == null) {
            return;
        }

        if (mPDFProgressbar.getMax() != max) {
            mPDFProgressbar.setMax(max);
        }
        mPDFProgressbar.setProgress(progress);
    }


    /**
     * Clicks the viewer's findPrevious control; this only moves between matches that the current
     * search box text already produced.
     */
    @OnClick(R.id.previous_button)
    public void onClickSearchPrevious() {
        mWebView.loadUrl(getJavaScriptFunctionForPreviousSearchResult());
    }

    /**
     * Clicks the viewer's findNext control, stepping forward through the matches of the current
     * search.
     */
    @OnClick(R.id.next_button)
    public void onClickSearchNext() {
        mWebView.loadUrl(getJavaScriptFunctionForNextSearchResult());
    }


    @OnClick(R.id.clear_search)
    public void onClickClearSearch() {
        mSearchView.setText("");
        mClearSearchIcon.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_scroll_to_top)
    public void onClickScrollToTop() {
        if (mWebView != null) {
            // Besides resetting the WebView's own scroll, the script clicks the viewer's firstPage
            // control; the button is then hidden until pdfCurrentPageNumber reports a page above
            // 2.
            mWebView.scrollTo(0, 0);
        }
        mWebView.loadUrl(getJavaScriptScrollToTopFunction());
        updateScrollTopStatus(View.GONE);
    }

    /**
     * Does nothing unless a download was started. The partial file's path is rebuilt from mPDFUrl
     * the same way downloadPDFFromURL built it, so both name the same file.
     */
    public void stopPDFDownload() {
        if (mPdfDownload != null) {
            mPdfDownload.stopDownload();
            final File fileToDelete = new File(getLocalCachePathToSavedPDFFile() + DOWNLOADING_STATUS);
            if (fileToDelete.exists()) {
                fileToDelete.delete();
            }
            mIsDownloadCancelled = true;
        }
    }

    private void loadGuidePDF() {
        // Only the final, unsuffixed name counts as cached, so a leftover partial file causes a
        // fresh download to the same suffixed path.
        if (mIsGuideOnline) {
            final File file = new File(getLocalCachePathToSavedPDFFile());
            if (file.exists()) {
                loadPDFFromFile(file.getAbsolutePath());
            } else {
                downloadPDFFromURL();
            }
        } else {
            // The offline name is the language code put directly in front of the file name that
            // FileUtil extracts from the URL, with no separator.
            final File file = getOfflineGuideLocation(getArguments().getString("guideLanguageCode"),
                    getArguments().getString("pdfUrl"));

            if (file.exists()) {
                loadPDFFromFile(file.getAbsolutePath());
            } else {
                showOfflineContentUnavailableError();
            }
        }
    }

    private void downloadPDFFromURL() {
        // The progress bar is shown on every call, but a transfer is started only once per
        // fragment, because the downloader is created and started only while the field is null.
        showPDFProgress();
        if (mPdfDownload == null) {
            mPdfDownload = new PdfDownloadImpl(new Handler(), this);
            mPdfDownload.download(mPDFUrl, new File(getLocalCachePathToSavedPDFFile()).getAbsolutePath() + DOWNLOADING_STATUS);
        }
    }

    private void showPDFProgress() {
        mPDFProgressbar.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
    }

    /**
     * Called from onPageFinished when the bar is visible, and from onFailure.
     */
    private void hidePDFProgress() {
        mPDFProgressbar.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    private File getOfflineGuideLocation(String guideLanguageCode, final String pdfURL) {
        return new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                guideLanguageCode + FileUtil.extractFileNameFromURL(pdfURL));
    }

    private void setView() {
        final String scrollToTopText = SL.get(LanguageManager.class).getUiLocalization("general.scrollTop");
        // A null localization, or one equal to "N/A" in any letter case, falls back to the fixed
        // label "Top".
        if (scrollToTopText != null && !scrollToTopText.equalsIgnoreCase("N/A")) {
            mScrollToTopBtnView.setText(scrollToTopText);
        } else {
            mScrollToTopBtnView.setText("Top");
        }

        setWebViewProperties();
        setSearchView();
    }

    private void setWebViewProperties() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed both by pdf.js and by the injected javascript: URLs. File access
        // lets the asset viewer read the PDF named in its file parameter, while universal access
        // from file URLs stays off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        // The first handler is bound here; onPageFinished replaces it after every finished load.
        mPostMessageHandler = new PostMessageHandler(mWebView);
        mPostMessageHandler.initPostMessageHandler(this);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {

                // When the page has finished loading, bind a fresh message
                // handler to the loaded webView for the JS interface functions
                mPostMessageHandler = new PostMessageHandler(view);
                mPostMessageHandler.initPostMessageHandler(mWebChannelInterface);

                // Only the load that follows showPDFProgress swaps the views back; later page
                // loads leave visibility alone.
                if (mPDFProgressbar != null && mPDFProgressbar.getVisibility() == View.VISIBLE) {
                    hidePDFProgress();
                }

                // A finished reload ends any running search, so the toolbar spinner is cleared.
                if (mIsSearching) {
                    updateSearchStatus(View.GONE, false);
                }
            }

            @Override
            public void onReceivedSslError(final WebView view,
                                           final SslErrorHandler handler, final SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Every SSL error cancels the request; the page never proceeds past it.
                handler.cancel();
            }
        });
    }

    private void setSearchView() {
        mSearchView.setText("");
        mSearchView.clearFocus();
        mSearchView.setHint(SL.get(LanguageManager.class)
                .getUiLocalization("guideMenu.search"));

        mSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {

                // A query whose trimmed length is below Const.START_SEARCH_MINIMUM_LENGTH is sent
                // to the viewer as an empty string and stops the spinner. A long enough query
                // starts the spinner until onPageFinished or searchResultNotFound clears it.
                String query = s.toString().trim();

                if (query.length() >= Const.START_SEARCH_MINIMUM_LENGTH) {
                    updateSearchStatus(View.VISIBLE, true);
                } else {
                    updateSearchStatus(View.GONE, false);
                    query = "";
                }

                final String javaScriptSearchFunction = getJavaScriptSearchFunction(query);

                if (javaScriptSearchFunction != null && javaScriptSearchFunction.length() > 0) {
                    mWebView.loadUrl(javaScriptSearchFunction);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // This uses the untrimmed length, so text made only of spaces still shows the
                // clear button.
                final int queryLength = s.toString().length();
                if (queryLength > 0) {
                    mClearSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    mClearSearchIcon.setVisibility(View.GONE);
                }
            }
        });

        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(final TextView v, final int actionId,
                                          final KeyEvent keyEvent) {
                boolean wasActionHandled = false;
                // Only the IME search action is consumed. It just hides the keyboard, since
                // onTextChanged has already started the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    wasActionHandled = true;
                }
                return wasActionHandled;
            }
        });
    }

    private void hideSoftKeyboard() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            });
        }
    }

    /**
     * The work is posted rather than run inline, so the flag and the toolbar change only when the
     * runnable runs. It is skipped once getBaseActivity returns null.
     */
    private void updateSearchStatus(final int visibilityOfSearchProgress, final boolean isSearching) {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skip when the fragment is no longer attached to an activity
                if (mWebChannelInterface != null && getBaseActivity() != null) {
                    mIsSearching = isSearching;
                    getBaseActivity().showToolbarProgress(visibilityOfSearchProgress);
                }
            }
        });
    }

    private void updateScrollTopStatus(final int visibilityOfScrollTop) {
        mScrollToTopBtnView.setVisibility(visibilityOfScrollTop);
    }

    private String getJavaScriptFunctionForNextSearchResult() {
        final StringBuilder jsFunction = new StringBuilder("javascript:");
        jsFunction.append("document.getElementById('findNext').click();");
        return jsFunction.toString();
    }

    private String getJavaScriptFunctionForPreviousSearchResult() {
        final StringBuilder jsFunction = new StringBuilder("javascript:");
        jsFunction.append("document.getElementById('findPrevious').click();");
        return jsFunction.toString();
    }

    /**
     * Creates JavaScript method which will be executed when search text is
     * changed. Loads the text in the search box and dispatches an input event
     * indicating that searchbox content had changed and as necessary search
     * triggered.
     * <p>
     * 1. <code>document.getElementById('findInput').value = 'searchText'</code>
     * </p>
     * <p>
     * 2.<code>
     * document.getElementById('findInput').dispatchEvent(new Event('input', {
     * 'bubbles':true, 'cancelable': true }));
     * </code>
     * </p>
     *
     * @param searchText The text to be searched in pdf.
     * @return {@link String} containing searching JavaScript command.
     */
    private String getJavaScriptSearchFunction(final String searchText) {
        // Escape the text so it stays inside the JavaScript string literal
        final String escapedText = searchText
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled. Example: O'Neil ends up as 'O\'Neil' in the literal. The input event then makes
        // the viewer run its own find on the new value.
        String jsFunction = "document.getElementById('findInput').value = "
                + "'"
                + escapedText
                + "';\n"
                + "document.getElementById('findInput').dispatchEvent("
                + "new Event('input', {\n"
                + "    'bubbles': true,\n"
                + "    'cancelable': true\n"
                + "}));";
        // With the javascript: prefix, loadUrl runs the script in the current page instead of
        // navigating away.
        jsFunction = "javascript:" + jsFunction;
        return jsFunction;
    }

    private String getJavaScriptScrollToTopFunction() {
        final StringBuilder jsFunction = new StringBuilder("javascript:");
        jsFunction.append("document.getElementById('firstPage').click();");
        return jsFunction.toString();
    }

    /**
     * The absolute path goes into the query string without URL encoding, as the viewer's file
     * parameter.
     */
    private void loadPDFFromFile(String absolutePath) {
        // this file path load by static html pdf.js viewer
        mWebView.loadUrl("file:///android_asset/pdfjs/viewer.html?file=" + absolutePath);
    }

    /**
     * Needs an attached context. The result names the finished cached file; with
     * DOWNLOADING_STATUS appended it names the partial download.
     */
    private String getLocalCachePathToSavedPDFFile() {
        return getContext().getCacheDir() + "/"
                + FileUtil.extractFileNameFromURL(mPDFUrl);
    }

    @Override
    public void pdfCurrentPageNumber(int pageNumber) {
        if (pageNumber > 2) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateScrollTopStatus(View.VISIBLE);
                    }
                });
            }
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateScrollTopStatus(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void searchResultNotFound() {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skip when the fragment is no longer attached to an activity
                if (mWebChannelInterface != null && getActivity() != null) {
                    UiUtil.showToast(getContext(), SL.get(LanguageManager.class).getUiLocalization("general.noResults"));
                    updateSearchStatus(View.GONE, false);
                }

            }
        });
    }

    @Override
    public void guideNativeDialog(String title, String text) {
        // do nothing
    }

    @Override
    public void guideNativeImage(String[] images) {
        // do nothing
    }

    @Override
    public void guideNativeVideo(String video) {
        // do nothing
    }

    @Override
    public void guideScrollToElementOnPosition(int position) {
        // do nothing
    }

    @Override
    public void setGuideHomeStructure(GuideHomeStructure guideHomeList) {
        // do nothing
    }
}
