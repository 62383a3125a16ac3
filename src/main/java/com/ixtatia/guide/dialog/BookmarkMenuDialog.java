/*
 * Shows a two-item menu for one bookmark and opens the rename or delete dialog for it. The
 * bookmark id always travels in the arguments, while the Bookmark object travels only in a field
 * set by newInstance. When a recreated dialog finds that field empty, it reloads the bookmark by
 * id through BookmarkRequest. Both follow-up dialogs are shown on the parent fragment's child
 * fragment manager, so this dialog must itself be shown as a child of a fragment.
 */
package com.ixtatia.guide.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.request.BookmarkRequest;
import com.ixtatia.guide.util.SL;

/**
 * Per-bookmark menu offering rename and delete; each opens its own dialog on the parent fragment.
 */
public class BookmarkMenuDialog extends DialogFragment {

    public static final String TAG = BookmarkMenuDialog.class.toString();

    private static final String ARG_BOOKMARK_ID = "bookmarkId";

    /**
     * These values are both the array indexes of the labels and the positions reported in onClick,
     * so they must stay 0 and 1 in label order.
     */
    private static final int ITEM_RENAME = 0;
    private static final int ITEM_DELETE = 1;

    // Held in a field only; reloaded by id when the dialog is recreated.
    private Bookmark mBookmark;

    /**
     * The bookmark is not put into the arguments, so only the id survives recreation.
     */
    public static BookmarkMenuDialog newInstance(final Bundle args, final Bookmark bookmark) {
        final BookmarkMenuDialog fragment = new BookmarkMenuDialog();
        fragment.setArguments(args);
        fragment.mBookmark = bookmark;
        return fragment;
    }

    public static Bundle createBundle(final long bookmarkId) {
        final Bundle bundle = new Bundle();
        bundle.putLong(ARG_BOOKMARK_ID, bookmarkId);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The id is read once here and captured by the click listener, so both follow-ups use the
        // same bookmark.
        final long bookmarkId = getArguments().getLong(ARG_BOOKMARK_ID);
        if (mBookmark == null) {
            // The loaded bookmark arrives through the listener; until then mBookmark is still
            // null.
            new BookmarkRequest(bookmarkId, SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<Bookmark>() {
                @Override
                public void onResult(final Bookmark bookmark) {
                    mBookmark = bookmark;
                }
            }).dispatch();
        }

        // Example: a tap on the second row reports which = 1, equal to ITEM_DELETE.
        final String[] items = new String[2];
        items[ITEM_RENAME] = getLocalization("bookmarks.renameBookmark");
        items[ITEM_DELETE] = getLocalization("bookmarks.removeBookmark");

        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both follow-ups cast their parent fragment to the bookmarks screen, so
                        // they go to this dialog's parent, not to this dialog.
                        final FragmentManager fm = getParentFragment().getChildFragmentManager();
                        // Rename receives mBookmark as it currently stands, together with the id.
                        if (which == ITEM_RENAME) {
                            BookmarkRenameDialog.newInstance(BookmarkRenameDialog.createBundle(bookmarkId), mBookmark)
                                    .show(fm, BookmarkRenameDialog.TAG);
                        } else if (mBookmark != null) {
                            BookmarkRemoveDialog.newInstance(BookmarkRemoveDialog.createBundle(bookmarkId, mBookmark.name, mBookmark.nodeName))
                                    .show(fm, BookmarkRemoveDialog.TAG);
                        }
                    }
                })
                .create();
    }

    /**
     * Labels come from LanguageManager, so they follow the current UI language.
     */
    private String getLocalization(final String key) {
        return SL.get(LanguageManager.class).getUiLocalization(key);
    }
}
