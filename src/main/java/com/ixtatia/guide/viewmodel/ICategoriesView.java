/*
 * View that supplies the selected language and receives vehicle categories or a loading state.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.VehicleCategory;

import eu.inloop.viewmodel.IView;

import java.util.List;

public interface ICategoriesView extends IView {
    void setCategories(List<VehicleCategory> categories);
    String getSelectedLanguage();
    void setLoading();
}
