/*
 * Stores bookmarks, giving each new one a position after the highest one already stored for its
 * guide. queryDatabase asks getNextBookmarkPosition for the first free position, numbers the new
 * bookmarks in list order from there, and then writes the whole list. It returns the same list,
 * now carrying the positions.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Bookmark;

import java.util.LinkedList;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class PersistBookmarksRequest extends SimpleDataRequest<List<Bookmark>>
{
    private List<Bookmark> mBookmarks;

    public PersistBookmarksRequest(List<Bookmark> toPersist, DataAccessProvider dataAccess,
                                   Listener<List<Bookmark>> listener)
    {
        super(dataAccess, listener);
        mBookmarks = toPersist;
    }

    public PersistBookmarksRequest(Bookmark toPersist, DataAccessProvider dataAccess,
                                   Listener<List<Bookmark>> listener)
    {
        super(dataAccess, listener);
        mBookmarks = new LinkedList<Bookmark>();
        mBookmarks.add(toPersist);
    }

    @Override
    public List<Bookmark> queryDatabase(DatabaseCompartment compartment)
    {
        // The start position comes only from the first bookmark's guide, so all bookmarks in one
        // request are treated as belonging to that guide, and the list must not be empty.
        int nextPosition = getNextBookmarkPosition(compartment);

        for (Bookmark bookmark : mBookmarks)
        {
            // Bookmarks that are not new keep their stored position and are written back as they
            // are.
            if (bookmark.isNew())
            {
                bookmark.position = nextPosition;
                nextPosition++;
            }
        }

        compartment.put(mBookmarks);
        return mBookmarks;
    }

    /**
     * Example: stored positions 0, 3 and 1 give 4 (0 becomes 1, then 3 raises it to 4, and 1
     * leaves it); no stored bookmarks give 0.
     */
    public int getNextBookmarkPosition(DatabaseCompartment compartment)
    {
        List<Bookmark> existingBookmarks =
                compartment.query(Bookmark.class)
                           .withSelection(Bookmark.selectionByGuideLanguageCodeAndGuideCode(),
                                          mBookmarks.get(0).guideLanguageCode, mBookmarks.get(0).guideCode)
                           .list();

        int nextPosition = 0;

        for (Bookmark bookmark : existingBookmarks)
        {
            if (nextPosition <= bookmark.position)
            {
                nextPosition = 1 + bookmark.position;
            }
        }

        return nextPosition;
    }
}
