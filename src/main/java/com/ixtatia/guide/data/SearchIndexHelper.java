/*
 * Finds the highest _id among stored search index records by sorting ids descending and taking one
 * row. An empty table gives 0; for example, ids 1 to 40 give 40.
 */
package com.ixtatia.guide.data;

import com.ixtatia.guide.data.model.local.Entity;
import com.ixtatia.guide.data.model.local.search.SearchIndexRecord;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class SearchIndexHelper {

    public static Long getNextStartingIndex(DatabaseCompartment database) {
        List<SearchIndexRecord> records = database.query(SearchIndexRecord.class).orderBy(Entity.orderByIdDescending()).limit(1).list();
        if (records == null || records.isEmpty()) {
            return 0L;
        } else {
            return records.get(0)._id;
        }
    }
}
