/*
 * Builds its URL from a guide's language code, guide code and online flag, all passed straight to
 * URLTranslator, and parses the reply as SearchIndexStructure with the shared Gson and retry
 * settings of its base class.
 */
package com.ixtatia.guide.data.model.api.request;

import com.android.volley.Response;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.SearchIndexStructure;
import com.ixtatia.guide.util.SL;

/**
 * GET request for one guide's search index; isOnlineGuide picks the online or offline location.
 */
public class SearchIndexRequest extends GsonObjectApiRequest<SearchIndexStructure> {

    public SearchIndexRequest(String guideLanguageCode, String guideCode, boolean isOnlineGuide, Response.Listener<SearchIndexStructure> listener, Response.ErrorListener errorListener) {
        super(SL.get(URLTranslator.class).guideSearchIndex(guideLanguageCode, guideCode, isOnlineGuide), listener, errorListener, SearchIndexStructure.class);
    }
}
