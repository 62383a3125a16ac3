/*
 * Keeps the ordered bookmark list of the current guide and shows it in the bound view after each
 * change. Every onStart reloads the list through a request given the guide language and guide
 * codes. Every onStop saves the whole list back, so swaps and updates made in between reach
 * storage in one batch, while deletions are sent at once. Each bookmark's position field is kept
 * equal to its list index, and the index-based methods rely on that.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.request.BookmarksRequestRemoveInvalid;
import com.ixtatia.guide.data.request.DeleteEntityRequest;
import com.ixtatia.guide.data.request.PersistBookmarksRequest;
import com.ixtatia.guide.util.SL;

import java.util.LinkedList;
import java.util.List;

public class BookmarksModel extends GuideBaseModel<IBookmarksView> {

    /**
     * Holds the bookmarks in display order; it is empty until the first load returns, and
     * onBindView pushes it only when it is not empty.
     */
    private List<Bookmark> mBookmarks;

    private boolean mLoading;

    public BookmarksModel() {
        mBookmarks = new LinkedList<>();
    }

    @Override
    public void onBindView(IBookmarksView view) {
        super.onBindView(view);

        if (!mBookmarks.isEmpty()) {
            view.setBookmarks(mBookmarks);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        mLoading = true;
        getView().setLoading();

        loadFromDatabase();
    }

    @Override
    public void onStop() {
        super.onStop();

        persistToDatabase();
    }

    /**
     * Linear scan by database id; an id that is not in the list throws rather than returning null.
     */
    public Bookmark getBookmarkById(long id) {
        for (Bookmark bookmark : mBookmarks) {
            if (bookmark._id.longValue() == id) {
                return bookmark;
            }
        }

        throw new IllegalArgumentException("Nonnexistant bookmark id was requested");
    }

    /**
     * Swaps the two position fields, then writes each bookmark into the slot of its new position;
     * e.g. first at 0 and second at 2 end with second in slot 0 and first in slot 2.
     */
    public void swapBookmarks(Bookmark first, Bookmark second) {
        int firstPosition = first.position;
        first.position = second.position;
        second.position = firstPosition;

        mBookmarks.set(first.position, first);
        mBookmarks.set(second.position, second);

        showBookmarks();
    }

    public void updateBookmark(Bookmark bookmark) {
        mBookmarks.set(bookmark.position, bookmark);

        showBookmarks();
    }

    public void removeBookmark(int position) {
        removeBookmark(mBookmarks.get(position));
    }

    public void removeBookmark(Bookmark bookmark) {
        // Removes by the stored position, not by equality, so the position must match the list
        // index; renumbering afterwards closes the gap, e.g. removing position 1 of four turns
        // positions 2 and 3 into 1 and 2.
        mBookmarks.remove(bookmark.position);

        recalculateBookmarkPositions();
        showBookmarks();

        DeleteEntityRequest<Bookmark> deleteRequest = new DeleteEntityRequest<>(SL.get(DataAccessProvider.class), bookmark, Bookmark.class, null);
        deleteRequest.dispatch();
    }

    private void showBookmarks() {
        if (getView() != null) {
            getView().setBookmarks(mBookmarks);
        }
    }

    private void persistToDatabase() {
        // An empty list is never sent to storage, and the listener ignores what comes back.
        if (!mBookmarks.isEmpty()) {
            PersistBookmarksRequest persistRequest = new PersistBookmarksRequest(mBookmarks, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<List<Bookmark>>() {
                @Override
                public void onResult(List<Bookmark> result) {
                    // purposely empty
                }
            });
            persistRequest.dispatch();
        }
    }

    private void loadFromDatabase() {
        BookmarksRequestRemoveInvalid request = new BookmarksRequestRemoveInvalid(getGuideLanguageCode(), getGuideCode(), SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<List<Bookmark>>() {
            @Override
            public void onResult(List<Bookmark> result) {
                mBookmarks = result;
                recalculateBookmarkPositions();
                showBookmarks();

                mLoading = false;
            }
        });
        request.dispatch();
    }

    private void recalculateBookmarkPositions() {
        for (int i = 0; i < mBookmarks.size(); i++) {
            mBookmarks.get(i).position = i;
        }
    }
}
