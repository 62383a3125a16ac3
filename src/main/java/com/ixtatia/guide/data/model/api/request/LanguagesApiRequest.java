/*
 * GET request for the languages URL from URLTranslator, parsed into LanguagesData with the base
 * class's shared Gson, retry policy and cookie header.
 */
package com.ixtatia.guide.data.model.api.request;

import com.android.volley.Response;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.LanguagesData;
import com.ixtatia.guide.util.SL;

public class LanguagesApiRequest extends GsonObjectApiRequest<LanguagesData> {
    public LanguagesApiRequest(Response.Listener<LanguagesData> listener, Response.ErrorListener errorListener) {
        super(SL.get(URLTranslator.class).languages(), listener, errorListener, LanguagesData.class);
    }
}
