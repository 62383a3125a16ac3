/*
 * GET request for one language's documents; unlike the sibling requests it takes the response
 * class from the caller, who must pass DocumentsStructure.class to match the generic type.
 */
package com.ixtatia.guide.data.model.api.request;

import com.android.volley.Response;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.DocumentsStructure;
import com.ixtatia.guide.util.SL;

public class DocumentsRequest extends GsonObjectApiRequest<DocumentsStructure> {
    public DocumentsRequest(String languageCode, Response.Listener<DocumentsStructure> listener,
                            Response.ErrorListener errorListener, Class<DocumentsStructure> asClass) {
        super(SL.get(URLTranslator.class).documents(languageCode), listener, errorListener, asClass);
    }
}
