/*
 * Deletes the search index and its records for one guide, told apart by language code, guide code
 * and whether it is the online or offline copy. dispatch runs an inner database query that
 * performs both deletes and returns nothing. Its manage step then calls the listener, which may be
 * null.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.DataRequest;
import com.ixtatia.guide.data.model.local.search.SearchIndex;
import com.ixtatia.guide.data.model.local.search.SearchIndexRecord;

import nl.qbusict.cupboard.DatabaseCompartment;

public class RemoveSearchIndexRequest extends DataRequest {

    private String mGuideLanguageCode;
    private String mGuideCode;
    private boolean mIsOnlineGuide;
    private Listener mListener;

    public RemoveSearchIndexRequest(final String guideLanguageCode, String guideCode, final boolean isOnlineGuide,
                                    DataAccessProvider dataAccessProvider, Listener listener) {
        super(dataAccessProvider);
        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
        mIsOnlineGuide = isOnlineGuide;
        mListener = listener;
    }

    @Override
    public void dispatch() {
        new RemoveSearchIndexQuery().dispatch();
    }

    private class RemoveSearchIndexQuery extends DatabaseQuery<Void> {

        @Override
        public Void query(DatabaseCompartment compartment) {

            // The boolean flag is passed as the string "1" or "0" because selection arguments are
            // strings; both deletes use the same three values.
            compartment.delete(SearchIndex.class,
                    SearchIndex.selectionByGuideLanguageAndCodeAndOnline(),
                    mGuideLanguageCode,
                    mGuideCode,
                    String.valueOf(mIsOnlineGuide ? 1 : 0));

            compartment.delete(SearchIndexRecord.class,
                    SearchIndexRecord.selectionByGuide(),
                    mGuideLanguageCode,
                    mGuideCode,
                    String.valueOf(mIsOnlineGuide ? 1 : 0));

            return null;
        }

        /**
         * With a null listener, completion goes unreported.
         */
        @Override
        public void manage(Void result) {
            if (mListener != null) {
                mListener.onFinished();
            }
        }
    }

    public interface Listener {
        void onFinished();
    }

}
