/*
 * Remembers the latest bundle passed to trackAppState so that getPreviousAppState can report its
 * name, which TrackingBundle.autofigurePreviousAppState stores as the previous page state.
 */
package com.ixtatia.guide.tracking;

import android.content.Context;

import com.ixtatia.guide.util.SL;

public class TrackingManager implements SL.IService {
    private Context mContext;
    private TrackingBundle mPreviousState;

    public TrackingManager(Context context){
        this.mContext = context;
    }

    public void trackAppAction(TrackingBundle trackingBundle) {
    }

    public void trackAppState(TrackingBundle trackingBundle) {
        mPreviousState = trackingBundle;
    }

    public String getPreviousAppState() {
        // Before the first trackAppState call this yields PREVIOUS_STATE_NONE.
        if (mPreviousState == null)
            return OmnitureConst.PREVIOUS_STATE_NONE;
        else
            return mPreviousState.getName();
    }

    public Context getContext() {
        return mContext;
    }
}
