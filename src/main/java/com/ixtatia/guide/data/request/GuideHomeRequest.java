/*
 * Loads a guide's home structure by supplying the two locations GuideObjectRequest needs.
 * URLTranslator builds both from the language and guide id, and they differ only in the online
 * flag passed. The base class picks which location to use and parses the result.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideHomeStructure;
import com.ixtatia.guide.util.SL;

public class GuideHomeRequest extends GuideObjectRequest<GuideHomeStructure> {
	private String mGuideLanguage;
	private String mGuideId;

	public GuideHomeRequest(String language, String id, boolean isOnline, DataAccessProvider dataAccessProvider, GuideObjectRequest.Listener<GuideHomeStructure> listener) {
		super(isOnline, GuideHomeStructure.class, dataAccessProvider, listener);

		mGuideLanguage = language;
		mGuideId = id;
	}

	@Override
	public String getOfflineUrl() {
		return SL.get(URLTranslator.class).guideHome(mGuideLanguage, mGuideId, false);
	}

	@Override
	public String getOnlineUrl() {
		return SL.get(URLTranslator.class).guideHome(mGuideLanguage, mGuideId, true);
	}
}
