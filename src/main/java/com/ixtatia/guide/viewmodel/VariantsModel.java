/*
 * Drives a drill-down from one vehicle to its variants, then to a variant's build years, then to a
 * build year's optional guides. Each level is loaded through its own request with its own
 * in-flight flag. Variants are cached and replayed to later binds, while build years and optional
 * guides go straight to the view. checkLoading shows the loading state while any of the three
 * flags is set, and an empty result at any level makes the view invalid. Catalog updates in the
 * current language and language changes reload the variants through reload.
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
import com.ixtatia.guide.data.request.VehicleVariantsRequest;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

import java.util.List;

public class VariantsModel extends AbstractViewModel<IVehicleVariantsView> {
    /**
     * Both are read from the view on every bind; mLanguageCode is also replaced by language change
     * events.
     */
    private String mVehicleCode, mLanguageCode;
    private List<VehicleVariant> mVehicleVariants = null;
    private boolean mLoadingVariants = false;
    private boolean mLoadingBuildYears = false;
    private boolean mLoadingOptionalGuides = false;
    private String mVehicleVariantCode;
    private String mBuildYearCode;

    public VariantsModel() {
        SL.get(EventBusService.class).register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SL.get(EventBusService.class).unregister(this);
    }

    @Override
    public void onBindView(IVehicleVariantsView view) {
        super.onBindView(view);

        mVehicleCode = view.getSelectedVehicleCode();
        mLanguageCode = view.getSelectedLanguage();

        // Cached variants are replayed; otherwise a load starts only when none is in flight.
        if(mVehicleVariants != null) {
            view.setVariants(mVehicleVariants);
        }
        else if(!mLoadingVariants) {
            loadModels();
        }
    }

    private void checkLoading() {
        // Only ever switches the view into loading; it does not run again when a result arrives.
        if((mLoadingVariants || mLoadingBuildYears || mLoadingOptionalGuides) && getView() != null) {
            getView().setLoading();
        }
    }

    private void loadModels() {
        // While a variants request is in flight, repeated calls are dropped instead of queued;
        // reload clears the flag first, so a reload is never dropped.
        if(mLoadingVariants) {
            return;
        }
        mLoadingVariants = true;
        checkLoading();

        final DataAccessProvider dataAccessProvider = SL.get(DataAccessProvider.class);

        new VehicleVariantsRequest(dataAccessProvider, mVehicleCode, mLanguageCode, new SimpleDataRequest.Listener<List<VehicleVariant>>() {
            @Override
            public void onResult(List<VehicleVariant> vehicleVariants) {
                mVehicleVariants = vehicleVariants;
                mLoadingVariants = false;

                // An empty list is not cached, so the next bind requests the variants again.
                if(vehicleVariants.isEmpty()) {
                    mVehicleVariants = null;
                    invalidateView();
                } else if(getView() != null) {
                    getView().setVariants(vehicleVariants);
                }
            }
        }).dispatch();
    }

    public void loadBuildYearsForVariant(final String variantCode) {
        // A second variant click while build years are loading is dropped, not queued. For
        // example, tapping A and then B quickly shows only A's years.
        if(mLoadingBuildYears) {
            return;
        }
        // Recorded only after the guard, so a dropped click leaves the previous selection in
        // place.
        mVehicleVariantCode = variantCode;

        mLoadingBuildYears = true;
        checkLoading();

        final DataAccessProvider dataAccessProvider = SL.get(DataAccessProvider.class);
        new BuildYearsRequest(dataAccessProvider, mVehicleCode, variantCode, mLanguageCode, new SimpleDataRequest.Listener<List<VariantBuildYear>>() {
            @Override
            public void onResult(List<VariantBuildYear> variantBuildYears) {
                if(variantBuildYears.isEmpty()) {
                    invalidateView();
                } else if(getView() != null) {
                    getView().setBuildYears(variantCode, variantBuildYears);
                }
                // Cleared after the view is updated, so a request started from within
                // setBuildYears is dropped.
                mLoadingBuildYears = false;
            }
        }).dispatch();
    }

    /**
     * Unlike the build years request, this uses the vehicle code passed in rather than
     * mVehicleCode.
     */
    public void loadOptionalGuidesForBuildYear(String vehicleCode, final String variantCode, final String buildYearCode) {
        if(mLoadingOptionalGuides) {
            return;
        }
        mBuildYearCode = buildYearCode;
        mLoadingOptionalGuides = true;
        checkLoading();

        final DataAccessProvider dataAccessProvider = SL.get(DataAccessProvider.class);
        new OptionalGuidesRequest(dataAccessProvider, vehicleCode, variantCode, buildYearCode, mLanguageCode, new SimpleDataRequest.Listener<List<Optional>>() {
            @Override
            public void onResult(List<Optional> optionals) {
                if(optionals.isEmpty()) {
                    invalidateView();
                } else if(getView() != null) {
                    // The results are tagged with the variant they were requested for, which a
                    // later variant click may no longer be.
                    getView().setOptionalGuides(variantCode, buildYearCode, optionals);
                }
                // Clearing happens on empty results too, so the user can pick another build year
                // after an invalid result.
                mLoadingOptionalGuides = false;
            }
        }).dispatch();
    }

    private void invalidateView() {
        if(getView() != null) {
            getView().setInvalid();
        }
    }

    /**
     * A reload keeps the old cached variants until the new result replaces them. It does not wait
     * for a request in flight, which may be in the old language: database requests answer in
     * order, so the reload's result lands last.
     */
    private void reload() {
        mLoadingVariants = false;
        loadModels();
    }

    @Subscribe
    public void onCatalogUpdated(CatalogUpdatedEvent catalogUpdatedEvent) {
        if(catalogUpdatedEvent.getLanguageCode().equals(mLanguageCode)) {
            reload();
        }
    }

    @Subscribe
    public void onLanguageChanged(LanguageChangedEvent languageChangedEvent) {
        mLanguageCode = languageChangedEvent.getNewLanguageCode();

        reload();
    }
}
