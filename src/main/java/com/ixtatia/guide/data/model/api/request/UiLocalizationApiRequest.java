/*
 * GET request for UI translations in one language, parsed into UiLocalizationStructureData; the
 * constructor takes the listener before the language code, unlike the catalog and documents
 * requests.
 */
package com.ixtatia.guide.data.model.api.request;

import com.android.volley.Response;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.UiLocalizationStructureData;
import com.ixtatia.guide.util.SL;

public class UiLocalizationApiRequest extends GsonObjectApiRequest<UiLocalizationStructureData> {

    public UiLocalizationApiRequest(Response.Listener<UiLocalizationStructureData> listener, String languageCode, Response.ErrorListener errorListener) {
        super(SL.get(URLTranslator.class).uiLocalization(languageCode), listener, errorListener, UiLocalizationStructureData.class);
    }
}
