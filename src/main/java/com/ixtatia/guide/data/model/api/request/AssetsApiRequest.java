/*
 * GET request for the assets URL from URLTranslator, parsed into AssetsStructure by the shared
 * Gson with the base class's retry policy and cookie header.
 */
package com.ixtatia.guide.data.model.api.request;

import com.android.volley.Response;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.AssetsStructure;
import com.ixtatia.guide.util.SL;

public class AssetsApiRequest extends GsonObjectApiRequest<AssetsStructure> {

    public AssetsApiRequest(Response.Listener<AssetsStructure> listener, Response.ErrorListener errorListener) {
        super(SL.get(URLTranslator.class).assets(), listener, errorListener, AssetsStructure.class);
    }
}
