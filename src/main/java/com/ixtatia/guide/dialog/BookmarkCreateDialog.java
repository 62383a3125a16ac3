/*
 * Lets the user name and save a bookmark for a node. The arguments carry every value the Bookmark
 * constructor needs, with the proposed name put into the text field. On OK the trimmed name is
 * checked for emptiness, then against the guide's bookmarks loaded by
 * BookmarksRequestRemoveInvalid. A unique name is persisted by PersistBookmarksRequest before the
 * new bookmark is handed to the parent GuideContentFragment's view model. The dialog can only
 * close through its buttons, and the parent must be a GuideContentFragment because save casts it.
 */
package com.ixtatia.guide.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.ixtatia.guide.Font;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.request.BookmarksRequestRemoveInvalid;
import com.ixtatia.guide.data.request.PersistBookmarksRequest;
import com.ixtatia.guide.fragment.GuideContentFragment;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.TextUtil;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.ArrowButton;

import java.util.List;

/**
 * Dialog for naming and saving a new bookmark of a GuideContentFragment's node.
 */
public class BookmarkCreateDialog extends DialogFragment {

    /**
     * Class.toString gives "class " followed by the full class name, so the tag is unique to this
     * dialog.
     */
    public static final String TAG = BookmarkCreateDialog.class.toString();

    // One key per Bookmark constructor argument.
    private static final String ARG_GUIDE_LANGUAGE_CODE = "guideLanguageCode";
    private static final String ARG_GUIDE_CODE = "guideCode";
    private static final String ARG_NODE_ID = "nodeId";
    private static final String ARG_EXTRA = "extra";
    private static final String ARG_TARGET_TYPE = "targetType";
    private static final String ARG_NAME = "name";
    private static final String ARG_NODE_NAME = "nodeName";

    /**
     * Set in onCreateDialog; onConfirm reads them, so they are valid only after the dialog is
     * built.
     */
    private EditText mEditText;
    private ArrowButton mOkButton;

    public static BookmarkCreateDialog newInstance(final Bundle args) {
        final BookmarkCreateDialog fragment = new BookmarkCreateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param name the proposed bookmark name, shown for editing.
     */
    public static Bundle createBundle(String guideLanguageCode, String guideCode, String nodeId, String extra, String targetType, String name, String nodeName) {
        // Every value is stored as a string, so onConfirm and save read them back with getString
        // under the same keys.
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_GUIDE_LANGUAGE_CODE, guideLanguageCode);
        bundle.putString(ARG_GUIDE_CODE, guideCode);
        bundle.putString(ARG_NODE_ID, nodeId);
        bundle.putString(ARG_EXTRA, extra);
        bundle.putString(ARG_TARGET_TYPE, targetType);
        bundle.putString(ARG_NAME, name);
        bundle.putString(ARG_NODE_NAME, nodeName);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent, since AlertDialog attaches the view itself via setView.
        final View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bookmark_rename, null);
        builder.setView(customView);

        final TextView titleLabel = customView.findViewById(R.id.bookmark_name_title);
        mEditText = customView.findViewById(R.id.bookmark_rename_edittext);
        final ViewGroup buttonsContainer = customView.findViewById(R.id.dialog_buttons);
        final ArrowButton cancelButton = customView.findViewById(R.id.bookmark_rename_cancel);
        mOkButton = customView.findViewById(R.id.bookmark_rename_ok);

        titleLabel.setText(getLocalization("bookmarks.name"));
        cancelButton.setText(getLocalization("general.cancel"));
        mOkButton.setText(getLocalization("general.ok"));
        // The typeface is chosen through Font.getBookmarksDialogFont and applied only to the text
        // field.
        mEditText.setTypeface(TextUtil.getTypeface(getActivity(), Font.getBookmarksDialogFont()));
        // Only set on a fresh dialog, so a recreated one keeps the restored text.
        if (savedInstanceState == null) {
            mEditText.setText(getArguments().getString(ARG_NAME));
            // Puts the cursor after the proposed name so typing continues it instead of replacing
            // it.
            mEditText.setSelection(mEditText.length());
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        // Called with both buttons already labelled, so their final text is present when the
        // layout code runs.
        UiUtil.setSameWidthToViews(buttonsContainer, mOkButton, cancelButton);
        cancelButton.setArrowVisibility(false);
        mOkButton.setArrowVisibility(false);

        final AlertDialog alertDialog = builder.create();
        // With no outside-touch or back cancel, only Cancel or a successful save ends the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return alertDialog;
    }

    /**
     * Same checks as the rename dialog: the trimmed name must be non-empty and differ, ignoring
     * case, from the guide's other valid bookmarks.
     */
    private void onConfirm() {
        // Trimming first means "  " counts as empty and " Trip " is compared as "Trip".
        final String enteredName = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(enteredName)) {
            showToast("bookmarks.nameMessage");
            return;
        }
        // Blocks repeat taps while the lookup runs; it is re-enabled only on a duplicate, since
        // success dismisses the dialog.
        mOkButton.setClickable(false);
        final Bundle args = getArguments();
        // The lookup takes only the guide language and guide code, so the uniqueness check covers
        // that guide's bookmarks, not all guides.
        new BookmarksRequestRemoveInvalid(args.getString(ARG_GUIDE_LANGUAGE_CODE), args.getString(ARG_GUIDE_CODE),
                SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<List<Bookmark>>() {
            @Override
            public void onResult(final List<Bookmark> validBookmarks) {
                for (Bookmark bookmark : validBookmarks) {
                    // Example: an existing "Trip" rejects "trip" or "TRIP", and the user keeps
                    // editing.
                    if (enteredName.equalsIgnoreCase(bookmark.name)) {
                        mOkButton.setClickable(true);
                        showToast("bookmarks.nameMessage");
                        return;
                    }
                }
                // The name saved is the trimmed entry, not the raw text.
                save(new Bookmark(args.getString(ARG_GUIDE_LANGUAGE_CODE), args.getString(ARG_GUIDE_CODE),
                        args.getString(ARG_NODE_ID), args.getString(ARG_EXTRA), args.getString(ARG_TARGET_TYPE),
                        enteredName, args.getString(ARG_NODE_NAME)));
            }
        }).dispatch();
    }

    /**
     * Persists the new bookmark (the request gives it the next position), hands it to the
     * parent's model and closes.
     */
    private void save(final Bookmark bookmark) {
        // The dialog closes only inside the callback, so it stays open until the write reports
        // back; the returned list is not used.
        new PersistBookmarksRequest(bookmark, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<List<Bookmark>>() {
            @Override
            public void onResult(final List<Bookmark> data) {
                ((GuideContentFragment) getParentFragment()).getViewModel().setBookmark(bookmark);
                dismiss();
            }
        }).dispatch();
    }

    private void showToast(final String key) {
        final Toast toast = Toast.makeText(getContext(), getLocalization(key), Toast.LENGTH_SHORT);
        // Placed at the top, 250 pixels down, so the message is not hidden behind the on-screen
        // keyboard under the dialog.
        toast.setGravity(Gravity.TOP, 0, 250);
        toast.show();
    }

    /**
     * All visible text goes through LanguageManager, so labels follow the stored UI strings of the
     * current language.
     */
    private String getLocalization(final String key) {
        return SL.get(LanguageManager.class).getUiLocalization(key);
    }
}
