/*
 * Removes one saved guide, identified by language and guide code. It first marks a download
 * request for the pair as cancelled when it is in the installing state, which keeps
 * MyGuidesRequest from listing it again. If a saved-guide entry exists, it then deletes that entry
 * and its bookmarks and starts removal of the guide's offline search index unless the code ends in
 * "pdf". Finally it removes the guide's assets and posts a GuideRemovedEvent.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.Assets;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.event.GuideRemovedEvent;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.util.SL;

import nl.qbusict.cupboard.DatabaseCompartment;

public class RemoveMyGuideRequest extends SimpleDataRequest<Void>
{
    private String mGuideLanguageCode;
    private String mGuideCode;

    public RemoveMyGuideRequest(String languageCode, String code, DataAccessProvider dataAccess, Listener<Void> listener)
    {
        super(dataAccess, listener);
        mGuideLanguageCode = languageCode;
        mGuideCode = code;
    }

    @Override
    public Void queryDatabase(DatabaseCompartment compartment)
    {
        MyGuide myGuide = compartment.query(MyGuide.class)
                                     .withSelection(MyGuide.selectionByGuideLanguageCodeAndGuideCode(),
                                                    mGuideLanguageCode, mGuideCode)
                                     .get();

        DownloadRequest downloadRequest = DownloadRequestRequest.get(compartment, mGuideLanguageCode, mGuideCode);
        // mark a finished download as cancelled
        if (downloadRequest != null && downloadRequest.state == DownloadRequest.STATE_INSTALLING)
        {
            downloadRequest.state = DownloadRequest.STATE_CANCELLED;
            compartment.put(downloadRequest);
        }

        // Without a saved-guide entry, bookmarks, search index and assets are left untouched and
        // no event is posted.
        if (myGuide == null)
        {
            return null;
        }

        compartment.delete(myGuide);
        compartment.delete(Bookmark.class, Bookmark.selectionByGuideLanguageCodeAndGuideCode(),
                           mGuideLanguageCode, mGuideCode);

        // remove search index
        if (!mGuideCode.endsWith("pdf"))
        {
            // Passes false for the online flag, so only the offline index rows are deleted; no
            // listener is given, so completion is not reported back here.
            new RemoveSearchIndexRequest(mGuideLanguageCode, mGuideCode, false,
                                         SL.get(DataAccessProvider.class), null)
                    .dispatch();
        }

        // remove all assets
        SL.get(Assets.class).removeGuide(mGuideLanguageCode, mGuideCode);

        // The event is posted only after the database deletes and asset removal have been started.
        SL.get(EventBusService.class).post(new GuideRemovedEvent(mGuideLanguageCode, mGuideCode));

        return null;
    }
}
