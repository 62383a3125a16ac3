/*
 * Builds the list of guide views shown as the user's guides, combining download requests that have
 * no matching saved-guide entry with the saved-guide entries in their stored position order. For
 * each language and guide code pair, createView finds the matching Optional record, then resolves
 * the vehicle, variant, build year and optional entries, preferring the request's language code
 * and falling back to the guide's own language code. It bundles these with the language,
 * saved-guide and download records into a GuideView. Pending downloads come first in the result,
 * followed by saved guides, and any pair whose lookups fail is left out.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.data.model.local.view.GuideView;

import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Returns all my guides including all not persisted online guides
 *
 */
public class MyGuidesRequest extends BaseGuideRequest<List<GuideView>>
{
    /**
     * Preferred language for the vehicle, variant, build year and optional lookups; when null,
     * only the guide's own language code is tried.
     */
    private String mLanguageCode;

    /**
     * Creates a request with no preferred language, so every lookup uses the guide's own language
     * code.
     */
    public MyGuidesRequest(final DataAccessProvider dataAccess, SimpleDataRequest.Listener<List<GuideView>> listener)
    {
        this(null, dataAccess, listener);
    }

    public MyGuidesRequest(String languageCode, final DataAccessProvider dataAccess,
                           SimpleDataRequest.Listener<List<GuideView>> listener)
    {
        super(dataAccess, listener);
        mLanguageCode = languageCode;
    }

    @Override
    public List<GuideView> queryDatabase(DatabaseCompartment compartment)
    {
        // Both lists are read once up front, and the saved-guide list is rescanned by isInMyGuides
        // for every download, so the cost grows with the product of the two list sizes.
        List<DownloadRequest> allDownloads = compartment.query(DownloadRequest.class).list();
        // Ordering by position fixes the order in which saved guides are appended after the
        // downloads.
        List<MyGuide> myGuides = compartment.query(MyGuide.class).orderBy("position").list();
        List<GuideView> guideViews = new ArrayList<GuideView>();

        // Downloads that already have a saved-guide entry are handled by the second loop, so
        // excluding them here keeps one pair from being added by both loops.
        for (DownloadRequest download : allDownloads)
        {
            // skip cancelled downloads
            if (!isInMyGuides(myGuides, download) && download.state != DownloadRequest.STATE_CANCELLED)
            {
                GuideView guideView = createView(compartment, download.guideLanguageCode, download.guideCode);
                if (guideView != null)
                {
                    guideViews.add(guideView);
                }
            }
        }

        // A null saved-guide list makes the whole result null, dropping any download views
        // gathered above.
        if (myGuides == null)
        {
            return null;
        }

        for (MyGuide myGuide : myGuides)
        {
            GuideView guideView = createView(compartment, myGuide.guideLanguageCode, myGuide.guideCode);

            if (guideView != null)
            {
                guideViews.add(guideView);
            }
        }

        return guideViews;
    }

    /**
     * Returns null when no Optional matches the pair, or when the vehicle, variant, build year or
     * optional entry cannot be found. A missing language, saved-guide or download record does not
     * block the view and is passed on as null.
     */
    private GuideView createView(DatabaseCompartment compartment, String languageCode, String guideCode)
    {
        // The guide code is first matched as a regular guide code and, failing that, as a PDF
        // guide code, so both kinds of guide resolve through the same path.
        Optional option = compartment.query(Optional.class)
                                     .withSelection(Optional.selectionByLanguageCodeAndGuideCode(),
                                                    languageCode, guideCode)
                                     .get();

        if (option == null)
        {
            option = compartment.query(Optional.class)
                                .withSelection(Optional.selectionByLanguageCodeAndPDFGuideCode(),
                                               languageCode, guideCode)
                                .get();
        }

        if (option == null)
        {
            return null;
        }

        String vehicleCode = option.vehicleCode;
        String variantCode = option.vehicleVariantCode;
        String buildYearCode = option.buildYearCode;
        String optionalCode = option.code;

        // Each lookup tries mLanguageCode first and the guide's language second, so one view can
        // mix entries from two languages when only some of them exist in the preferred one.
        Vehicle vehicle = findVehicle(compartment, vehicleCode, mLanguageCode, languageCode);
        VehicleVariant variant = findVariant(compartment, vehicleCode, variantCode, mLanguageCode, languageCode);
        VariantBuildYear buildYear = findBuildYear(compartment, vehicleCode, variantCode, buildYearCode, mLanguageCode,
                                                   languageCode);
        // Re-fetches the optional entry through the language fallback; `option` remains the record
        // matched by guide code and is passed to the view separately.
        Optional guide = findOptional(compartment, vehicleCode, variantCode, buildYearCode, optionalCode, mLanguageCode,
                                      languageCode);
        Language language = findLanguage(compartment, languageCode);

        if (vehicle == null || variant == null || buildYear == null || guide == null)
        {
            return null;
        }

        // Either record may be absent: a saved guide may have no download request, and a pending
        // download has no saved-guide entry.
        DownloadRequest downloadRequest = findDownloadRequest(compartment, languageCode, guideCode);
        MyGuide myGuide = compartment.query(MyGuide.class)
                                     .withSelection(MyGuide.selectionByGuideLanguageCodeAndGuideCode(), languageCode,
                                                    guideCode)
                                     .get();

        return new GuideView(vehicle, variant, buildYear, guide, option, language, myGuide, downloadRequest);
    }

    /**
     * Matches on both guide code and language code, so the same guide code in another language
     * counts as a different guide; equals is called on the download's codes, so they must be
     * non-null.
     */
    private boolean isInMyGuides(List<MyGuide> myGuides, DownloadRequest download)
    {
        for (MyGuide myGuide : myGuides)
        {
            if (download.guideCode.equals(myGuide.guideCode) && download.guideLanguageCode
                    .equals(myGuide.guideLanguageCode))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Example: with langCode "de" and fallback "en", the vehicle is looked up in "de" and only if
     * none is found in "en"; with langCode null, only "en" is tried.
     */
    protected Vehicle findVehicle(DatabaseCompartment compartment, String vehicleCode, String langCode, String
            fallbackLangCode)
    {
        Vehicle vehicle = langCode != null ? findVehicle(compartment, vehicleCode, langCode) : null;
        return vehicle == null ? findVehicle(compartment, vehicleCode, fallbackLangCode) : vehicle;
    }

    /**
     * Same preferred-then-fallback rule as findVehicle, keyed by vehicle and variant code.
     */
    protected VehicleVariant findVariant(DatabaseCompartment compartment, String vehicleCode, String variantCode,
                                         String langCode, String fallbackLangCode)
    {
        VehicleVariant variant =
                langCode != null ? findVariant(compartment, vehicleCode, variantCode, langCode) : null;
        return variant == null ?
               findVariant(compartment, vehicleCode, variantCode, fallbackLangCode) :
               variant;
    }

    /**
     * Same preferred-then-fallback rule, keyed by vehicle, variant and build year code.
     */
    protected VariantBuildYear findBuildYear(DatabaseCompartment compartment, String vehicleCode,
                                             String variantCode, String buildYearCode, String langCode,
                                             String fallbackLangCode)
    {
        VariantBuildYear buildYear =
                langCode != null ? findBuildYear(compartment, vehicleCode, variantCode, buildYearCode, langCode) : null;
        return buildYear == null ?
               findBuildYear(compartment, vehicleCode, variantCode, buildYearCode, fallbackLangCode) :
               buildYear;
    }

    /**
     * Same preferred-then-fallback rule, keyed by the full chain of vehicle, variant, build year
     * and optional code.
     */
    protected Optional findOptional(DatabaseCompartment compartment, String vehicleCode, String variantCode,
                                    String buildYearCode, String optionalCode, String langCode,
                                    String fallbackLangCode)
    {
        Optional optional = langCode != null ?
                            findOptional(compartment, vehicleCode,
                                         variantCode, buildYearCode,
                                         optionalCode, langCode) :
                            null;
        return optional == null ?
               findOptional(compartment, vehicleCode, variantCode,
                            buildYearCode, optionalCode, fallbackLangCode) :
               optional;
    }
}
