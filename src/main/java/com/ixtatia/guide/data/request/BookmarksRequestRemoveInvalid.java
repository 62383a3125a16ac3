/*
 * Loads a guide's bookmarks ordered by position and checks each one's node file through
 * URLTranslator and GsonService. Bookmarks whose node no longer parses into a GuideNodeStructure
 * are dropped from the returned list and deleted from the database by a separate
 * DeleteEntityRequest. The listener receives only the bookmarks that survive.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.data.model.api.structure.GuideNodeStructure;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.util.SL;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class BookmarksRequestRemoveInvalid extends SimpleDataRequest<List<Bookmark>> {

    private String mGuideLanguageCode;

    private String mGuideCode;

    public BookmarksRequestRemoveInvalid(String guideLanguageCode, String guideCode, DataAccessProvider dataAccessProvider, Listener<List<Bookmark>> listener) {
        super(dataAccessProvider, listener);
        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
    }

    @Override
    public List<Bookmark> queryDatabase(DatabaseCompartment dbc) {
        List<Bookmark> bookmarks =
            dbc.query(Bookmark.class)
               .withSelection(Bookmark.selectionByGuideLanguageCodeAndGuideCode(), mGuideLanguageCode, mGuideCode)
               .orderBy("position")
               .list();
        URLTranslator translator = SL.get(URLTranslator.class);
        GsonService gsonService = SL.get(GsonService.class);
        // The index moves forward only when a bookmark is kept, because removal shifts the next
        // element into slot i. With [A, B, C] and B invalid, B is removed at i = 1 and C is then
        // checked at i = 1.
        for (int i = 0; i < bookmarks.size(); ) {
            Bookmark bookmark = bookmarks.get(i);
            String nodePath = translator.guideNode(bookmark.guideLanguageCode, bookmark.guideCode, false, bookmark.nodeId);
            GuideNodeStructure guideNodeStructure = gsonService.getObjectFromFile(nodePath, GuideNodeStructure.class);
            // A null parse result counts as a node that no longer exists, and that is the only
            // condition for removal.
            if (guideNodeStructure == null) {
                bookmarks.remove(i);
                removeBookmark(bookmark);
                continue;
            }
            i++;
        }
        return bookmarks;
    }

    private void removeBookmark(Bookmark bookmark) {
        // The delete uses the DataAccessProvider from SL rather than this request's one, and has
        // no listener, so its outcome is not observed here.
        DeleteEntityRequest<Bookmark> deleteRequest = new DeleteEntityRequest<>(SL.get(DataAccessProvider.class), bookmark, Bookmark.class, null);
        deleteRequest.dispatch();
    }
}
