/*
 * View that names a document by id, language code and type, and receives the document with its
 * list of items.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.data.model.local.DocumentItem;

import eu.inloop.viewmodel.IView;

import java.util.List;

public interface IDocumentView extends IView {
    String getDocumentId();

    void setDocumentAndItems(Document document, List<DocumentItem> paragraphs);

    String getLanguageCode();

    Integer getDocumentType();
}
