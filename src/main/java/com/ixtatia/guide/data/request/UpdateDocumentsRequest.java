/*
 * Fetches the documents for one language and, when their version is newer than the stored one,
 * replaces that language's documents and their items. doInDatabase compares the stored and
 * received ISO 8601 timestamps, calls saveDocumentsToDatabase with bundleAssets false, and then
 * records the new version in user preferences. The asset URLs listed in the response are returned
 * as required assets.
 */
package com.ixtatia.guide.data.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixtatia.guide.Const;
import com.ixtatia.guide.data.ApiAssetsDatabaseRequest;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.api.request.DocumentsRequest;
import com.ixtatia.guide.data.model.api.structure.DocumentsStructure;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.data.model.local.DocumentItem;
import com.ixtatia.guide.util.SL;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class UpdateDocumentsRequest extends ApiAssetsDatabaseRequest<DocumentsStructure, Boolean> {

    private String mLanguageCode;

    public static void saveDocumentsToDatabase(String languageCode, DocumentsStructure apiData, DatabaseCompartment compartment, boolean bundleAssets) {

        // Delete exsting documents
        final List<Document> oldDocs = compartment.query(Document.class).withSelection(Document.selectionByLanguage(), languageCode).list();
        // For each stored document of the language, its items are deleted by parent id before the
        // document itself.
        for(Document d : oldDocs) {
            compartment.delete(DocumentItem.class, DocumentItem.selectionByParentDocumentId(), String.valueOf(d._id));
            compartment.delete(d);
        }

        // Each document is stored before its items, which are built from that same document
        // object. A document with null items is stored alone.
        for(DocumentsStructure.Document responseDocument : apiData.all) {
            final Document document =  new Document(languageCode, apiData, responseDocument);
            document.bundleAssets = bundleAssets;
            compartment.put(document);
            if(responseDocument.items != null) {
                for(DocumentsStructure.DocumentItem item : responseDocument.items) {
                    compartment.put(new DocumentItem(document, item));
                }
            }
        }

    }

    public UpdateDocumentsRequest(DataAccessProvider provider, String languageCode, Listener<Boolean> listener) {
        super(provider, listener);
        this.mLanguageCode = languageCode;
    }

    @Override
    public Request<DocumentsStructure> createRequest(Response.Listener<DocumentsStructure> listener, Response.ErrorListener errorListener) {
        return new DocumentsRequest(mLanguageCode, listener, errorListener, DocumentsStructure.class);
    }

    @Override
    public Boolean doInDatabase(DatabaseCompartment compartment, DocumentsStructure apiData) {
        final String oldVersion = SL.get(UserPreferences.class).getVersionTimestamp(UserPreferences.versionTimestampNameOfDocuments(mLanguageCode));
        try {
            final Date foundDate = Const.TIMESTAMP_FORMAT_ISO_8601.parse(oldVersion);
            final Date currentDate = Const.TIMESTAMP_FORMAT_ISO_8601.parse(apiData.version);
            // Only a strictly older stored version triggers the save. Equal versions return true
            // with no change, and a parse failure returns false with no change.
            if(foundDate.getTime() < currentDate.getTime()) {
                saveDocumentsToDatabase(mLanguageCode, apiData, compartment, false);
                SL.get(UserPreferences.class).setVersionTimestamp(UserPreferences.versionTimestampNameOfDocuments(mLanguageCode), apiData.version);
            }
        } catch(ParseException ex) {
            return false;
        }

        return true;
    }

    @Override
    public List<String> listRequiredAssets(DocumentsStructure apiData) {
        // Handed back as the same list the response holds, without filtering.
        return apiData.assets;
    }
}
