/*
 * Loads the optional guides for the vehicle, variant, build year and language read from the view
 * on each bind, and reports either the guides or an invalid state to the view. Results are cached
 * in mOptionals and replayed on rebind. Catalog updates for the current language and language
 * changes reload the list through the event bus, registered in the constructor and released in
 * onDestroy.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.event.CatalogUpdatedEvent;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.request.OptionalGuidesRequest;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

import java.util.List;

public class OptionalGuidesModel extends AbstractViewModel<IOptionalGuidesView> {
    private boolean mLoadingOptionalGuides = false;
    private List<Optional> mOptionals = null;
    public String mVehicleCode;
    public String mVehicleVariantCode;
    public String mBuildYearCode;
    public String mLanguageCode;
    
    public OptionalGuidesModel() {
        SL.get(EventBusService.class).register(this);
    }

    @Override
    public void onBindView(final IOptionalGuidesView view) {
        super.onBindView(view);
        // These codes are overwritten from the view on every bind, so a later reload queries
        // whatever the most recently bound view selected.
        mVehicleCode = view.getSelectedVehicleCode();
        mVehicleVariantCode = view.getSelectedVehicleVariantCode();
        mBuildYearCode = view.getSelectedBuildYearCode();
        mLanguageCode = view.getSelectedLanguage();
        if (mOptionals != null) {
            view.setOptionalGuides(mOptionals);
        } else {
            // With a request in flight, a rebinding view gets nothing here and waits for the
            // result.
            if (!mLoadingOptionalGuides) {
                loadOptionalGuides();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SL.get(EventBusService.class).unregister(this);
    }

    private void loadOptionalGuides() {
        mLoadingOptionalGuides = true;
        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        new OptionalGuidesRequest(provider, mVehicleCode, mVehicleVariantCode, mBuildYearCode, mLanguageCode,
                new SimpleDataRequest.Listener<List<Optional>>() {
                    @Override
                    public void onResult(final List<Optional> optionals) {
                        mLoadingOptionalGuides = false;
                        // An empty result clears the cache and marks the view invalid; mOptionals
                        // stays null, so the next bind requests the list again.
                        if (optionals.size() == 0) {
                            mOptionals = null;
                            invalidateView();
                        } else {
                            mOptionals = optionals;
                            if (getView() != null) {
                                getView().setOptionalGuides(optionals);
                            }
                        }
                    }
                }).dispatch();
    }

    private void invalidateView() {
        if (getView() != null) {
            getView().setInvalid();
        }
    }

    @Subscribe
    public void onCatalogUpdated(final CatalogUpdatedEvent event) {
        // Updates for other languages are ignored.
        if (event.getLanguageCode().equals(mLanguageCode)) {
            loadOptionalGuides();
        }
    }

    @Subscribe
    public void onLanguageChanged(final LanguageChangedEvent event) {
        // The new language replaces the one read from the view, and the list is fetched again.
        mLanguageCode = event.getNewLanguageCode();
        loadOptionalGuides();
    }
}
