/*
 * Lists the languages on offer together with a default code, and resolves any language to one that
 * is marked available. getAvailableFor walks each entry's alternatives breadth-first, looking
 * codes up through a map built lazily from the list. It caches each answer per entry.
 */
package com.ixtatia.guide.data.model.api.structure;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class LanguagesData {

    @SerializedName("default")
    public String defaultLang;

    public List<LanguageEntry> languages;

    /**
     * Built on the first lookup from the languages list and never rebuilt, so later changes to
     * that list are not reflected here.
     */
    private HashMap<String, LanguageEntry> mMappedEntries = null;
    /**
     * Keyed by LanguageEntry, which does not override equals or hashCode, so cached answers are
     * found only for the same object instance.
     */
    private HashMap<LanguageEntry, LanguageEntry> mMappedAvailables = new HashMap<>();

    private LanguageEntry getLanguageEntryByCode(String code) {
        if (mMappedEntries == null) {
            mMappedEntries = new HashMap<>();
            for (LanguageEntry languageEntry : languages) {
                mMappedEntries.put(languageEntry.code, languageEntry);
            }
        }

        return mMappedEntries.get(code);
    }

    // Breadth-first search through the alternatives for the first available language,
    // falling back to the default language.
    public LanguageEntry getAvailableFor(LanguageEntry languageEntry) {
        // Example: A is unavailable with alternatives B and C; B is unavailable with alternative
        // D; C is available. The queue then visits A, B and C and returns C before D is reached.
        if (!mMappedAvailables.containsKey(languageEntry)) {
            HashSet<LanguageEntry> resolved = new HashSet<>();
            LinkedList<LanguageEntry> queue = new LinkedList<>();
            queue.add(languageEntry);

            boolean found = false;
            while (!queue.isEmpty()) {
                LanguageEntry element = queue.removeFirst();
                // Marking each dequeued entry stops cycles of alternatives, such as A pointing to
                // B and B back to A, from looping forever.
                resolved.add(element);

                if (element.available) {
                    found = true;
                    mMappedAvailables.put(languageEntry, element);
                    break;
                }
                else {
                    for (String s : element.alternatives) {
                        LanguageEntry alternative = getLanguageEntryByCode(s);
                        if (!resolved.contains(alternative)) {
                            queue.add(alternative);
                        }
                    }
                }
            }

            // When no entry reachable through the alternatives is available, the default language
            // entry is cached and returned instead.
            if (!found) {
                mMappedAvailables.put(languageEntry, getLanguageEntryByCode(defaultLang));
            }
        }

        return mMappedAvailables.get(languageEntry);
    }

    public static class LanguageEntry {

        public String code;
        public String name;
        public String version;
        public boolean available;
        public String[] alternatives;
    }
}
