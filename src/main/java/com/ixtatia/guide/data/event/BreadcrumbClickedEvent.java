/*
 * Carries a clicked Breadcrumb to listeners; isSameGuide only delegates to that breadcrumb, so it
 * needs a non-null one to run.
 */
package com.ixtatia.guide.data.event;

import com.ixtatia.guide.data.parcelable.Breadcrumb;

public class BreadcrumbClickedEvent {
    private Breadcrumb mBreadcrumb;

    public BreadcrumbClickedEvent(Breadcrumb breadcrumb) {
        mBreadcrumb = breadcrumb;
    }

    public Breadcrumb getBreadcrumb() {
        return mBreadcrumb;
    }

    public boolean isSameGuide(Breadcrumb breadcrumb) {
        return mBreadcrumb.isSameGuide(breadcrumb);
    }
}
