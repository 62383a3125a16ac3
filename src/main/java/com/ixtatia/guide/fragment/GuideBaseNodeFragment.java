/*
 * Base for fragments that show one guide node, and it hides the progress bar whenever node data
 * arrives through setData.
 */
package com.ixtatia.guide.fragment;

import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.data.model.api.structure.GuideNodeStructure;
import com.ixtatia.guide.viewmodel.GuideBaseNodeModel;
import com.ixtatia.guide.viewmodel.IGuideBaseNodeView;

public abstract class GuideBaseNodeFragment<TView extends IGuideBaseNodeView<TData>,
  TPresenter extends GuideBaseNodeModel<TView, TData>, TData extends GuideNodeStructure>
  extends GuideBaseFragment<TView, TPresenter> implements IGuideBaseNodeView<TData> {

  /**
   * Subclasses that override setData call this first, so the progress bar is hidden as soon as any
   * node data arrives.
   */
  @Override
  public void setData(TData data) {
    hideProgressBar();
  }
}
