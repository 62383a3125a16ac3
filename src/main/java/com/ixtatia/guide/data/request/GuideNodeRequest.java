/*
 * Loads one node of a guide as any subtype of GuideNodeStructure, and the type given at
 * construction decides what the JSON is parsed into. URLTranslator builds the offline and online
 * locations from language, guide id and node id, and the base class chooses between them by the
 * online flag.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideNodeStructure;
import com.ixtatia.guide.util.SL;

public class GuideNodeRequest<T extends GuideNodeStructure> extends GuideObjectRequest<T> {
	private String mGuideLanguage;
	private String mGuideId;
	private String mNodeId;
	private Class<T> mType;

	public GuideNodeRequest(Class<T> type, String language, String guideId, boolean isOnline, String nodeId, DataAccessProvider dataAccessProvider, Listener<T> listener) {
		super(isOnline, type, dataAccessProvider, listener);

		mGuideLanguage = language;
		mGuideId = guideId;
		mNodeId = nodeId;
		mType = type;
	}

	@Override
	public String getOfflineUrl() {
		return SL.get(URLTranslator.class).guideNode(mGuideLanguage, mGuideId, false, mNodeId);
	}

	@Override
	public String getOnlineUrl() {
		return SL.get(URLTranslator.class).guideNode(mGuideLanguage, mGuideId, true, mNodeId);
	}
}
