/*
 * A stored section link of a document, copied from a payload item and tied to its parent document
 * by the parent's database id.
 */
package com.ixtatia.guide.data.model.local;

import com.ixtatia.guide.data.model.api.structure.DocumentsStructure;

public class DocumentItem extends Entity {

    public static final String COLUMN_PARENT_DOCUMENT_ID = "parentDocumentId";

    public String title;
    public String documentId;
    public String linkUrl;
    public String iconUrl;
    public long parentDocumentId;

    public static String selectionByParentDocumentId() {
        return toQuery(
                COLUMN_PARENT_DOCUMENT_ID
        );
    }

    public DocumentItem() {}

    public DocumentItem(Document parentDocument, DocumentsStructure.DocumentItem responseDocumentItem) {
        // The parent must already have an _id. A null _id throws a NullPointerException when it is
        // unboxed into this long field.
        this.parentDocumentId = parentDocument._id;

        this.title = responseDocumentItem.title;
        this.documentId = responseDocumentItem.documentId;
        this.linkUrl = responseDocumentItem.linkUrl;
        this.iconUrl = responseDocumentItem.iconUrl;
    }
}
