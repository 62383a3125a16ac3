/*
 * Runs a substring search over the search index of one guide and builds a tree of primary entries,
 * each holding its secondary entries. queryDatabase loads the matching rows into mFoundRecords. A
 * fixed chain of private steps then fills the two id-keyed maps: first the direct hits, then the
 * targets of synonym hits, then all secondaries of each primary, then the primary of each
 * secondary. These steps share the maps and pending-id sets held in fields, so they only work in
 * the order queryDatabase calls them.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.api.structure.SearchIndexStructure;
import com.ixtatia.guide.data.model.local.search.SearchIndexRecord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nl.qbusict.cupboard.DatabaseCompartment;

public class SearchRequest extends SimpleDataRequest<SearchIndexStructure> {

    /**
     * Keyed by record _id, so a record reached by several steps is stored once. Being a TreeMap,
     * it makes the result list primaries, and each primary's secondaries, in ascending id order.
     */
    private Map<Long, SearchIndexRecord> mPrimaries = new TreeMap<>();
    private Map<Long, SearchIndexRecord> mSecondaries = new TreeMap<>();
    private String mGuideLanguageCode;
    /**
     * Ids named by synonym hits whose target was not a direct hit. It is a set, so two synonyms of
     * one entry cause a single lookup.
     */
    private HashSet<Long> mPrimariesToLoadFurther = new HashSet<>();
    private HashSet<Long> mSecondariesToLoadFurther = new HashSet<>();
    private String mGuideCode;
    private boolean mIsOnlineGuide;
    private String mQuery;
    private List<SearchIndexRecord> mFoundRecords;

    public SearchRequest(String guideLanguageCode, String guideCode, boolean isOnlineGuide, String query, DataAccessProvider provider, Listener<SearchIndexStructure> listener) {
        super(provider, listener);
        this.mGuideLanguageCode = guideLanguageCode;
        this.mGuideCode = guideCode;
        this.mIsOnlineGuide = isOnlineGuide;
        this.mQuery = query;
    }

    private void loadPrimaryAndSecondaryMatches() {
        for(SearchIndexRecord r : mFoundRecords) {
            if(r.type == SearchIndexRecord.TYPE_PRIMARY) {
                mPrimaries.put(r._id, r);
            } else if(r.type == SearchIndexRecord.TYPE_SECONDARY) {
                mSecondaries.put(r._id, r);
            }
        }
    }

    private void figureOutSynonymPrimariesAndSecondaries() {
        // Must run after the direct hits are sorted into the maps, since it checks them to skip
        // synonyms whose target already matched.
        for(SearchIndexRecord r : mFoundRecords) {
            // type 3 points to a primary, type 4 to a secondary
            if(r.type == SearchIndexRecord.TYPE_PRIMARY_SYNONYM && !mPrimaries.containsKey(r.primaryId)) {
                mPrimariesToLoadFurther.add(r.primaryId);
            } else if(r.type == SearchIndexRecord.TYPE_SECONDARY_SYNONYM && !mSecondaries.containsKey(r.secondaryId)) {
                mSecondariesToLoadFurther.add(r.secondaryId);
            }
        }
    }

    private void makePrimariesAndSecondariesComplete(DatabaseCompartment compartment) {
        for(Long pp : mPrimariesToLoadFurther) {
            if(!mPrimaries.containsKey(pp)) {
                final SearchIndexRecord primary = compartment.query(SearchIndexRecord.class).withSelection(SearchIndexRecord.selectionById(), String.valueOf(pp)).get();
                mPrimaries.put(primary._id, primary);
            }
        }
        // Emptied after use, so the pending ids do not carry over into another run on this
        // instance.
        mPrimariesToLoadFurther.clear();

        for(Long pp : mSecondariesToLoadFurther) {
            if(!mSecondaries.containsKey(pp)) {
                final SearchIndexRecord record = compartment.query(SearchIndexRecord.class).withSelection(SearchIndexRecord.selectionById(), String.valueOf(pp)).get();
                mSecondaries.put(record._id, record);
            }
        }
        mSecondariesToLoadFurther.clear();
    }

    private void ensureSecondariesHavePrimary(DatabaseCompartment compartment) {
        for(SearchIndexRecord secondary : mSecondaries.values()) {
            final List<SearchIndexRecord> primaries = compartment.query(SearchIndexRecord.class).withSelection(SearchIndexRecord.selectionById(), String.valueOf(secondary.primaryId)).list();
            for(SearchIndexRecord primary : primaries) {
                mPrimaries.put(primary._id, primary);
            }
        }
    }

    /**
     * Loads every TYPE_SECONDARY record naming each primary, so a matching primary shows its whole
     * list of secondaries and not only those that matched too.
     */
    private void ensurePrimariesHaveAllSecondaries(DatabaseCompartment compartment) {
        for(Long p : mPrimaries.keySet()) {
            final List<SearchIndexRecord> secondaries = compartment.query(SearchIndexRecord.class).withSelection(
                    SearchIndexRecord.selectionByTypeAndPrimaryId(),
                    String.valueOf(SearchIndexRecord.TYPE_SECONDARY),
                    String.valueOf(p)
            ).list();
            for(SearchIndexRecord secondary : secondaries) {
                mSecondaries.put(secondary._id, secondary);
            }
        }
    }

    @Override
    public SearchIndexStructure queryDatabase(DatabaseCompartment compartment) {
        // Wrapping the query in % makes LIKE match it anywhere in the text: oil matches engine oil
        // level. The online flag goes in as 1 or 0.
        mFoundRecords = compartment.query(SearchIndexRecord.class)
                                   .withSelection(
                                           SearchIndexRecord.selectionByGuideAndTextLike(),
                                           mGuideLanguageCode,
                                           mGuideCode,
                                           String.valueOf(mIsOnlineGuide ? 1 : 0),
                                           "%" + mQuery + "%"
                                   )
                                   .list();

        loadPrimaryAndSecondaryMatches();
        figureOutSynonymPrimariesAndSecondaries();
        makePrimariesAndSecondariesComplete(compartment);
        ensurePrimariesHaveAllSecondaries(compartment);
        // Runs last, so primaries it adds are not given their other secondaries. It does put into
        // mPrimaries the record named by each secondary's primaryId, which the lookup by primaryId
        // below relies on.
        ensureSecondariesHavePrimary(compartment);

        // Maps each primary's record _id to its output node, so the second loop can attach
        // secondaries, which only carry primaryId.
        final Map<Long, SearchIndexStructure.Primary> map = new HashMap<>();
        final SearchIndexStructure ret = new SearchIndexStructure();
        for(SearchIndexRecord primary : mPrimaries.values()) {
            final SearchIndexStructure.Primary mainStructure = new SearchIndexStructure.Primary();
            mainStructure.text = primary.text;
            mainStructure.targetId = primary.targetId;
            mainStructure.targetType = primary.targetType;

            ret.primaries.add(mainStructure);
            map.put(primary._id, mainStructure);
        }

        for(SearchIndexRecord secondary : mSecondaries.values()) {
            final SearchIndexStructure.Secondary s = new SearchIndexStructure.Secondary();
            s.targetId = secondary.targetId;
            s.targetType = secondary.targetType;
            s.text = secondary.text;
            s.setPrimary(map.get(secondary.primaryId));
            map.get(secondary.primaryId).secondaries.add(s);
        }

        return ret;
    }
}
