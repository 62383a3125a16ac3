/*
 * GET request for the catalog of one language; the code only shapes the URL through URLTranslator,
 * and the reply is parsed into CatalogStructure.
 */
package com.ixtatia.guide.data.model.api.request;

import com.android.volley.Response;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.CatalogStructure;
import com.ixtatia.guide.util.SL;

public class CatalogApiRequest extends GsonObjectApiRequest<CatalogStructure> {

    public CatalogApiRequest(String languageCode, Response.Listener<CatalogStructure> listener, Response.ErrorListener errorListener) {
        super(SL.get(URLTranslator.class).catalog(languageCode), listener, errorListener, CatalogStructure.class);
    }
}
