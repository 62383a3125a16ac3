/*
 * Loads the vehicle categories for the selected language, caches them and shows them in the bound
 * view, which sees a loading state while a request runs. The model registers itself on the event
 * bus when it is constructed and leaves it in onDestroy. A catalog update for the current language
 * and any language change start a new load.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.event.CatalogUpdatedEvent;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.data.model.local.VehicleCategory;
import com.ixtatia.guide.data.request.VehicleCategoriesRequest;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

import java.util.List;

public class CategoriesModel extends AbstractViewModel<ICategoriesView> {

    private List<VehicleCategory> mCategories = null;
    private boolean mLoadingCategories = false;

    private String mLanguageCode;

    public CategoriesModel() {
        SL.get(EventBusService.class).register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SL.get(EventBusService.class).unregister(this);
    }

    @Override
    public void onBindView(ICategoriesView view) {
        super.onBindView(view);

        // The language is re-read from the view on each bind, and the next load uses it.
        mLanguageCode = view.getSelectedLanguage();

        if (mCategories != null) {
            view.setCategories(mCategories);
        } else if (!mLoadingCategories) {
            // The first bind starts the request; a bind that arrives while that request runs only
            // shows the loading state.
            loadCategories();
        } else if (mLoadingCategories) {
            view.setLoading();
        }
    }

    private void loadCategories() {
        mLoadingCategories = true;
        if (getView() != null) {
            getView().setLoading();
        }

        DataAccessProvider daProvider = SL.get(DataAccessProvider.class);
        VehicleCategoriesRequest categoriesRequest = new VehicleCategoriesRequest(daProvider, mLanguageCode, new SimpleDataRequest.Listener<List<VehicleCategory>>() {
            @Override
            public void onResult(List<VehicleCategory> result) {
                // Any result, an empty list included, is cached, so later binds show it without
                // loading again.
                mCategories = result;

                if (getView() != null) {
                    getView().setCategories(mCategories);
                }
                mLoadingCategories = false;
            }
        });
        categoriesRequest.dispatch();
    }

    @Subscribe
    public void onCatalogUpdated(CatalogUpdatedEvent event) {
        if (event.getLanguageCode().equals(mLanguageCode)) {
            loadCategories();
        }
    }

    @Subscribe
    public void onLanguageChanged(LanguageChangedEvent event) {
        mLanguageCode = event.getNewLanguageCode();

        loadCategories();
    }
}
