/*
 * Reloads the bundled language data into the database after clearing it. loadAll removes every
 * Language and UiLocalization row, then rebuilds a Language row for each entry in
 * api/languages.json. It then stores the documents and UI strings for each distinct source
 * language from files under api/language/<code>/. Unlike InitialDataLoader, it loads no catalog
 * and does not set the default language preference.
 */
package com.ixtatia.guide.data;

import android.content.res.AssetManager;

import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.data.model.api.structure.DocumentsStructure;
import com.ixtatia.guide.data.model.api.structure.LanguagesData;
import com.ixtatia.guide.data.model.api.structure.UiLocalizationStructureData;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.UiLocalization;
import com.ixtatia.guide.data.request.UpdateDocumentsRequest;
import com.ixtatia.guide.util.SL;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * A slightly different version of initial data loader. It will wipe the existing data
 * before inserting.
 */
public class RefreshInitialDataLoader {

    public static final String TAG = InitialDataLoader.class.getSimpleName();

    private final AssetManager assets;
    private final DatabaseCompartment database;
    private final Gson gson;

    public RefreshInitialDataLoader(AssetManager assets, DatabaseCompartment database) {
        this.assets = assets;
        this.database = database;
        this.gson = SL.get(GsonService.class).getGson();
    }

    /**
     * Read a JSON asset and parse it to a POJO; returns null if the asset can't be opened.
     */
    private <T> T loadFromAsset(String assetPath, Class<T> klass) {
        try (InputStreamReader reader = new InputStreamReader(assets.open(assetPath))) {
            return gson.fromJson(reader, klass);
        } catch (IOException e) {
            return null;
        }
    }

    public void loadAll() {
        LanguagesData languages = loadFromAsset("api/languages.json", LanguagesData.class);
        // Source languages shared by several entries collapse in this set, so each source's files
        // are read once.
        HashSet<LanguagesData.LanguageEntry> uniqueLanguages = new HashSet<>();

        // With no selection, every row of both types is deleted, so a language missing from the
        // new asset list leaves no row behind.
        database.delete(Language.class, null, new String[] { });
        database.delete(UiLocalization.class, null, new String[] { });

        // For all languages create database entry for base language that has a translation
        // (may not be the same language!!)
        for (LanguagesData.LanguageEntry language : languages.languages) {
            // Example: entries A and B that both resolve to source A give rows A→A and B→A, and
            // only A's files are read below.
            LanguagesData.LanguageEntry source = languages.getAvailableFor(language);
            uniqueLanguages.add(source);

            database.put(new Language(language, source.code));
        }

        for (LanguagesData.LanguageEntry language : uniqueLanguages) {
            DocumentsStructure data = loadFromAsset("api/language/" + language.code + "/documents.json", DocumentsStructure.class);
            // Documents are passed on even when the file could not be opened, so data may be null
            // here.
            UpdateDocumentsRequest.saveDocumentsToDatabase(language.code, data, database, true);
            loadUiLocalizationFor(language);
        }
    }

    private void loadUiLocalizationFor(LanguagesData.LanguageEntry language) {
        UiLocalizationStructureData data = loadFromAsset("api/language/" + language.code + "/ui.json", UiLocalizationStructureData.class);
        // A missing ui.json leaves this language with no strings at all, since they were deleted
        // above.
        if (data == null) {
            return;
        }

        String languageCode = language.code;
        String version = data.version;

        // All rows are collected first and written with a single put call rather than one by one.
        List<UiLocalization> uiLocalizations = new ArrayList<>();
        for (UiLocalizationStructureData.UiLocalization string : data.strings) {
            UiLocalization uiLocalization = new UiLocalization(string, languageCode, version);
            uiLocalizations.add(uiLocalization);
        }
        database.put(uiLocalizations);
    }
}
