/*
 * Loads one document with its items for the language, document id and document type that the bound
 * view supplies, and keeps the result so later binds show it without a new request. It also holds
 * the view's scroll progress and a buttons-enabled flag as plain stored values. A language change
 * whose original code matches the current language drops the result and loads again in the new
 * language.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.request.DocumentRequest;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

/**
 * A model that loads a document and the items assigned to it.
 */
public class DocumentModel extends AbstractViewModel<IDocumentView> {

	private boolean mLoading = false;
	private String mLanguage;
	private String mDocumentId;
	private Integer mDocumentType;
	private DocumentRequest.Result mResult = null;
	private float mScrollProgression;
	private boolean mEnableButtons = false;

	public DocumentModel() {
		SL.get(EventBusService.class).register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SL.get(EventBusService.class).unregister(this);
	}

	@Override
	public void onBindView(IDocumentView view) {
		super.onBindView(view);
		mLanguage = view.getLanguageCode();
		mDocumentId = view.getDocumentId();
		mDocumentType = view.getDocumentType();
		if (mResult != null) {
			view.setDocumentAndItems(mResult.document, mResult.items);
		} else if (!mLoading) {
			loadDocument();
		}
	}

	private void loadDocument() {
		mLoading = true;
		DataAccessProvider provider = SL.get(DataAccessProvider.class);
		SimpleDataRequest.Listener<DocumentRequest.Result> listener = new SimpleDataRequest.Listener<DocumentRequest.Result>() {

			@Override
			public void onResult(DocumentRequest.Result result) {
				mResult = result;
				mLoading = false;
				// A null result means no stored document matched; the view is left as it is.
				if (getView() != null && mResult != null) {
					getView().setDocumentAndItems(mResult.document, mResult.items);
				}
			}
		};
		// A document type, when set, takes precedence, and the document id is then not used.
		if (mDocumentType != null) {
			new DocumentRequest(mLanguage, mDocumentType.intValue(), provider, listener).dispatch();
		} else {
			new DocumentRequest(mLanguage, mDocumentId, provider, listener).dispatch();
		}
	}
	
	@Subscribe
	public void onLanguageChanged(LanguageChangedEvent event) {
		// The null check keeps events that carry no original language code from matching.
		if (event.getOriginalLanguageCode() != null && event.getOriginalLanguageCode().equals(mLanguage)) {
			mLanguage = event.getNewLanguageCode();
			
			// Clearing the result first means a bind during the reload waits for it instead of
			// showing the document in the old language.
			mResult = null;
			
			loadDocument();
		}
	}

	public void setScrollProgression(float scrollProgression) {
		this.mScrollProgression = scrollProgression;
	}

	public float getScrollProgression() {
		return mScrollProgression;
	}
	
	public boolean ismEnableButtons() {
		return mEnableButtons;
	}

	public void setmEnableButtons(boolean mEnableButtons) {
		this.mEnableButtons = mEnableButtons;
	}

}
