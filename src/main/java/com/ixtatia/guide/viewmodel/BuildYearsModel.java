/*
 * Loads the build years and the vehicle variant for the vehicle chosen in the bound view, and on
 * request the optional guides of one build year. Each load keeps a flag, so a rebind shows the
 * cached result or waits for the running request instead of starting a second one. An empty
 * build-year list, a missing or invalid variant, or an empty set of optional guides puts the view
 * in its invalid state. Bus events reload build years and variant: a catalog update does so only
 * for the current language, a language change always.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.event.CatalogUpdatedEvent;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.data.request.BuildYearsRequest;
import com.ixtatia.guide.data.request.OptionalGuidesRequest;
import com.ixtatia.guide.data.request.VehicleVariantRequest;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

import java.util.List;

public class BuildYearsModel extends AbstractViewModel<IBuildYearsView> {

    private List<VariantBuildYear> mBuildYears = null;
    private boolean mLoadingBuildYears = false;

    private VehicleVariant mVehicleVariant = null;
    private boolean mLoadingVehicleVariant = false;

    private boolean mLoadingOptionalGuides = false;

    private String mVehicleCode;
    private String mVehicleVariantCode;
    private String mLanguageCode;

    public BuildYearsModel() {
        SL.get(EventBusService.class).register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SL.get(EventBusService.class).unregister(this);
    }

    @Override
    public void onBindView(IBuildYearsView view) {
        super.onBindView(view);

        // The selection is re-read on every bind, and every later request uses these codes.
        mVehicleCode = view.getSelectedVehicleCode();
        mVehicleVariantCode = view.getSelectedVehicleVariantCode();
        mLanguageCode = view.getSelectedLanguage();

        if (mBuildYears != null) {
            view.setBuildYears(mBuildYears);
        } else if(!mLoadingBuildYears) {
            loadBuildYears();
        }

        if (mVehicleVariant != null) {
            view.setVehicleVariant(mVehicleVariant);
        } else if (!mLoadingVehicleVariant) {
            loadVehicleVariant();
        }
    }

    private void loadBuildYears() {
        mLoadingBuildYears = true;
        DataAccessProvider daProvider = SL.get(DataAccessProvider.class);
        BuildYearsRequest buildYearsRequest = new BuildYearsRequest(daProvider, mVehicleCode, mVehicleVariantCode, mLanguageCode, new SimpleDataRequest.Listener<List<VariantBuildYear>>() {
            @Override
            public void onResult(List<VariantBuildYear> result) {
                mBuildYears = result;
                mLoadingBuildYears = false;

                // An empty list is cached as null, so the next bind loads again rather than
                // showing nothing.
                if (result.isEmpty()) {
                    mBuildYears = null;
                    invalidateView();
                } else if (getView() != null) {
                    getView().setBuildYears(result);
                }
            }
        });
        buildYearsRequest.dispatch();
    }

    private void loadVehicleVariant() {
        mLoadingVehicleVariant = true;
        DataAccessProvider daProvider = SL.get(DataAccessProvider.class);
        VehicleVariantRequest variantRequest = new VehicleVariantRequest(daProvider, mVehicleCode, mVehicleVariantCode, mLanguageCode, new SimpleDataRequest.Listener<VehicleVariant>() {
            @Override
            public void onResult(VehicleVariant result) {
                mVehicleVariant = result;

                // A missing variant and one whose valid flag is false are treated alike: nothing
                // is cached and the view turns invalid.
                if (result == null || !result.valid) {
                    mVehicleVariant = null;
                    invalidateView();
                } else if (getView() != null) {
                    getView().setVehicleVariant(mVehicleVariant);
                }

                mLoadingVehicleVariant = false;
            }
        });
        variantRequest.dispatch();
    }

    public void loadOptionalGuidesForBuildYear(final String buildYearCode) {
        // A call made while a request is running is dropped, not queued, even if it names another
        // build year.
        if (mLoadingOptionalGuides) {
            return;
        }

        mLoadingOptionalGuides = true;
        OptionalGuidesRequest optionalGuidesRequest = new OptionalGuidesRequest(SL.get(DataAccessProvider.class), mVehicleCode, mVehicleVariantCode, buildYearCode, mLanguageCode, new SimpleDataRequest.Listener<List<Optional>>() {
            @Override
            public void onResult(List<Optional> result) {
                if (result.isEmpty()) {
                    invalidateView();
                } else if (getView() != null) {
                    // The build-year code is handed back with the result so the view can tell
                    // which year the guides belong to.
                    getView().setOptionalGuides(result, buildYearCode);
                }

                mLoadingOptionalGuides = false;
            }
        });
        optionalGuidesRequest.dispatch();
    }

    private void invalidateView() {
        if (getView() != null) {
            getView().setInvalid();
        }
    }

    /**
     * Dispatches both requests without checking the loading flags, so a reload can overlap a load
     * that is already running.
     */
    private void reload() {
        loadBuildYears();
        loadVehicleVariant();
    }

    @Subscribe
    public void onCatalogUpdated(CatalogUpdatedEvent event) {
        if (event.getLanguageCode().equals(mLanguageCode)) {
            reload();
        }
    }

    @Subscribe
    public void onLanguageChanged(LanguageChangedEvent event) {
        // Adopts the new code whatever the old language was, so each instance reloads on every
        // language change.
        mLanguageCode = event.getNewLanguageCode();

        reload();
    }
}
