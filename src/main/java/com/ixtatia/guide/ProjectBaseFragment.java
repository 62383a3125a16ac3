package com.ixtatia.guide;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixtatia.guide.dialog.SimpleAlertDialog;
import com.ixtatia.guide.dialog.SmartGuideShutdownDialog;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;

import eu.inloop.viewmodel.AbstractViewModel;
import eu.inloop.viewmodel.IView;
import eu.inloop.viewmodel.base.ViewModelBaseFragment;

/**
 * Base of the app's view model fragments: activity access, progress, device and connection helpers.
 */
public abstract class ProjectBaseFragment<TView extends IView, TModel extends AbstractViewModel<TView>>
        extends ViewModelBaseFragment<TView, TModel> {

    /**
     * Work that needs the host activity.
     */
    public interface ActivityRunnable {
        void run(@NonNull Activity activity);
    }

    /**
     * Runs the runnable now when an activity is attached; otherwise it is dropped.
     */
    public void executeWithActivity(ActivityRunnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            // Runs synchronously; work requested while detached is not queued for later.
            runnable.run(activity);
        }
    }

    /**
     * @return the host activity, or null while detached.
     */
    public ProjectBaseActivity getBaseActivity() {
        // The cast requires every host to extend ProjectBaseActivity.
        return (ProjectBaseActivity) getActivity();
    }

    protected void showProgressBar() {
        // Checked on every call because getActivity() returns null while the fragment is detached.
        if (getBaseActivity() != null) {
            getBaseActivity().showToolbarProgress(View.VISIBLE);
        }
    }

    protected void hideProgressBar() {
        if (getBaseActivity() != null) {
            getBaseActivity().showToolbarProgress(View.GONE);
        }
    }

    protected boolean isLandscape() {
        // Passes getActivity(), which is null while detached.
        return UiUtil.isLandscape(getActivity());
    }

    protected boolean isTablet() {
        return UiUtil.isTablet(getActivity());
    }

    protected boolean hasOnlineConnection() {
        return SL.get(ConnectionManager.class).isOnline();
    }

    /**
     * @return true when online; when offline, shows an error dialog and returns false.
     */
    protected boolean requireOnlineConnection() {
        if (hasOnlineConnection()) {
            return true;
        }
        // The OK button only dismisses the dialog; the caller sees false at once and does not wait
        // for it.
        new SimpleAlertDialog.Builder().setMessageId("general.deviceIsOffline").addOkButton(new SimpleAlertDialog.OnActionListener() {
            @Override
            public void onAction(DialogFragment dialog) {
                dialog.dismiss();
            }
        }).create().show(getChildFragmentManager(), SimpleAlertDialog.TAG);
        return false;
    }

    /**
     * Shows the smart guide shutdown notice once; a notice already showing is kept.
     */
    protected void showShutdownDialog() {
        FragmentManager fm = getChildFragmentManager();
        // The tag lookup keeps repeated calls, such as one from every onCreateView, from stacking
        // several notices.
        if (fm.findFragmentByTag(SmartGuideShutdownDialog.TAG) == null) {
            // Allowing state loss, as this also runs from onCreateView.
            fm.beginTransaction()
                    .add(SmartGuideShutdownDialog.newInstance(SmartGuideShutdownDialog.createBundle(null, null, null, null)), SmartGuideShutdownDialog.TAG)
                    .commitAllowingStateLoss();
        }
    }
}
