/*
 * Lets the user rename one bookmark. The bookmark comes either directly through newInstance or,
 * when that is null, from a database request by the id in the arguments, and OK stays unclickable
 * until it arrives. Confirming trims the entry and rejects it when empty. An entry that differs
 * from the current name only in case or surrounding spaces closes the dialog without saving; any
 * other entry is checked case-insensitively against the guide's valid bookmarks. A unique name is
 * written into the bookmark, persisted and handed to the parent BookmarksFragment's view model
 * before the dialog closes; the parent must be that fragment, since it is cast to it.
 */
package com.ixtatia.guide.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.guide.Font;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.request.BookmarkRequest;
import com.ixtatia.guide.data.request.BookmarksRequestRemoveInvalid;
import com.ixtatia.guide.data.request.PersistBookmarksRequest;
import com.ixtatia.guide.fragment.BookmarksFragment;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.TextUtil;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.ArrowButton;

import java.util.List;

/**
 * Dialog for renaming a bookmark.
 */
public class BookmarkRenameDialog extends DialogFragment {

    /**
     * Class.toString() yields "class " followed by the full class name; BookmarkRemoveDialog
     * reuses this same value as its TAG.
     */
    public static final String TAG = BookmarkRenameDialog.class.toString();

    private static final String ARG_BOOKMARK_ID = "bookmarkId";

    /* ButterKnife mappings. Check layout for corresponding IDs. */
    @BindView(R.id.bookmark_name_title)      public TextView mTitleLabel;
    @BindView(R.id.bookmark_rename_edittext) public EditText mEditText;
    @BindView(R.id.dialog_buttons)           public ViewGroup mButtonsContainer;
    @BindView(R.id.bookmark_rename_cancel)   public ArrowButton mCancelButton;
    @BindView(R.id.bookmark_rename_ok)       public ArrowButton mOkButton;

    // Data members
    private Bookmark mBookmark;

    /**
     * Factory method for creating a new instance of this dialog.
     *
     * @param args     Needed information as bundle.
     * @param bookmark Bookmark which shall be renamed.
     * @return         Instance of this dialog.
     */
    public static BookmarkRenameDialog newInstance(final Bundle args, final Bookmark bookmark) {
        final BookmarkRenameDialog fragment = new BookmarkRenameDialog();
        fragment.setArguments(args);
        // The bookmark is kept only in this field, not in the arguments; when it is null,
        // onCreateDialog falls back to loading it by id.
        fragment.mBookmark = bookmark;
        return fragment;
    }

    /**
     * Creates a bundle used as creation arguments for this dialog.
     *
     * @param bookmarkId Id of bookmark which shall be renamed.
     * @return           Bundle with all needed information.
     */
    public static Bundle createBundle(final long bookmarkId) {
        final Bundle bundle = new Bundle();
        bundle.putLong(ARG_BOOKMARK_ID, bookmarkId);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.setCancelable(false);
        final View customView =
                inflater.inflate(R.layout.dialog_bookmark_rename, null);
        builder.setView(customView);
        ButterKnife.bind(this, customView);

        initTexts();
        mEditText.setTypeface(TextUtil.getTypeface(getActivity(), Font.getBookmarksDialogFont()));

        // Without a bookmark, OK stays unclickable until loadBookmarkFromDb fills the field, since
        // onConfirm reads mBookmark.name.
        if (mBookmark != null) {
            initBookmarkDetails();
        } else {
            disableInteraction();
            loadBookmarkFromDb();
        }

        UiUtil.setSameWidthToViews(mButtonsContainer, mOkButton, mCancelButton);

        mCancelButton.setArrowVisibility(false);
        mOkButton.setArrowVisibility(false);

        // With both flags off, neither the back key nor a touch outside closes the dialog; only
        // the buttons do.
        final AlertDialog alertDialog = builder.create();
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }

        return alertDialog;
    }

    @OnClick(R.id.bookmark_rename_ok)
    public void onConfirm() {
        // Example: with current name "Museum", the entry " museum " trims to "museum", matches
        // ignoring case and just closes without saving; an entry of only spaces trims to empty and
        // shows the toast.
        final String enteredText = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(enteredText)) {
            if (!enteredText.equalsIgnoreCase(mBookmark.name)) {
                validateBookmark();
            } else {
                dismiss();
            }
        } else {
            final Toast toast = Toast.makeText(getContext(),
                    SL.get(LanguageManager.class).getUiLocalization("bookmarks.nameMessage"),
                    Toast.LENGTH_SHORT);
            // The toast sits at the top of the screen, moved down by 250 pixels.
            toast.setGravity(Gravity.TOP, 0, 250);
            toast.show();
        }
    }

    @OnClick(R.id.bookmark_rename_cancel)
    public void onCancel(final View view) {
        dismiss();
    }

    private void initTexts() {
        mTitleLabel.setText(getLocalization("bookmarks.renameBookmark"));
        mCancelButton.setText(getLocalization("general.cancel"));
        mOkButton.setText(getLocalization("general.ok"));
    }

    private void initBookmarkDetails() {
        mEditText.setText(mBookmark.name);
        mEditText.setHint(mBookmark.name);
        // Places the cursor after the last character so typing appends to the current name.
        mEditText.setSelection(mEditText.length());
    }

    private void validateBookmark() {
        // Blocking OK while the request runs keeps a second tap from starting a parallel
        // validation.
        mOkButton.setClickable(false);
       new BookmarksRequestRemoveInvalid(
                ((BookmarksFragment)getParentFragment()).getGuideLanguageCode(),
                ((BookmarksFragment) getParentFragment()).getGuideCode(),
                SL.get(DataAccessProvider.class),
                new SimpleDataRequest.Listener<List<Bookmark>>() {
           @Override
           public void onResult(final List<Bookmark> validBookmarkList) {
               // Compared against every returned bookmark ignoring case: with "Harbor" already
               // present, entering "harbor" marks the name as taken.
               boolean isNameUnique = true;
               String enteredName = mEditText.getText().toString().trim();

               for (Bookmark bookmark : validBookmarkList) {
                   if (enteredName.equalsIgnoreCase(bookmark.name)) {
                       isNameUnique = false;
                   }
               }
               if (isNameUnique) {
                   // OK stays blocked through persisting; it is re-enabled only on the duplicate
                   // branch below.
                   mOkButton.setClickable(false);
                   // The name must be written into mBookmark first, because saveBookmark persists
                   // that same object.
                   saveBookmarkText();
                   saveBookmark();
               } else {
                   mOkButton.setClickable(true);
                   final Toast toast = Toast.makeText(getContext(),
                           SL.get(LanguageManager.class).getUiLocalization("bookmarks.renameBookmark"),
                           Toast.LENGTH_SHORT);
                   toast.setGravity(Gravity.TOP, 0, 250);
                   toast.show();
               }
           }
       }).dispatch();
    }

    private void disableInteraction() {
        mOkButton.setClickable(false);
    }

    private void enableInteraction() {
        mOkButton.setClickable(true);
    }

    private void loadBookmarkFromDb() {
        // Bundle.getLong returns 0 when the key is absent.
        final long bookmarkId = getArguments().getLong(ARG_BOOKMARK_ID);
        final BookmarkRequest request = new BookmarkRequest(bookmarkId,
                SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<Bookmark>() {
            @Override
            public void onResult(final Bookmark bookmark) {
                // The field is set before initBookmarkDetails reads it, and OK is enabled only
                // afterwards, so a tap cannot reach onConfirm before the bookmark is present.
                mBookmark = bookmark;
                initBookmarkDetails();
                enableInteraction();
            }
        });
        request.dispatch();
    }

    private void saveBookmarkText() {
        // Saved trimmed, as the checks above compared it.
        mBookmark.name = mEditText.getText().toString().trim();
    }

    private void notifyCreatorFragment() {
        final BookmarksFragment fragment = (BookmarksFragment) getParentFragment();
        // Hands the renamed instance to the parent's view model so the parent can update its copy.
        fragment.getViewModel().updateBookmark(mBookmark);
    }

    private String getLocalization(final String key) {
        return SL.get(LanguageManager.class).getUiLocalization(key);
    }

    private void saveBookmark() {
        final PersistBookmarksRequest request =
                new PersistBookmarksRequest(
                        mBookmark,
                        SL.get(DataAccessProvider.class),
                        new SimpleDataRequest.Listener<List<Bookmark>>() {
                            @Override
                            public void onResult(final List<Bookmark> data) {
                                // Runs only after the persist request reports back; the returned
                                // list is not used here.
                                notifyCreatorFragment();
                                dismiss();
                            }
                        });
        request.dispatch();
    }
}
