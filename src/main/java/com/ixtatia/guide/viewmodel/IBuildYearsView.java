/*
 * View for choosing a build year. It supplies the selected language, vehicle and variant codes,
 * and receives the variant, its build years, optional guides with a build year key, or an invalid
 * state.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.VehicleVariant;

import eu.inloop.viewmodel.IView;

import java.util.List;

public interface IBuildYearsView extends IView {
    String getSelectedLanguage();
    String getSelectedVehicleCode();
    String getSelectedVehicleVariantCode();
    void setBuildYears(List<VariantBuildYear> buildYears);
    void setOptionalGuides(List<Optional> optionals, String buildYearKey);
    void setInvalid();

    void setVehicleVariant(VehicleVariant variant);
}
