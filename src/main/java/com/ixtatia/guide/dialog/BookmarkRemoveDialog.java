package com.ixtatia.guide.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.ArrowButton;

/**
 * Dialog for removing a guide bookmark.
 */
public class BookmarkRemoveDialog extends DialogFragment {

    /**
     * Shares the rename dialog's tag, so a lookup by this tag in the fragment manager may return
     * either dialog.
     */
    public static final String TAG = BookmarkRenameDialog.TAG;

    /**
     * Argument keys; they must match between createBundle and the getters that read them back.
     */
    private static final String ARG_BOOKMARK_ID = "bookmarkId";
    private static final String ARG_BOOKMARK_NAME = "bookmarkName";
    private static final String ARG_BOOKMARK_NODE_NAME = "bookmarkNodeName";

    private static final String LABEL_CONFIRMATION_TEXT = "bookmarks.deleteThisBookmark";
    private static final String TEXT_CANCEL = "general.cancel";
    private static final String TEXT_DELETE = "general.delete";

    /* ButterKnife mappings. Check layout for corresponding IDs. */
    @BindView(R.id.bookmark_remove_label)  public TextView mRemoveLabel;
    @BindView(R.id.bookmark_name)          public TextView mNameLabel;
    @BindView(R.id.bookmark_node_name)     public TextView mNodeNameLabel;
    @BindView(R.id.dialog_buttons)         public ViewGroup mButtonsContainer;
    @BindView(R.id.bookmark_remove_cancel) public ArrowButton mCancelButton;
    @BindView(R.id.bookmark_remove_delete) public ArrowButton mDeleteButton;

    /**
     * Factory method of this dialog creating a new instance.
     *
     * @param args Arguments to pass (bookmark id, bookmark name and node name expected).
     * @return     Instance of this dialog.
     */
    public static BookmarkRemoveDialog newInstance(final Bundle args) {
        // Data goes through arguments, not fields, so it is restored after the fragment is
        // recreated.
        final BookmarkRemoveDialog fragment = new BookmarkRemoveDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a bundle of arguments needed to initialize the dialog.
     *
     * @param bookmarkId   Id of bookmark to delete.
     * @param bookmarkName Name of bookmark to delete.
     * @param nodeName     Name of the guide's node of the bookmark to delete.
     * @return             Bundle containing all information needed for this dialog.
     */
    public static Bundle createBundle(final long bookmarkId, final String bookmarkName, final String nodeName) {
        final Bundle bundle = new Bundle();
        bundle.putLong(ARG_BOOKMARK_ID, bookmarkId);
        bundle.putString(ARG_BOOKMARK_NAME, bookmarkName);
        bundle.putString(ARG_BOOKMARK_NODE_NAME, nodeName);

        return bundle;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with a null parent because the AlertDialog supplies its own container when the
        // view is set.
        final View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_bookmark_remove, null);
        builder.setView(rootView);
        // Binding must happen before initTexts, which writes to the bound views.
        ButterKnife.bind(this, rootView);

        initTexts();
        // Gives both buttons the same width inside the container.
        UiUtil.setSameWidthToViews(mButtonsContainer, mDeleteButton, mCancelButton);

        final AlertDialog alertDialog = builder.create();
        // Both outside taps and the back key are blocked, so the dialog closes only through its
        // two buttons.
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }

        return alertDialog;
    }

    /**
     * The parent fragment must implement IBookmarkRemovable, or the cast throws
     * ClassCastException. A missing id argument reads as 0.
     */
    @OnClick(R.id.bookmark_remove_delete)
    public void onRemoveClicked(final View view) {
        ((IBookmarkRemovable) getParentFragment())
                .removeBookmark(getArguments().getLong(ARG_BOOKMARK_ID));
        // Dismisses right after the callback, so any failure while removing is left to the parent
        // to report.
        dismiss();
    }

    @OnClick(R.id.bookmark_remove_cancel)
    public void onCancelClicked(final View view) {
        dismiss();
    }

    /**
     * Interface to use by fragments which create this dialog.
     */
    public interface IBookmarkRemovable {
        /**
         * Is called when a bookmark remove action was performed.
         *
         * @param bookmarkId Id of bookmark to remove.
         */
        void removeBookmark(long bookmarkId);
    }

    /**
     * Button labels come from the localization manager, not from Android string resources.
     */
    private void initTexts() {
        mRemoveLabel.setText(getLocalizedText(LABEL_CONFIRMATION_TEXT));
        mCancelButton.setText(getLocalizedText(TEXT_CANCEL));
        mDeleteButton.setText(getLocalizedText(TEXT_DELETE));

        // A missing name or node name shows as empty text.
        mNameLabel.setText(getArguments().getString(ARG_BOOKMARK_NAME));
        mNodeNameLabel.setText(getArguments().getString(ARG_BOOKMARK_NODE_NAME));
    }

    private String getLocalizedText(final String key) {
        return SL.get(LanguageManager.class).getUiLocalization(key);
    }
}
