/*
 * Adds bookmark state and a stored web view scroll position to the content node model. On each
 * bind it either loads the bookmark for the current guide language, guide code and node id, or
 * pushes the bookmarked flag for a cached one. While a bookmark load or delete runs, the bookmark
 * control is made unclickable, and the request's listener re-enables it. A null bookmark means the
 * node is not bookmarked.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.api.structure.GuideContentStructure;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.request.BookmarkRequest;
import com.ixtatia.guide.data.request.DeleteEntityRequest;
import com.ixtatia.guide.util.SL;

public class GuideContentModel extends GuideBaseNodeModel<IGuideContentView, GuideContentStructure> {

    private Bookmark mBookmark;
    /**
     * Held by the model and only read back through getWebViewScrollProgression; starts at 0.
     */
    private float mWebViewScrollProgression = 0;

    @Override
    public void onBindView(IGuideContentView view){
        super.onBindView(view);
        // A null result leaves mBookmark null, so an unbookmarked node queries again on every
        // bind.
        if (mBookmark == null) {
            loadBookmark();
        } else {
            updateBookmarkedStatus();
        }
    }

    @Override
    public void onDataLoaded(GuideContentStructure data) {
        super.onDataLoaded(data);
        // Reads mData, which super.onDataLoaded has just set, so these two calls must stay in this
        // order.
        activateBreadcrumb(mData.title);
    }

    public boolean isBookmarked() {
        return mBookmark != null;
    }

    public void setBookmark(Bookmark bookmark) {
        mBookmark = bookmark;
        updateBookmarkedStatus();
    }

    public Bookmark getBookmark() {
        return mBookmark;
    }

    public void removeBookmark() {
        setBookmarkClickable(false);
        // The listener clears the cached bookmark whatever the Boolean result is.
        DeleteEntityRequest<Bookmark> request = new DeleteEntityRequest<>(SL.get(DataAccessProvider.class), mBookmark, Bookmark.class, new SimpleDataRequest.Listener<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                mBookmark = null;
                setBookmarkClickable(true);
                updateBookmarkedStatus();
            }
        });
        request.dispatch();
    }

    private void updateBookmarkedStatus(){
        if (getView() != null)
            getView().setBookmarked(isBookmarked());
    }

    private void loadBookmark() {
        setBookmarkClickable(false);
        SimpleDataRequest<Bookmark> request = new BookmarkRequest(getGuideLanguageCode(), getGuideCode(), getGuideNodeId(), SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<Bookmark>() {
            @Override
            public void onResult(Bookmark result) {
                mBookmark = result;
                setBookmarkClickable(true);
                updateBookmarkedStatus();
            }
        });

        request.dispatch();
    }

    private void setBookmarkClickable(boolean clickable) {
        if (getView() != null)
            getView().setBookmarkClickable(clickable);
    }

    public float getWebViewScrollProgression() {
        return mWebViewScrollProgression;
    }

    public void setWebViewScrollProgression(float webViewScrollProgression) {
        this.mWebViewScrollProgression = webViewScrollProgression;
    }
}
