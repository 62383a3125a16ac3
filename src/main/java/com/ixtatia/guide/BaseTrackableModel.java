/*
 * Base view model that sends a tracking bundle of its app state at most once per instance, and
 * only while user preferences allow tracking; subclasses build the bundle.
 */
package com.ixtatia.guide;

import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.tracking.TrackingBundle;
import com.ixtatia.guide.tracking.TrackingManager;
import com.ixtatia.guide.util.SL;

import eu.inloop.viewmodel.AbstractViewModel;
import eu.inloop.viewmodel.IView;

public abstract class BaseTrackableModel<T extends IView> extends AbstractViewModel<T> {

    protected boolean trackingDataSent = false;

    protected final void trackAppState() {
        if (!trackingDataSent && SL.get(UserPreferences.class).isUserTrackingAllowed()) {
            // The flag is set before sending, so later calls skip even if building or sending
            // throws.
            trackingDataSent = true;

            TrackingBundle trackingBundle = createStateBundle();
            SL.get(TrackingManager.class).trackAppState(trackingBundle);
        }
    }

    protected abstract TrackingBundle createStateBundle();

}
