package com.ixtatia.guide.data.model.api.request;

import com.android.volley.Response;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.SearchIndexStructure;
import com.ixtatia.guide.util.SL;

/**
 * GET request for one guide's search index; isPreview selects the preview URL variant.
 */
public class SearchIndexRequest extends GsonObjectApiRequest<SearchIndexStructure> {

    public SearchIndexRequest(String guideCode, String languageCode, boolean isPreview, Response.Listener<SearchIndexStructure> listener, Response.ErrorListener errorListener) {
        super(SL.get(URLTranslator.class).guideSearchIndex(guideCode, languageCode, isPreview), listener, errorListener, SearchIndexStructure.class);
    }
}
