/*
 * Resolves a link made of vehicle, variant, build year and optional codes to a guide in the
 * selected language. The view receives the model on bind and calls loadGuide; the result then
 * reaches the view as a broken link, a guide not yet downloaded, or a downloaded guide.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.request.GuideViewRequest;
import com.ixtatia.guide.util.SL;

import eu.inloop.viewmodel.AbstractViewModel;

public class OutsideLinkageModel extends AbstractViewModel<IOutsideLinkageView> {
    private boolean mLoadedGuide = false;
    private GuideView mGuide = null;
    private String mVehicleCode;
    private String mVariantCode;
    private String mBuildYearCode;
    private String mOptionalCode;

    @Override
    public void onBindView(final IOutsideLinkageView view) {
        super.onBindView(view);
        // Binding only gives the view this model; loading starts when the view calls loadGuide.
        view.setModel(this);

    }

    public void loadGuide(final String vehicleCode, final String variantCode, final String buildYearCode, final String optionalCode) {
        mVehicleCode = vehicleCode;
        mVariantCode = variantCode;
        mBuildYearCode = buildYearCode;
        mOptionalCode = optionalCode;

        DataAccessProvider provider = SL.get(DataAccessProvider.class);
        // The language comes from user preferences, not from the link.
        String languageCode = SL.get(UserPreferences.class).getSelectedLanguage();
        new GuideViewRequest(languageCode, mVehicleCode, mVariantCode, mBuildYearCode, mOptionalCode, provider,
                new SimpleDataRequest.Listener<GuideView>() {
                    @Override
                    public void onResult(final GuideView guideView) {
                        mLoadedGuide = true;
                        mGuide = guideView;
                        if (getView() != null) {
                            sendToView();
                        }
                    }
                }).dispatch();
    }

    private void sendToView() {
        // No guide found for the codes counts as a broken link; a guide without a myGuide record
        // is treated as not downloaded, and the view gets the codes back.
        if (mGuide == null) {
            if (getView() != null) {
                getView().showBrokenLinkError();
            }
        } else if (mGuide.myGuide == null) {
            if (getView() != null) {
                getView().setNotDownloadedGuide(mVehicleCode, mVariantCode, mBuildYearCode, mOptionalCode);
            }
        } else {
            if (getView() != null) {
                getView().setDownloadedGuide(mGuide);
            }
        }
    }
}
