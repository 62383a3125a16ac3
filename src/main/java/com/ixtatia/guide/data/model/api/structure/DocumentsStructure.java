/*
 * Mirrors a versioned documents payload: a list of documents, each with its sections, plus three
 * ids. Those ids mark which documents serve as the imprint, the EULA and the operations text. The
 * local Document constructor compares these ids with each document's id to assign the document's
 * type.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DocumentsStructure {

    public String version;

    @SerializedName("imprint")
    public String imprintId;

    @SerializedName("eula")
    public String eulaId;

    @SerializedName("operations")
    public String operationsId;

    /**
     * Starts as an empty list, so readers get an empty list rather than null when the key is
     * absent.
     */
    public LinkedList<String> assets = new LinkedList<>();

    public LinkedList<Document> all;

    public class Document {

        public String id;
        public String title;
        public String content;

        @SerializedName("sections")
        public List<DocumentItem> items = new ArrayList<>();
    }

    public class DocumentItem {

        public String title;

        @SerializedName("id")
        public String documentId;

        @SerializedName("link")
        public String linkUrl;

        @SerializedName("icon")
        public String iconUrl;
    }
}
