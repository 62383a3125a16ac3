/*
 * Makes sure the search index of one guide, known by language, code and online flag, is stored in
 * the local database, then tells the listener. The first database query looks for a SearchIndex
 * marker row. If the marker exists and no forced load was asked for, the listener is called at
 * once. Otherwise the index structure comes from the API for online guides or from a file for
 * offline ones, is flattened in the background into numbered records, and is written together with
 * a new marker. Each step starts the next from its manage callback, so the steps run strictly in
 * order and share the outer fields.
 */
package com.ixtatia.guide.data.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.DataRequest;
import com.ixtatia.guide.data.SearchIndexHelper;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.data.model.api.request.SearchIndexRequest;
import com.ixtatia.guide.data.model.api.structure.SearchIndexStructure;
import com.ixtatia.guide.data.model.local.search.SearchIndex;
import com.ixtatia.guide.data.model.local.search.SearchIndexRecord;
import com.ixtatia.guide.util.SL;

import java.util.LinkedList;

import nl.qbusict.cupboard.DatabaseCompartment;

public class EnsureSearchIndexLoaded extends DataRequest {
	private String mGuideLanguageCode;
	private String mGuideCode;
	private boolean mIsOnlineGuide;
	private Listener mListener;
	private boolean mForceLoad;

	/**
	 * Filled by PrepareRecordsQuery and read by SaveToDatabaseQuery. A second dispatch on the same
	 * instance would append to this list and keep counting ids from where the first stopped.
	 */
	private LinkedList<SearchIndexRecord> mPreparedRecords = new LinkedList<>();
	/**
	 * Last id handed out, counted from 0; the save moves every prepared id past the ids stored by
	 * then, so ids stay unique across guides loaded at the same time.
	 */
	private Long mRecordIdIndex = 0L;

	public EnsureSearchIndexLoaded(String languageCode, String code, boolean isOnline, boolean forceLoad,
			DataAccessProvider dataAccessProvider, Listener listener) {
		super(dataAccessProvider);

		mGuideLanguageCode = languageCode;
		mGuideCode = code;
		mIsOnlineGuide = isOnline;
		mListener = listener;
		mForceLoad = forceLoad;
	}

	@Override
	public void dispatch() {
		new EnsureLoadingQuery().dispatch();
	}

	private class EnsureLoadingQuery extends DatabaseQuery<Void> {
		private boolean mAreWeLoading;

		public EnsureLoadingQuery() {
			// A forced load starts as true, so the query below can only turn loading on, never
			// off.
			mAreWeLoading = mForceLoad;
		}

		@Override
		public Void query(DatabaseCompartment compartment) {
			// The online flag is passed as "1" or "0" because selection arguments are strings, and
			// the delete in SaveToDatabaseQuery uses the same encoding.
			SearchIndex record = compartment.query(SearchIndex.class).withSelection(SearchIndex.selectionByGuideLanguageAndCodeAndOnline(), mGuideLanguageCode, mGuideCode, String.valueOf(mIsOnlineGuide ? 1 : 0)).get();

			if (record == null) {
				mAreWeLoading = true;
			}

			return null;
		}

		@Override
		public void manage(Void v) {
			if (mAreWeLoading) {
				if (mIsOnlineGuide) {
					new RequestApiQuery().dispatch();
				} else {
					new LoadFromOfflineQuery().dispatch();
				}
			} else {
				if (mListener != null) {
					mListener.onLoaded();
				}
			}
		}
	}

	private class LoadFromOfflineQuery extends BackgroundQuery<Void, SearchIndexStructure> {
		public LoadFromOfflineQuery() {
			// No input value is needed, because the guide identity comes from the outer fields.
			super(null);
		}

		@Override
		public SearchIndexStructure query(Void i) {
			String url = SL.get(URLTranslator.class).guideSearchIndex(mGuideLanguageCode, mGuideCode, mIsOnlineGuide);

			return SL.get(GsonService.class).getObjectFromFile(url, SearchIndexStructure.class);
		}

		@Override
		public void manage(SearchIndexStructure result) {
			new PrepareRecordsQuery(result).dispatch();
		}
	}

	private class RequestApiQuery extends ApiQuery<SearchIndexStructure> {

		@Override
		public Request<SearchIndexStructure> createRequest(Response.Listener<SearchIndexStructure> listener, Response.ErrorListener errorListener) {
			return new SearchIndexRequest(mGuideLanguageCode, mGuideCode, mIsOnlineGuide, listener, errorListener);
		}

		@Override
		public void manage(SearchIndexStructure result) {
			new PrepareRecordsQuery(result).dispatch();
		}
	}

	private class PrepareRecordsQuery extends BackgroundQuery<SearchIndexStructure, Void> {

		public PrepareRecordsQuery(SearchIndexStructure data) {
			super(data);
		}

		@Override
		public Void query(SearchIndexStructure data) {

			// A null structure prepares no records, yet the save step still runs: it clears this
			// guide's old records and stores the marker.
			if (data != null) {
				// Ids follow insertion order: the primary, then each secondary followed by its
				// synonyms, then the primary's synonyms. For example, a primary with one secondary
				// that has one synonym, plus one primary synonym, gets ids 1, 2, 3 and 4.
				for (SearchIndexStructure.Primary primary : data.primaries) {

					SearchIndexRecord record = new SearchIndexRecord(mGuideLanguageCode, mGuideCode, mIsOnlineGuide, primary);
					// Pre-increment: the first primary gets 1, its first secondary 2, and so on.
					record._id = ++mRecordIdIndex;

					mPreparedRecords.add(record);

					for (SearchIndexStructure.Secondary secondary : primary.secondaries) {
						SearchIndexRecord secondaryRecord = new SearchIndexRecord(record, secondary);
						secondaryRecord._id = ++mRecordIdIndex;

						mPreparedRecords.add(secondaryRecord);

						for (String synonym : secondary.synonyms) {
							SearchIndexRecord secondarySynonymRecord = new SearchIndexRecord(false, secondaryRecord, synonym);
							secondarySynonymRecord._id = ++mRecordIdIndex;

							mPreparedRecords.add(secondarySynonymRecord);
						}
					}

					for (String synonym : primary.synonyms) {
						SearchIndexRecord recordSynonym = new SearchIndexRecord(true, record, synonym);
						recordSynonym._id = ++mRecordIdIndex;

						mPreparedRecords.add(recordSynonym);
					}
				}
			}

			return null;
		}

		@Override
		public void manage(Void o) {
			new SaveToDatabaseQuery().dispatch();
		}
	}

	private class SaveToDatabaseQuery extends DatabaseQuery<Void> {

		@Override
		public Void query(DatabaseCompartment compartment) {
			// This guide's old records are removed first, so a forced reload replaces them instead
			// of adding duplicates.
			compartment.delete(SearchIndexRecord.class, SearchIndexRecord.selectionByGuide(), mGuideLanguageCode, mGuideCode, String.valueOf(mIsOnlineGuide ? 1 : 0));
			// Read here, in the same database task as the insertion, so numbering starts after the
			// ids already in the table, e.g. with 10 stored the first primary becomes 11.
			long start = SearchIndexHelper.getNextStartingIndex(compartment);
			for (SearchIndexRecord record : mPreparedRecords) {
				record._id += start;
				// Parent ids get the same offset as _id, so a reference to a prepared id still
				// matches that record after the shift.
				if (record.primaryId != null) record.primaryId += start;
				if (record.secondaryId != null) record.secondaryId += start;
			}
			compartment.put(mPreparedRecords);

			// The marker is written after the records, so EnsureLoadingQuery finds it only for a
			// guide whose records have been put.
			compartment.put(new SearchIndex(mGuideLanguageCode, mGuideCode, mIsOnlineGuide));

			return null;
		}

		@Override
		public void manage(Void o) {
			if (mListener != null) {
				mListener.onLoaded();
			}
		}
	}

	public interface Listener {
		public void onLoaded();
	}
}
