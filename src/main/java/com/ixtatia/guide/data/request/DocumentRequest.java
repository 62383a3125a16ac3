/*
 * Loads one document for a language, selected either by type or by document id, then loads its
 * items by parent document id and returns both as a Result. The class extends the raw
 * SimpleDataRequest, so listeners receive an Object that callers must cast to Result.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.data.model.local.DocumentItem;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class DocumentRequest extends SimpleDataRequest {

    private String mLanguageCode;
    private String mDocumentId;
    /**
     * Boxed so that null marks id mode. Each constructor sets only one of mType or mDocumentId,
     * and the type is checked first.
     */
    private Integer mType;

    public DocumentRequest(String languageCode, int type, DataAccessProvider dataAccessProvider, Listener listener) {
        super(dataAccessProvider, listener);
        mLanguageCode = languageCode;
        mType = type;
    }

    public DocumentRequest(String languageCode, String documentId, DataAccessProvider dataAccessProvider, Listener listener) {
        super(dataAccessProvider, listener);
        mLanguageCode = languageCode;
        mDocumentId = documentId;
    }

    @Override
    public Object queryDatabase(DatabaseCompartment dbc) {
        Document document = null;
        if (mType != null) {
            // The type goes in as a string, for example 3 becomes "3", because selection arguments
            // are strings.
            document = dbc.query(Document.class)
                          .withSelection(Document.selectionByLanguageAndType(), mLanguageCode, String.valueOf(mType))
                          .get();
        } else if (mDocumentId != null) {
            document = dbc.query(Document.class)
                          .withSelection(Document.selectionByLanguageAndDocumentId(), mLanguageCode, mDocumentId)
                          .get();
        }
        // Nothing found, or neither lookup ran: the listener gets null.
        if (document == null) {
            return null;
        }
        // Items are matched by the found document's row _id, also converted to a string, not by
        // its document id.
        List<DocumentItem> documentItems = dbc.query(DocumentItem.class)
                                              .withSelection(DocumentItem.selectionByParentDocumentId(), String.valueOf(document._id))
                                              .list();
        return new Result(document, documentItems);

    }

    /**
     * A non-static inner class, so each Result also keeps a reference to the request that created
     * it.
     */
    public class Result {

        public final Document document;
        public final List<DocumentItem> items;

        public Result(Document document, List<DocumentItem> items) {
            this.document = document;
            this.items = items;
        }
    }
}
