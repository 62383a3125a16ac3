/*
 * Lists the vehicles of one category in one language and lets the view expand a vehicle into
 * variants, a variant into build years, and a build year into optional guides. Only the vehicle
 * list is cached for later binds. Each deeper level is requested on demand and handed to the view
 * with the codes it was requested for, so the view can place it. Four in-flight flags guard the
 * four requests, and checkLoading shows the loading state while any of them is set. Catalog
 * updates in the current language, language changes and catalog asset updates all reload the
 * vehicle list.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.event.CatalogAssetsUpdated;
import com.ixtatia.guide.data.event.CatalogUpdatedEvent;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.data.request.BuildYearsRequest;
import com.ixtatia.guide.data.request.OptionalGuidesRequest;
import com.ixtatia.guide.data.request.VehicleVariantsRequest;
import com.ixtatia.guide.data.request.VehiclesRequest;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

import java.util.List;

public class VehiclesModel extends AbstractViewModel<IVehiclesView> {

    /**
     * Read from the view on every bind; a language change event overwrites the language until the
     * next bind.
     */
    private String mCategoryCode, mLanguageCode;
    private List<Vehicle> mVehicles = null;
    private boolean mLoadingVehicles = false;
    private boolean mLoadingVariants = false;
    private boolean mLoadingBuildYears = false;
    private boolean mLoadingOptionalGuides = false;

    public VehiclesModel() {
        SL.get(EventBusService.class).register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SL.get(EventBusService.class).unregister(this);
    }

    @Override
    public void onBindView(IVehiclesView view) {
        super.onBindView(view);

        mCategoryCode = view.getSelectedCategoryCode();
        mLanguageCode = view.getSelectedLanguage();

        if(mVehicles != null){
            view.setVehicles(mVehicles);
        }
        else if(!mLoadingVehicles) {
            load();
        }

        // Restores the loading state on a new view for any request still in flight, including
        // deeper levels started before the rebind.
        checkLoading();
    }

    private void checkLoading() {
        if((mLoadingVehicles || mLoadingVariants || mLoadingBuildYears || mLoadingOptionalGuides) && getView() != null) {
            getView().setLoading();
        }
    }

    /**
     * Has no in-flight guard: each bus event dispatches a new vehicles request even while one is
     * running, and every result overwrites mVehicles.
     */
    private void load() {
        mLoadingVehicles = true;
        checkLoading();

        final DataAccessProvider dataAccessProvider = SL.get(DataAccessProvider.class);

        new VehiclesRequest(dataAccessProvider, mCategoryCode, mLanguageCode, new SimpleDataRequest.Listener<List<Vehicle>>() {
            @Override
            public void onResult(List<Vehicle> vehicles) {
                // An empty list is cached and shown as is; this class has no invalid state.
                mVehicles = vehicles;

                 if(getView() != null) {
                    getView().setVehicles(vehicles);
                }

                mLoadingVehicles = false;
            }
        }).dispatch();
    }

    /**
     * Drops the call while a variants request is running. For example, expanding A and then B
     * before A's variants arrive yields only A's list, tagged with A's code.
     */
    public void loadVariantsForVehicle(final String vehicleCode) {
        if(mLoadingVariants) {
            return;
        }
        mLoadingVariants = true;
        checkLoading();

        final DataAccessProvider dataAccessProvider = SL.get(DataAccessProvider.class);

        new VehicleVariantsRequest(dataAccessProvider, vehicleCode, mLanguageCode, new SimpleDataRequest.Listener<List<VehicleVariant>>() {
            @Override
            public void onResult(List<VehicleVariant> vehicleVariants) {
                if(getView() != null) {
                    // The vehicle code travels with the list so the view can attach it to the
                    // right row.
                    getView().setVariantsForVehicle(vehicleVariants, vehicleCode);
                }

                mLoadingVariants = false;
            }
        }).dispatch();
    }

    /**
     * Follows the same drop rule as the variants level; results carry both the vehicle and variant
     * codes.
     */
    public void loadBuildYearsForVariant(final String vehicleCode, final String variantCode) {
        if(mLoadingBuildYears) {
            return;
        }
        mLoadingBuildYears = true;
        checkLoading();

        final DataAccessProvider dataAccessProvider = SL.get(DataAccessProvider.class);
        new BuildYearsRequest(dataAccessProvider, vehicleCode, variantCode, mLanguageCode, new SimpleDataRequest.Listener<List<VariantBuildYear>>() {
            @Override
            public void onResult(List<VariantBuildYear> variantBuildYears) {
                if(getView() != null) {
                    getView().setBuildYearsForVariant(variantBuildYears, vehicleCode, variantCode);
                }
                mLoadingBuildYears = false;
            }
        }).dispatch();
    }

    /**
     * Follows the same drop rule again; results carry all three codes that identify the build
     * year.
     */
    public void loadOptionalGuidesForBuildYear(final String vehicleCode, final String variantCode, final String buildYearCode) {
        if(mLoadingOptionalGuides) {
            return;
        }
        mLoadingOptionalGuides = true;
        checkLoading();

        final DataAccessProvider dataAccessProvider = SL.get(DataAccessProvider.class);
        new OptionalGuidesRequest(dataAccessProvider, vehicleCode, variantCode, buildYearCode, mLanguageCode, new SimpleDataRequest.Listener<List<Optional>>() {
            @Override
            public void onResult(List<Optional> optionals) {
                if(getView() != null) {
                    getView().setOptionalGuidesForBuildYear(optionals, vehicleCode, variantCode, buildYearCode);
                }
                // Cleared only after the view has the guides, so any call made from within that
                // setter is dropped.
                mLoadingOptionalGuides = false;
            }
        }).dispatch();
    }

    @Subscribe
    public void onCatalogUpdated(CatalogUpdatedEvent catalogUpdatedEvent) {
        if(catalogUpdatedEvent.getLanguageCode().equals(mLanguageCode)) {
            load();
        }
    }

    @Subscribe
    public void onLanguageChanged(LanguageChangedEvent languageChangedEvent) {
        mLanguageCode = languageChangedEvent.getNewLanguageCode();
        load();
    }

    @Subscribe
    public void onCatalogAssetsUpdated(CatalogAssetsUpdated event) {
        // Asset changes reload the list whatever the language.
        load();
    }
}
