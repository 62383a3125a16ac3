/*
 * Loads a single bookmark, either by its row id or by guide language code, guide code and node id,
 * depending on which constructor built the request.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Bookmark;

import nl.qbusict.cupboard.DatabaseCompartment;

public class BookmarkRequest extends SimpleDataRequest<Bookmark> {

    /**
     * Boxed so that null marks attribute mode. The id constructor takes a primitive long, so this
     * field is always non-null after that constructor.
     */
    private Long mBookmarkId;
    private String mGuideLanguageCode;
    private String mGuideCode;
    private String mNodeId;

    public BookmarkRequest(long bookmarkId, DataAccessProvider dataAccessProvider, Listener<Bookmark> listener) {
        super(dataAccessProvider, listener);
        mBookmarkId = bookmarkId;
    }

    public BookmarkRequest(String guideLanguageCode, String guideCode, String nodeId, DataAccessProvider dataAccessProvider, Listener<Bookmark> listener) {
        super(dataAccessProvider, listener);
        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
        mNodeId = nodeId;
    }

    @Override
    public Bookmark queryDatabase(DatabaseCompartment dbc) {
        // The id takes priority; the attribute fields are only set by the other constructor.
        if (mBookmarkId != null) {
            return queryById(dbc);
        }
        return queryByAttributes(dbc);
    }

    private Bookmark queryById(DatabaseCompartment dbc) {
        return dbc.query(Bookmark.class).byId(mBookmarkId).get();
    }

    private Bookmark queryByAttributes(DatabaseCompartment dbc) {
        // All three attributes must match, and the first matching row is returned, or null if none
        // matches.
        return dbc.query(Bookmark.class)
                  .withSelection(Bookmark.selectionByGuideLanguageCodeAndGuideCodeAndNodeId(), mGuideLanguageCode, mGuideCode, mNodeId)
                  .get();
    }
}
