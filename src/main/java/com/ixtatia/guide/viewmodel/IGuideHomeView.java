/*
 * Guide home view that receives the guide's info and its home structure as two separate updates.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.api.structure.GuideHomeStructure;
import com.ixtatia.guide.data.model.local.view.GuideView;

public interface IGuideHomeView extends IGuideBaseView {
    void setGuideInfo(GuideView guide);

    void setGuideHomeStructure(GuideHomeStructure guideStructure);
}
