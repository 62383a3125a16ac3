/*
 * Offers static lookups of a DownloadRequest row, by row id or by guide language code and guide
 * code. They run directly on a compartment the caller provides rather than as a dispatched
 * request.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.model.local.DownloadRequest;

import nl.qbusict.cupboard.DatabaseCompartment;

public class DownloadRequestRequest {

    public static DownloadRequest get(DatabaseCompartment dbc, Long id) {
        // Calls toString on the id, so a null id throws NullPointerException before any query
        // runs.
        return dbc.query(DownloadRequest.class)
                  .withSelection(DownloadRequest.selectionById(), id.toString())
                  .get();
    }

    public static DownloadRequest get(DatabaseCompartment dbc, String languageCode, String guideCode) {
        // Returns the first row matching both codes, or null if none matches.
        return dbc.query(DownloadRequest.class)
                  .withSelection(DownloadRequest.selectionByGuideLanguageCodeAndGuideCode(), languageCode, guideCode)
                  .get();
    }
}
