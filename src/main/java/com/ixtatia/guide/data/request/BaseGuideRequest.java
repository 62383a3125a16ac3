package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.util.SL;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Shared lookups for requests that assemble a guide from its vehicle hierarchy.
 */
public abstract class BaseGuideRequest<T> extends SimpleDataRequest<T> {

    public BaseGuideRequest(DataAccessProvider dataAccessProvider, Listener<T> listener) {
        super(dataAccessProvider, listener);
    }

    protected Vehicle findVehicle(DatabaseCompartment dbc, String vehicle, String language) {
        return dbc.query(Vehicle.class)
                  .withSelection(Vehicle.selectionByLanguageAndCode(), language, vehicle)
                  .get();
    }

    protected VehicleVariant findVariant(DatabaseCompartment dbc, String vehicle, String variant, String language) {
        return dbc.query(VehicleVariant.class)
                  .withSelection(VehicleVariant.selectionByLanguageAndVehicleAndVariantCode(), language, vehicle, variant)
                  .get();
    }

    protected VariantBuildYear findBuildYear(DatabaseCompartment dbc, String vehicle, String variant, String year, String language) {
        return dbc.query(VariantBuildYear.class)
                  .withSelection(VariantBuildYear.selectionByLanguageAndVehicleAndVariantAndBuildYear(), language, vehicle, variant, year)
                  .get();
    }

    protected Optional findOptional(DatabaseCompartment dbc, String vehicle, String variant, String year, String optional, String language) {
        return dbc.query(Optional.class)
                  .withSelection(Optional.selectionByLanguageAndVehicleAndVariantAndBuildYearAndOptionalCode(), language, vehicle, variant, year, optional)
                  .get();
    }

    /**
     * Matches the code as a guide code first, then as a PDF guide code, so either kind of
     * identifier finds its optional.
     */
    protected Optional findOptional(DatabaseCompartment dbc, String languageCode, String guideCode) {
        Optional optional = dbc.query(Optional.class)
                  .withSelection(Optional.selectionByLanguageCodeAndGuideCode(), languageCode, guideCode)
                  .get();

        if(optional == null) {
            optional = dbc.query(Optional.class)
                        .withSelection(Optional.selectionByLanguageCodeAndPDFGuideCode(), languageCode, guideCode)
                        .get();
        }

        return optional;
    }


    /**
     * Searches breadth-first from the requested language through each language's alternatives, so
     * the closest language with a guide or PDF wins.
     */
    protected Optional findOptionalWithGuide(DatabaseCompartment dbc, String language, String vehicle, String variant, String year, String optional) {
        // Index all languages by code; the requested language is the starting point for the fallback lookup-logic.
        final List<Language> languages = dbc.query(Language.class).list();
        final Map<String, Language> languagesMap = new HashMap<>();
        Language currentLanguage = null;

        for (Language aLanguage : languages) {
            languagesMap.put(aLanguage.code, aLanguage);

            // assign before entering filter loop by overwriting currentLanguage with referenced language
            if(aLanguage.code.equals(language)) {
                currentLanguage = aLanguage;
            }
        }

        if(currentLanguage == null) {
            // An unknown requested language starts from the user's default; if that is missing
            // too, the loop throws on the null entry.
            currentLanguage = languagesMap.get(SL.get(UserPreferences.class).getDefaultLanguage());
        }

        // Store all processed languages here to prevent double processing. Could help reducing redundant database access.
        Set<Language> processedLanguages = new HashSet<>();
        Queue<Language> languageFiFoQueue = new LinkedList<>();

        // We'll start at the currently requested language.
        languageFiFoQueue.add(currentLanguage);

        while (!languageFiFoQueue.isEmpty()) {
            // Get first language in queue and keep a reference.
            currentLanguage = languageFiFoQueue.remove();

            final Optional resultOptional = findOptional(dbc, vehicle, variant, year, optional, currentLanguage.code);

            if (resultOptional != null) {
                // We found an optional for the currently processed language. Stop processing if it contains an available guide or PDF.
                if (resultOptional.hasGuide()) {
                    return resultOptional;
                } else if (resultOptional.hasPdf()) {
                    return resultOptional;
                }

                // Optional was found, but without guide. This is ok. Stop processing this language. Keep going with the next.
            }

            // If we reach this position, no applicable Optional with a guide could be found.
            processedLanguages.add(currentLanguage);

            // Marking the language processed before queueing its alternatives stops cycles between
            // languages that list each other. A language queued twice before processing is still
            // queried twice.
            final String[] localeAlternatives = currentLanguage.getAlternatives();
            for (String aLanguage : localeAlternatives) {
                currentLanguage = languagesMap.get(aLanguage);
                if (currentLanguage != null && !processedLanguages.contains(currentLanguage)) {
                    // All linked languages that were not yet processed are added to the end of the queue.
                    languageFiFoQueue.add(currentLanguage);
                }
            }
        }

        // Last try uses the default language, which accepts only a guide, not a PDF; throws if the
        // default language has no row.
        currentLanguage = languagesMap.get(SL.get(UserPreferences.class).getDefaultLanguage());

        final Optional resultOptional = findOptional(dbc, vehicle, variant, year, optional, currentLanguage.code);

        if (resultOptional != null && resultOptional.hasGuide()) {
            return resultOptional;
        }

        return null;
    }

    protected Language findLanguage(DatabaseCompartment dbc, String language) {
        return dbc.query(Language.class)
                  .withSelection(Language.selectionByCode(), language)
                  .get();
    }

    protected DownloadRequest findDownloadRequest(DatabaseCompartment dbc, String language, String guideCode) {
        return dbc.query(DownloadRequest.class)
                  .withSelection(DownloadRequest.selectionByGuideLanguageCodeAndGuideCode(), language, guideCode)
                  .get();
    }
}
