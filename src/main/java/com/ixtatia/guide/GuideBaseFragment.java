package com.ixtatia.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.ixtatia.guide.activity.BookmarksActivity;
import com.ixtatia.guide.activity.GuideContentActivity;
import com.ixtatia.guide.activity.GuideHomeActivity;
import com.ixtatia.guide.activity.GuideMenuListActivity;
import com.ixtatia.guide.activity.GuideMenuTilesActivity;
import com.ixtatia.guide.activity.GuidePDFActivity;
import com.ixtatia.guide.activity.HighlightsActivity;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.activity.OverviewActivity;
import com.ixtatia.guide.activity.OverviewDetailActivity;
import com.ixtatia.guide.activity.SearchActivity;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.dialog.SimpleAlertDialog;
import com.ixtatia.guide.tracking.TrackingBundle;
import com.ixtatia.guide.tracking.TrackingManager;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UrlUtil;
import com.ixtatia.guide.viewmodel.GuideBaseModel;
import com.ixtatia.guide.viewmodel.IGuideBaseView;

import java.util.Arrays;

/**
 * Base for guide screens. All guide data (language, guide code, online flag, node id, breadcrumbs,
 * title, extra) is read back from the fragment arguments, so a subclass must be created with a
 * bundle from createBundle or these getters fail on missing arguments.
 */
public abstract class GuideBaseFragment<TView extends IGuideBaseView, TModel extends GuideBaseModel<TView>> extends ProjectBaseFragment<TView, TModel> implements IGuideBaseView {

    public static final String ARG_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    public static final String ARG_GUIDE_CODE = "guideCode";
    public static final String ARG_GUIDE_ONLINE = "guideOnline";
    public static final String ARG_GUIDE_TITLE = "title";
    public static final String ARG_ACTIVITY_TITLE = "activityTitle";
    public static final String ARG_BREADCRUMBS = "breadcrumbs";
    public static final String ARG_GUIDE_NODE_ID = "guideNodeId";
    public static final String ARG_PDF_URL = "pdfUrl";
    public static final String ARG_EXTRA = "extra";


    /**
     * Internal helper method to create a bundle with the required parameters.
     */
    protected static Bundle createBundle(String guideLanguageCode, String guideCode, boolean isOnline, Breadcrumb[] crumbs, String activityTitle, String extra) {
        // Same bundle without a node id, so getGuideNodeId returns null and hasGuideNodeId is
        // false.
        return createBundle(guideLanguageCode, guideCode, isOnline, crumbs, null, activityTitle, extra);
    }

    /**
     * Breadcrumbs and node id are only stored when non-null, so containsKey later tells "not
     * given" apart from a given value. Language, guide code, title and extra are always put, even
     * when null.
     */
    protected static Bundle createBundle(String guideLanguageCode, String guideCode, boolean isOnline, Breadcrumb[] crumbs, String guideNodeId, String activityTitle, String extra) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_GUIDE_LANGUAGE_CODE, guideLanguageCode);
        arguments.putString(ARG_GUIDE_CODE, guideCode);
        arguments.putBoolean(ARG_GUIDE_ONLINE, isOnline);
        arguments.putString(ARG_ACTIVITY_TITLE, activityTitle);
        if (crumbs != null) {
            arguments.putParcelableArray(ARG_BREADCRUMBS, crumbs);
        }
        if (guideNodeId != null) {
            arguments.putString(ARG_GUIDE_NODE_ID, guideNodeId);
        }
        arguments.putString(ARG_EXTRA, extra);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onOptionsItemSelected receives the search item.
        setHasOptionsMenu(true);
    }

    /**
     * @return the currently used application language as a 2-letter language code.
     */
    @Override
    public String getApplicationLanguageCode() {
        return SL.get(LanguageManager.class).getLanguageUsed().code;
    }

    /**
     * @return the guide language of this guide fragment as a 2-letter language code.
     */
    @Override
    public String getGuideLanguageCode() {
        return getArguments().getString(ARG_GUIDE_LANGUAGE_CODE);
    }

    /**
     * @return the guide code of this guide fragment.
     */
    @Override
    public String getGuideCode() {
        return getArguments().getString(ARG_GUIDE_CODE);
    }

    /**
     * @return true, if this guide fragment displays an online guide.
     */
    @Override
    public boolean isOnlineGuide() {
        return getArguments().getBoolean(ARG_GUIDE_ONLINE);
    }

    /**
     * @return the breadcrumbs representing the current state of what is shown in this fragment.
     */
    @Override
    public Breadcrumb[] getCurrentActivityBreadcrumbs() {
        return getViewModel().getBreadcrumbs();
    }


    /**
     * @return the breadcrumbs representing the state of what was shown in the previous activity. If no breadcrumbs were provided, empty breadcrumbs are returned.
     */
    @Override
    public Breadcrumb[] getPreviousActivityBreadcrumbs() {
        if (getArguments().containsKey(ARG_BREADCRUMBS)) {
            Parcelable[] par = getArguments().getParcelableArray(ARG_BREADCRUMBS);
            // The bundle hands back a Parcelable[] even though a Breadcrumb[] was stored, so a
            // direct cast can fail. Copying into a Breadcrumb[] gives the right array type. An
            // element that is not a Breadcrumb would throw here.
            return Arrays.copyOf(par, par.length, Breadcrumb[].class);
        }
        // An empty array, never null, so callers can iterate without a check.
        return new Breadcrumb[0];
    }

    @Override
    public void showBreadcrumbs(final Breadcrumb[] breadcrumbs) {
        // Runs only when an activity is available, and assumes it is a GuideBaseActivity, or the
        // cast throws.
        executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                ((GuideBaseActivity)activity).setSpinnerData(breadcrumbs);
            }
        });
    }

    @Override
    public void setLoading() {
        executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                showProgressBar();
            }
        });
    }


    @Override
    public String getArgActivityTitle() {
        if (getArguments().containsKey(ARG_ACTIVITY_TITLE)) {
            return getArguments().getString(ARG_ACTIVITY_TITLE);
        }
        return null;
    }


    public String getCurrentCustomActivityTitle() {
        // Throws when the fragment is detached, because the activity is then null.
        return getGuideBaseActivity().getCustomTitle().toString();
    }

    /**
     * Removes every ">> " and every ".", including ones inside the title text. For example ">>
     * Safety.Info" becomes "SafetyInfo".
     */
    public String getCurrentCustomActivityTitleWithoutPrefix() {
        String caption = getGuideBaseActivity().getCustomTitle().toString();
        caption = caption.replace(">> ", "");
        caption = caption.replace(".", "");
        return caption;
    }

    /**
     * @return the node id for the content that is shown. If no node id is provided/null is returned, null.
     */
    @Override
    public String getGuideNodeId() {
        if (getArguments().containsKey(ARG_GUIDE_NODE_ID)) {
            return getArguments().getString(ARG_GUIDE_NODE_ID);
        }
        return null;
    }

    @Override
    public String getPdfUrl() {
        // No createBundle overload stores ARG_PDF_URL, so this is non-null only when a caller adds
        // it to the arguments.
        if (getArguments().containsKey(ARG_PDF_URL)) {
            return getArguments().getString(ARG_PDF_URL);
        }
        return null;
    }

    @Override
    public String getExtra() {
        // ARG_EXTRA is always put by createBundle, so this returns null only when the stored extra
        // itself is null.
        if (getArguments().containsKey(ARG_EXTRA)) {
            return getArguments().getString(ARG_EXTRA);
        }
        return null;
    }

    /**
     * @return true, when this fragment has a defined node id.
     */
    @Override
    public boolean hasGuideNodeId() {
        return getGuideNodeId() != null;
    }

    @Override
    public boolean hasPdf() {
        return getPdfUrl() != null;
    }

    @Override
    public boolean hasExtra() {
        return getExtra() != null;
    }

    /**
     * Retrieves the attached activity as a GuideBaseActivity. Be aware that this may be null, e.g. if the fragment is not attached.
     *
     * @return the GuideBaseActivity attached to this fragment.
     */
    public GuideBaseActivity getGuideBaseActivity() {
        return (GuideBaseActivity) getActivity();
    }

    /**
     * Opens the content item with the given node id.
     *
     * @param nodeId the node id of the item to open.
     * @param type   the type of the item to open.
     */
    public void openGuideNodeWithTitleAndExtra(String nodeId, String type, String title, String extra) {
        // Without an attached activity no intent can be built, so the call is dropped.
        if (getBaseActivity() == null) {
            return;
        }

        // Offline guides open without a connection check. Online guides stop here when
        // requireOnlineConnection fails.
        if (isOnlineGuide() && !requireOnlineConnection()) {
            // if no online connection is available, an error dialog will be shown automatically
            return;
        }

        // Target activities are given "" rather than null as the title.
        if (title == null) {
            title = "";
        }

        Intent intent = null;
        String languageCode = getGuideLanguageCode();
        String guideCode = getGuideCode();

        // A null type throws a NullPointerException in this switch. An unknown type falls through,
        // leaves the intent null and opens nothing.
        switch (type) {

            case "menu_tiles":
                intent = GuideMenuTilesActivity.createIntent(getBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), nodeId, title, extra);
                break;
            case "menu_list":
                intent = GuideMenuListActivity.createIntent(getBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), nodeId, title, extra);
                break;
            case "overview":
                intent = OverviewActivity.createIntent(getBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), nodeId, title, extra);
                break;
            case "overview_detail":
                intent = OverviewDetailActivity.createIntent(getGuideBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), nodeId, title, extra);
                break;
            case "content":
                intent = GuideContentActivity.createIntent(getBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), nodeId, title, extra);
                break;
            case "search":
                // Search and bookmarks take no node id.
                intent = SearchActivity.createIntent(getBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), title, extra);
                break;
            case "bookmarks":
                intent = BookmarksActivity.createIntent(getBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), title, extra);
                break;
            case "highlights":
                // The three highlight types share one activity and pass the type on, so it can
                // tell them apart.
                intent = HighlightsActivity.createIntent(getBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), nodeId, title, extra, type);
                break;
            case "animations":
                intent = HighlightsActivity.createIntent(getBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), nodeId, title, extra, type);
                break;
            case "highlights_subcategory":
                intent = HighlightsActivity.createIntent(getBaseActivity(), languageCode, guideCode, isOnlineGuide(), getCurrentActivityBreadcrumbs(), nodeId, title, extra, type);
                break;
            case "video":
                // The extra is used as the video URL here, and no activity intent is built.
                openVideo(extra);
                break;

            // no default
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Opens the content item with the given node id.
     *
     * @param nodeId the node id of the item to open.
     * @param type   the type of the item to open.
     */
    public void openGuideNodeWithTitle(String nodeId, String type, String title) {
        openGuideNodeWithTitleAndExtra(nodeId, type, title, null);
    }

    /**
     * Opens the content item with the given node id.
     *
     * @param nodeId the node id of the item to open.
     * @param type   the type of the item to open.
     */
    public void openGuideNode(String nodeId, String type) {
        openGuideNodeWithTitleAndExtra(nodeId, type, null, null);
    }

    /**
     * Shows a message that the request failed due to authentication error with the server.
     */
    @Override
    public void showAuthFailureError() {
        showContentUnavailableDialog("general.authenticationErrorContentUnavailable");
    }

    /**
     * Shows a message that the requested online content was not available on the server.
     */
    @Override
    public void showOnlineContentUnavailableError() {
        showContentUnavailableDialog("general.onlineContentUnavailable");
    }

    /**
     * Shows a message that the requested offline content could not be loaded from the device.
     */
    @Override
    public void showOfflineContentUnavailableError() {
        showContentUnavailableDialog("general.offlineContentUnavailable");
    }

    /**
     * Finishes the hosting activity.
     */
    @Override
    public void finishActivity() {
        executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                activity.finish();
            }
        });
    }

    @Override
    public void onGuideUpdated() {
        //check for isVisible is necessary
        if(getActivity() != null && getBaseActivity().isVisible() && isVisible() && isOnlineGuide()) {
            // Language, guide code and title are copied into the dialog arguments so the OK
            // handler reads them from the dialog, not from this fragment.
            new SimpleAlertDialog.Builder().setTitleId("historization.downloadCarSuccess").setMessageId("general.guideDownloadedDialog")
                    .addStringArgument(ARG_GUIDE_LANGUAGE_CODE, getGuideLanguageCode())
                    .addStringArgument(ARG_GUIDE_CODE, getGuideCode())
                    .addStringArgument(ARG_GUIDE_TITLE, getArguments().getString(ARG_GUIDE_TITLE))
                    .addCancelButton(new SimpleAlertDialog.OnActionListener() {
                        @Override
                        public void onAction(DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    }).addOkButton(new SimpleAlertDialog.OnActionListener() {
                @Override
                public void onAction(DialogFragment dialog) {
                    Intent intent;
                    if (hasPdf()) {
                        // Opens the downloaded copy: the online flag is false. The title comes
                        // from ARG_GUIDE_TITLE, copied from this fragment's arguments.
                        intent = GuidePDFActivity.createIntentForPDFContent(dialog.getActivity(),
                                dialog.getArguments().getString(ARG_GUIDE_LANGUAGE_CODE), false, getPdfUrl(), dialog.getArguments().getString(ARG_GUIDE_TITLE));
                    } else {
                        intent = GuideHomeActivity.createIntent(dialog.getActivity(),
                                dialog.getArguments().getString(ARG_GUIDE_LANGUAGE_CODE), dialog.getArguments().getString(ARG_GUIDE_CODE), false);
                    }
                        // Clears the task, so the old online screens are not left on the back
                        // stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        dialog.startActivity(intent);
                        dialog.dismiss();
                }
            }).setCancellable(false).create().show(getChildFragmentManager(), SimpleAlertDialog.TAG);
        }
    }

    /**
     * displays a error dialog that will stop the hosting activity on click. The message is taken from the string file with the given id.
     *
     * @param messageId id of the message string as in the string file.
     */
    protected void showContentUnavailableDialog(String messageId) {
        // The dismiss listener finishes the host activity however the dialog is dismissed. It
        // reaches the activity through the parent fragment, so the dialog must be shown with the
        // child fragment manager.
        new SimpleAlertDialog.Builder().setMessageId(messageId).addOkButton(new SimpleAlertDialog.OnActionListener() {
            @Override
            public void onAction(DialogFragment dialog) {
                dialog.dismiss();
            }
        }).addOnDismissListener(new SimpleAlertDialog.OnActionListener() {
            // finish the current activity after dismissing the notification
            @Override
            public void onAction(DialogFragment dialog) {
                ((ProjectBaseFragment<?, ?>) dialog.getParentFragment()).executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
                    @Override
                    public void run(Activity activity) {
                        activity.finish();
                    }
                });
            }
        }).create().show(getChildFragmentManager(), SimpleAlertDialog.TAG);


    }

    protected void initActivityTitle() {
        executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                ((ProjectBaseActivity) activity).setCustomTitle(getArguments().getString(ARG_ACTIVITY_TITLE));
            }
        });
    }

    protected void initNormalActivityTitle() {
        executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                ((ProjectBaseActivity) activity).setNormalTitle(getArguments().getString(ARG_ACTIVITY_TITLE));
            }
        });
    }


    protected void setActivityTitle(final String title) {
        executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                ((ProjectBaseActivity) activity).setCustomTitle(title);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search always opens with a null node id and the default title.
        if (item.getItemId() == R.id.search) {
            // open search
            openGuideNode(null, "search");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a single video.
     *
     * @param url the video url.
     */
    public void openVideo(String url) {
        // Videos are streamed, so a connection is needed even for offline guides.
        if (!hasOnlineConnection()) {
            new SimpleAlertDialog.Builder().setMessageId("highlights.videoUnavailableOffline").addOkButton(new SimpleAlertDialog.OnActionListener() {
                @Override
                public void onAction(DialogFragment dialog) {
                    dialog.dismiss();
                }
            }).create().show(getChildFragmentManager(), SimpleAlertDialog.TAG);
        } else {
            Uri uri;
            // Relative URLs are resolved as resources of this guide in its language.
            if (UrlUtil.isPublicUrl(url)) {
                uri = Uri.parse(url);
            } else {
                uri = Uri.parse(SL.get(URLTranslator.class).asGuideResource(url, getGuideLanguageCode(), getGuideCode(), true));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // open all formats of video file
            intent.setDataAndType(uri, "video/*");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e){
                // Shown when no app can play the video.
                Toast.makeText(getContext(), SL.get(LanguageManager.class).getUiLocalization("error.noBrowser"), Toast.LENGTH_LONG).show();

            }

            // Tracking runs even when no player was found.
            SL.get(TrackingManager.class).trackAppAction(new OpenVideoAction(url));
        }
    }


    @SuppressWarnings("SameParameterValue")
    protected void showContentUnavailableDialogWithStateLoss(String messageId) {
        DialogFragment dialogFragment = new SimpleAlertDialog.Builder()
                .setMessageId(messageId)
                .addOkButton(new SimpleAlertDialog.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialog) {
                        dialog.dismissAllowingStateLoss();
                    }
                })
                .addOnDismissListener(new SimpleAlertDialog.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialog) {
                        ((ProjectBaseFragment<?, ?>) dialog.getParentFragment()).executeWithActivity(new ActivityRunnable() {
                            @Override
                            public void run(Activity activity) {
                                // After dismiss, sends the user back to the guide list, clearing
                                // the screens above it, and finishes this activity.
                                Intent intent = MyGuidesActivity.createIntent(activity);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    }
                }).create();
        getChildFragmentManager().beginTransaction().add(dialogFragment, SimpleAlertDialog.TAG).commitAllowingStateLoss();
    }


    /**
     * Inner class, because it reads the guide information from this fragment's view model.
     */
    private class OpenVideoAction extends TrackingBundle {

        public OpenVideoAction(final String videoUrl) {
            super("video_start", SL.get(TrackingManager.class).getContext());

            setAppInfo();
            autofigurePreviousAppState();
            setGuideInformation(getViewModel().getGuideView());
            setVideoUrl(videoUrl);
        }

    }
}
