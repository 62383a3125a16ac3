/*
 * Goes through the user's saved guides, looks up each one's catalog entry and related vehicle
 * data, and starts a download for each guide that shouldBeUpdated reports as outdated.
 * queryDatabase resolves each MyGuide to an Optional by guide code, falling back to the PDF guide
 * code. It then loads vehicle, variant, build year, optional and language through the inherited
 * find helpers and wraps them all in a GuideView. The returned list holds only the views that were
 * sent to download.
 */
package com.ixtatia.guide.data.request;

import android.content.Context;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.util.SL;

import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class UpdateMyGuidesRequest extends BaseGuideRequest<List<GuideView>> {

    private String mLanguageCode;
    private Context mContext;

    public UpdateMyGuidesRequest(DataAccessProvider provider, Context context, Listener<List<GuideView>> listener) {
        this(null, context, provider, listener);
    }

    public UpdateMyGuidesRequest(String languageCode, Context context, DataAccessProvider provider, Listener<List<GuideView>> listener) {
        super(provider, listener);
        this.mLanguageCode = languageCode;
        this.mContext = context;
    }

    @Override
    public List<GuideView> queryDatabase(DatabaseCompartment compartment) {
        // A null language takes the saved guides of every language.
        final List<MyGuide> myGuideList = mLanguageCode == null ? compartment.query(MyGuide.class).list()
                : compartment.query(MyGuide.class).withSelection(MyGuide.selectionByGuideLanguageCode(), mLanguageCode).list();

        if(myGuideList == null) {
            return null;
        }

        final List<GuideView> ret = new ArrayList<GuideView>();
        for(MyGuide myGuide : myGuideList) {
            final Optional optional;
            {
                // The lookup by guide code is tried first; only when it finds nothing is the same
                // value tried as the PDF guide code.
                Optional o = compartment.query(Optional.class)
                                                      .withSelection(Optional.selectionByLanguageCodeAndGuideCode(), myGuide.guideLanguageCode, myGuide.guideCode)
                                                      .get();
                if(o == null) {
                    o = compartment.query(Optional.class)
                            .withSelection(Optional.selectionByLanguageCodeAndPDFGuideCode(), myGuide.guideLanguageCode, myGuide.guideCode)
                            .get();
                }
                optional = o;
            }
            // A guide the catalog no longer lists has nothing to update to.
            if(optional == null) {
                continue;
            }

            // With no language given, lookups use the guide's own language, so each guide is
            // matched to catalog rows in the language it was saved in.
            String languageCode = mLanguageCode;
            if(languageCode == null) {
                languageCode = myGuide.guideLanguageCode;
            }

            final Vehicle vehicle = findVehicle(compartment, optional.vehicleCode, languageCode);
            final VehicleVariant vehicleVariant = findVariant(compartment, optional.vehicleCode, optional.vehicleVariantCode, languageCode);
            final VariantBuildYear buildYear = findBuildYear(compartment, optional.vehicleCode, optional.vehicleVariantCode, optional.buildYearCode, languageCode);
            final Optional optionalElem = findOptional(compartment, optional.vehicleCode, optional.vehicleVariantCode, optional.buildYearCode, optional.code, languageCode);
            final Language language = findLanguage(compartment, languageCode);

            // A missing catalog row stops the whole call with null, and views collected for
            // earlier guides are not returned. Downloads already started for them are not undone,
            // and a null language is not checked here.
            if(vehicle == null || vehicleVariant == null || buildYear == null || optionalElem == null) {
                return null;
            }

            // Looked up by the saved guide's own language and code, not by the chosen lookup
            // language.
            final DownloadRequest downloadInfo = findDownloadRequest(compartment, myGuide.guideLanguageCode, myGuide.guideCode);

            final GuideView view = new GuideView(vehicle, vehicleVariant, buildYear, optionalElem, optional, language, myGuide, downloadInfo);
            if(view.shouldBeUpdated()) {
                ret.add(view);
                // The cellular-download setting is read from user preferences each time a download
                // is triggered.
                view.triggerDownload(mContext, SL.get(UserPreferences.class).getShouldUpdateOverCellular());
            }
        }

        return ret;
    }
}
