/*
 * The content web view is configured in onCreateView and registered as the page's message channel.
 * setView then prepares the bookmark button, title and scroll-to-top label, restores the saved
 * scroll position and attaches the fragment to GuideContentModel. The model delivers the node
 * through setData, which loads the content, installs the scroll listeners and scrolls to the
 * element named by the extra argument, if there is one. onStop stores the scroll progression in
 * the model and removes the extra argument.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.model.api.structure.GuideContentStructure;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.dialog.BookmarkCreateDialog;
import com.ixtatia.guide.dialog.BookmarkRemoveDialog;
import com.ixtatia.guide.util.FlavorConfig;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.webmessage.WebChannelmessageInterface;
import com.ixtatia.guide.view.ArrowButton;
import com.ixtatia.guide.view.GuideContentWebView;
import com.ixtatia.guide.viewmodel.GuideContentModel;
import com.ixtatia.guide.viewmodel.IGuideContentView;

/**
 * This fragment displays guide content to the user
 * <p>
 * This fragment also enables the user to add/remove bookmarks
 */
public class GuideContentFragment extends GuideBaseNodeFragment<IGuideContentView, GuideContentModel, GuideContentStructure>
  implements IGuideContentView, BookmarkRemoveDialog.IBookmarkRemovable, WebChannelmessageInterface {
    /**
     * The two drawables setBookmarked switches between for the bookmarked and not-bookmarked
     * states.
     */
    private static final int BOOKMARK_IMAGE_ACTIVE = R.drawable.ic_bookmarks_content_filled;
    private static final int BOOKMARK_IMAGE_INACTIVE = R.drawable.ic_bookmarks_content_line;
    @BindView(R.id.topic_title_label)
    public TextView mTitleText;
    @BindView(R.id.topic_bookmark_button)
    public ImageView mBookmarkButton;
    @BindView(R.id.topic_webview)
    public GuideContentWebView mWebView;
    @BindView(R.id.guide_content_bookmark_container)
    public LinearLayout mBookmarkContainerView;
    @BindView(R.id.btn_scroll_to_top)
    public ArrowButton mScrollToTopBtnView;
    private Unbinder mUnbinder;

    public static GuideContentFragment newInstance(Bundle args) {
        GuideContentFragment fragment = new GuideContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle createBundle(String locale, String guideCode, boolean online, Breadcrumb[] breadcrumbs, String guideNodeTitle, String extra) {
        return GuideBaseFragment.createBundle(locale, guideCode, online, breadcrumbs, guideNodeTitle, extra);
    }

    /**
     * Same as the overload above but also names the guide node by id; both delegate to
     * GuideBaseFragment.
     */
    public static Bundle createBundle(String locale, String guideCode, boolean online, Breadcrumb[] breadcrumbs, String guideNodeID, String guideNodeTitle, String extra) {
        return GuideBaseFragment.createBundle(locale, guideCode, online, breadcrumbs, guideNodeID, guideNodeTitle, extra);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_content, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        mWebView.setBackgroundColor(FlavorConfig.WEBVIEW_TRANSPARENT_COLOR);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        // Messages from the page reach the WebChannelmessageInterface methods at the bottom of
        // this class.
        mWebView.setWebChannelInterface(this);

        // Runs after binding, because every step in setView touches bound views.
        setView();

        return view;
    }

    private void setView() {
        initBookmarkButton();

        initNormalActivityTitle();

        loadScrollState();

        setModelView(this);

        LanguageManager languageManager = SL.get(LanguageManager.class);
        String scrollTopTranslation = languageManager.getUiLocalization("general.scrollTop");
        // The translation is used unless it is null or equals "N/A" ignoring case, so "n/a" also
        // falls back to "Top".
        if (scrollTopTranslation != null && !scrollTopTranslation.equalsIgnoreCase("N/A")) {
            mScrollToTopBtnView.setText(scrollTopTranslation);
        } else {
            mScrollToTopBtnView.setText("Top");
        }
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    private void loadScrollState() {
        // The progression is read back from the view model, which keeps it across view recreation;
        // 0 or less means the top, so no scroll is made.
        float savedScrollPos = getViewModel().getWebViewScrollProgression();

        if (savedScrollPos > 0.0f) {
            mWebView.scrollTo(savedScrollPos);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The scroll position is saved whatever it is, so scrolling back to the top replaces an
        // older, deeper value; loadScrollState restores only positions above zero.
        saveScrollState();
        // Arguments are always set by newInstance; the "extra" entry is removed after the first
        // stop.
        Bundle arguments = getArguments();
        arguments.remove("extra");
    }

    private void saveScrollState() {
        // The web view reports its position as a float progression, which is stored in the view
        // model for loadScrollState to read.
        float scrollPos = mWebView.calculateScrollProgression();
        getViewModel().setWebViewScrollProgression(scrollPos);
    }

    @Override
    public void setData(GuideContentStructure data) {
        super.setData(data);

        mTitleText.setText(data.title);

        mWebView.load(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), data.content);
        // The listener is given both this fragment and the web view, and is replaced on each
        // setData.
        mWebView.setListener(new GuideContentWebView.GuideBaseFragmentListener(this, mWebView));
        mWebView.setScrollListener(new GuideContentWebView.WebViewScrollListener() {
            @Override
            public void enableScrollListener(int pageNumber) {
                // The button shows only when the reported page number is exactly 1; any other
                // number hides it.
                mScrollToTopBtnView.setVisibility((pageNumber == 1) ? View.VISIBLE : View.GONE);
            }
        });
        // Offsets vertical scrolling by the bookmark bar's height; if the layout has not been
        // measured yet, this height is 0.
        mWebView.setVerticalScrollOffset(mBookmarkContainerView.getMeasuredHeight());

        // After the content load starts, the view jumps to the element named by the extra
        // argument.
        if (hasExtra()) {
            mWebView.scrollToElement(getExtra());
        }
    }

    @Override
    public void setBookmarkClickable(boolean clickable) {
        mBookmarkButton.setEnabled(clickable);
    }

    @Override
    public void setBookmarked(boolean bookmarked) {
        if (bookmarked) {
            mBookmarkButton.setImageResource(BOOKMARK_IMAGE_ACTIVE);
        } else {
            mBookmarkButton.setImageResource(BOOKMARK_IMAGE_INACTIVE);
        }
    }

    @Override
    public void searchResultNotFound() {

    }

    @OnClick(R.id.btn_scroll_to_top)
    public void onClickScrollToTop() {
        // The button is hidden at once, without waiting for the next page report from the scroll
        // listener.
        if (mWebView != null) {
            mWebView.scrollToPosition(-10);
        }
        mScrollToTopBtnView.setVisibility(View.GONE);
    }

    @Override
    public Class<GuideContentModel> getViewModelClass() {
        return GuideContentModel.class;
    }

    @Override
    public Class<GuideContentStructure> getNodeStructureClass() {
        return GuideContentStructure.class;
    }

    public String getNodeName() {
        // The activity title without its prefix becomes the node name stored with a new bookmark.
        return getCurrentCustomActivityTitleWithoutPrefix();
    }

    private void initBookmarkButton() {
        // Online guides get no bookmarks: the button is hidden and no click listener is set on its
        // container.
        if (isOnlineGuide()) {
            mBookmarkButton.setVisibility(View.GONE);
        } else {
            mBookmarkContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click toggles the bookmark: a bookmarked node opens the remove dialog with
                    // that bookmark's id and names, and any other node opens the create dialog
                    // with type "content", an empty URL, the shown title and the node name.
                    if (getViewModel().isBookmarked()) {
                        Bookmark bookmark = getViewModel().getBookmark();
                        Bundle args = BookmarkRemoveDialog.createBundle(bookmark._id, bookmark.name, bookmark.nodeName);
                        BookmarkRemoveDialog.newInstance(args).show(getChildFragmentManager(), BookmarkRemoveDialog.TAG);
                    } else {
                        String objectType = "content";
                        String url = "";
                        Bundle args = BookmarkCreateDialog.createBundle(getGuideLanguageCode(), getGuideCode(), getGuideNodeId(), url, objectType, mTitleText.getText().toString(), getNodeName());
                        BookmarkCreateDialog.newInstance(args).show(getChildFragmentManager(), BookmarkCreateDialog.TAG);
                    }
                }
            });
        }
    }

    @Override
    public void removeBookmark(long id) {
        // The id from the dialog is not passed on; the model removes the bookmark it holds for
        // this node.
        getViewModel().removeBookmark();
    }

    @Override
    public void pdfCurrentPageNumber(int pdfPageNumber) {
        // The page can send messages after onDestroyView has cleared mWebView, so each of these
        // methods does nothing once the view is gone.
        if (mWebView != null)
            mWebView.triggerEnableScrollListener(pdfPageNumber);
    }

    @Override
    public void guideNativeImage(String[] items) {
        // The image list is handed to the web view starting at index 0.
        if (mWebView != null)
            mWebView.nativeImages(items, 0);
    }

    @Override
    public void guideNativeVideo(String url) {
        if (mWebView != null)
            mWebView.nativeVideo(url);
    }

    @Override
    public void guideNativeDialog(String title, String section) {
        if (mWebView != null)
            mWebView.nativeDialog(title, section);
    }

    @Override
    public void guideScrollToElementOnPosition(int position) {
        if (mWebView != null)
            mWebView.scrollToElementOnPosition(position);
    }
}
