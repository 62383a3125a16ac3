/*
 * Guide view that receives node data and names the structure class its node request loads.
 */
package com.ixtatia.guide.viewmodel;

public interface IGuideBaseNodeView<TData> extends IGuideBaseView {
    void setData(final TData data);

    Class<TData> getNodeStructureClass();
}
