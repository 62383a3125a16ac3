/*
 * A locally stored document built from one entry of a documents payload. Its type says whether it
 * is the imprint, the EULA, the operations text or a regular document. Selection helpers build
 * WHERE clauses over language code, document id and type.
 */
package com.ixtatia.guide.data.model.local;

import com.ixtatia.guide.data.model.api.structure.DocumentsStructure;

public class Document extends Entity {

    public static final String COLUMN_DOCUMENT_ID = "documentId";
    public static final String COLUMN_LANGUAGE_CODE = "languageCode";
    public static final String COLUMN_TYPE = "type";

    public static final int TYPE_REGULAR = 0;
    public static final int TYPE_IMPRINT = 1;
    public static final int TYPE_OPERATIONS = 2;
    public static final int TYPE_EULA = 3;

    public String title;
    public String documentId;
    public String content;
    public String languageCode;

    /**
     * Stays regular unless the payload constructor matches one of the three special ids.
     */
    public int type = TYPE_REGULAR;
    public boolean bundleAssets = true;

    public static String selectionByLanguageAndDocumentId() {
        return toQuery(
                COLUMN_LANGUAGE_CODE,
                COLUMN_DOCUMENT_ID
        );
    }

    public static String selectionByLanguage() {
        return toQuery(
                COLUMN_LANGUAGE_CODE
        );
    }

    public static String selectionByLanguageAndType() {
        return toQuery(
                COLUMN_LANGUAGE_CODE,
                COLUMN_TYPE
        );
    }

    public Document() {}

    public Document(String languageCode, DocumentsStructure structure, DocumentsStructure.Document responseDocument) {
        this.languageCode = languageCode;

        this.documentId = responseDocument.id;
        this.title = responseDocument.title;
        this.content = responseDocument.content;

        // The checks run in a fixed order, so if one id is named as both EULA and imprint, the
        // EULA type wins. A document that matches none of the three ids stays regular. The null
        // checks let a payload omit any of the three keys.
        if (structure.eulaId != null && structure.eulaId.equals(documentId)) {
            this.type = TYPE_EULA;
        } else if (structure.operationsId != null && structure.operationsId.equals(documentId)) {
            this.type = TYPE_OPERATIONS;
        } else if (structure.imprintId != null && structure.imprintId.equals(documentId)) {
            this.type = TYPE_IMPRINT;
        }
    }
}
