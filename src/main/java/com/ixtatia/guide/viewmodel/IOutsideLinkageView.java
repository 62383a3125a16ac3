/*
 * View that shows a linked guide either as downloaded or, when not downloaded, by its four codes;
 * it can also report a broken link and is given its model.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.view.GuideView;

import eu.inloop.viewmodel.IView;

public interface IOutsideLinkageView extends IView {
    void setDownloadedGuide(GuideView guide);
    void setNotDownloadedGuide(String vehicleCode, String variantCode, String buildYearCode, String optionalCode);
    void showBrokenLinkError();

    void setModel(OutsideLinkageModel model);
}
