/*
 * Fills the local database from JSON files bundled as Android assets. loadAll reads
 * api/languages.json first and stores a Language row for each entry, pointing at the language
 * whose translation it uses. Then, for each distinct source language, it loads the catalog, UI
 * strings and documents from files under api/language/<code>/. Every file is parsed by
 * loadFromAsset through the shared Gson instance. Nothing is deleted first, so rows are written
 * with put on top of what is already stored.
 */
package com.ixtatia.guide.data;

import android.content.res.AssetManager;

import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.data.model.api.structure.CatalogStructure;
import com.ixtatia.guide.data.model.api.structure.DocumentsStructure;
import com.ixtatia.guide.data.model.api.structure.LanguagesData;
import com.ixtatia.guide.data.model.api.structure.UiLocalizationStructureData;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.UiLocalization;
import com.ixtatia.guide.data.request.UpdateCatalogRequest;
import com.ixtatia.guide.data.request.UpdateDocumentsRequest;
import com.ixtatia.guide.util.SL;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

import nl.qbusict.cupboard.DatabaseCompartment;

public class InitialDataLoader {

    public static final String TAG = InitialDataLoader.class.getSimpleName();

    private final AssetManager assets;
    private final DatabaseCompartment database;
    private final Gson gson;

    public InitialDataLoader(AssetManager assets, DatabaseCompartment database) {
        this.assets = assets;
        this.database = database;
        // Gson comes from the service locator, so GsonService must be registered before this
        // constructor runs.
        this.gson = SL.get(GsonService.class).getGson();
    }

    /**
     * Read a JSON asset and parse it to a POJO; returns null if the asset can't be opened.
     */
    private <T> T loadFromAsset(String assetPath, Class<T> klass) {
        // The reader is closed on both paths; a malformed file throws from Gson rather than giving
        // null.
        try (InputStreamReader reader = new InputStreamReader(assets.open(assetPath))) {
            return gson.fromJson(reader, klass);
        } catch (IOException e) {
            return null;
        }
    }

    public void loadAll() {
        LanguagesData languages = loadFromAsset("api/languages.json", LanguagesData.class);
        // Several entries can resolve to the same source language. The set gathers those sources
        // so each source's files are read once rather than once per entry, as far as
        // LanguageEntry's equality matches them.
        HashSet<LanguagesData.LanguageEntry> uniqueLanguages = new HashSet<>();

        // Set default language in preferences & For all languages create database entry
        // for base language that has a translation (may not be the same language!!)
        SL.get(UserPreferences.class).setDefaultLanguage(languages.defaultLang);

        // Example: entries A and B that both resolve to source A give rows A→A and B→A, but only
        // A's catalog, strings and documents are read below.
        for (LanguagesData.LanguageEntry language : languages.languages) {
            LanguagesData.LanguageEntry source = languages.getAvailableFor(language);
            uniqueLanguages.add(source);

            database.put(new Language(language, source.code));
        }

        for (LanguagesData.LanguageEntry language : uniqueLanguages) {
            loadCatalogFrom(language);
            loadUiLocalizationFor(language);
            loadDocuments(language);
        }
    }

    private void loadCatalogFrom(LanguagesData.LanguageEntry language) {
        CatalogStructure data = loadFromAsset("api/language/" + language.code + "/catalog.json", CatalogStructure.class);

        // A catalog file that could not be opened is skipped rather than saved.
        if (data != null) {
            UpdateCatalogRequest.saveCatalogToDatabase(language.code, data, database);
        }
    }

    private void loadUiLocalizationFor(LanguagesData.LanguageEntry language) {
        UiLocalizationStructureData data = loadFromAsset("api/language/" + language.code + "/ui.json", UiLocalizationStructureData.class);
        // A missing ui.json is skipped, as a missing catalog is.
        if (data == null) {
            return;
        }
        String languageCode = language.code;
        String version = data.version;

        // Each string is stored with the language code and the file's version, one put per row.
        for (UiLocalizationStructureData.UiLocalization string : data.strings) {
            UiLocalization uiLocalization = new UiLocalization(string, languageCode, version);
            database.put(uiLocalization);
        }
    }

    private void loadDocuments(LanguagesData.LanguageEntry language) {
        DocumentsStructure data = loadFromAsset("api/language/" + language.code + "/documents.json", DocumentsStructure.class);
        // Documents are passed on even when the file could not be opened, so data may be null
        // here.
        UpdateDocumentsRequest.saveDocumentsToDatabase(language.code, data, database, true);
    }
}
