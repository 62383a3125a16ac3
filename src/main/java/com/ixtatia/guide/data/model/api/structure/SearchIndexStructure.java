/*
 * Models a search index of primary entries. Each primary has text, synonyms, a target and
 * secondary entries, and each secondary has its own text, synonyms and target. The constructors
 * start every list empty, so entries built in code, or parsed without those keys, have non-null
 * lists.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchIndexStructure {

    public List<Primary> primaries;

    public SearchIndexStructure() {
        this.primaries = new ArrayList<>();
    }

    public static class Primary {

        public String text;
        public List<String> synonyms;
        @SerializedName("target_type")
        public String targetType;
        @SerializedName("target_id")
        public String targetId;
        public List<Secondary> secondaries;

        public Primary() {
            this.synonyms = new ArrayList<>();
            this.secondaries = new ArrayList<>();
        }
    }

    public static class Secondary {

        /**
         * Back-link to the owning primary. It carries no serialized-name annotation and is set
         * through setPrimary.
         */
        private Primary primary;

        public String text;
        public List<String> synonyms;
        @SerializedName("target_type")
        public String targetType;
        @SerializedName("target_id")
        public String targetId;

        public Secondary() {
            this.synonyms = new ArrayList<>();
        }

        public void setPrimary(Primary primary) {
            this.primary = primary;
        }

        public Primary getPrimary() {
            return this.primary;
        }
    }
}
