/*
 * View that supplies the selected language, vehicle, variant and build year codes, and receives
 * the optional guides for them or an invalid state.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.Optional;

import eu.inloop.viewmodel.IView;

import java.util.List;

public interface IOptionalGuidesView extends IView {
    void setOptionalGuides(List<Optional> optionals);
    String getSelectedBuildYearCode();
    String getSelectedVehicleCode();
    String getSelectedVehicleVariantCode();
    String getSelectedLanguage();
    void setInvalid();
}
