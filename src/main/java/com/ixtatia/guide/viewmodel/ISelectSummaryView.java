/*
 * View that supplies the selected language, vehicle, variant, build year and optional guide codes,
 * and receives the resulting guide, an invalid state or a loading state.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.view.GuideView;

import eu.inloop.viewmodel.IView;

public interface ISelectSummaryView extends IView {
    void setGuide(GuideView guide);
    void setInvalid();

    String getSelectedVehicleVariantCode();

    String getSelectedOptionalGuideCode();

    String getSelectedBuildYearCode();

    String getSelectedVehicleCode();

    String getSelectedLanguage();

    void setLoading();
}
