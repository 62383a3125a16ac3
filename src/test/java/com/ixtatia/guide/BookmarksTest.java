/*
 * A Robolectric test of the bookmarks job on a downloaded guide. Bookmarks are created from two
 * content pages, then listed, renamed, reordered by dragging, deleted and opened from the
 * bookmarks screen, and finally removed with the content page's own button. Helpers open a page
 * and save its bookmark, pick an item from a row's menu, fetch a dialog by tag from the screen
 * fragment's child fragment manager, and check which drawable resource the bookmark icon was
 * created from.
 */
package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtatia.guide.activity.BookmarksActivity;
import com.ixtatia.guide.activity.GuideContentActivity;
import com.ixtatia.guide.activity.GuideHomeActivity;
import com.ixtatia.guide.dialog.BookmarkCreateDialog;
import com.ixtatia.guide.dialog.BookmarkMenuDialog;
import com.ixtatia.guide.dialog.BookmarkRemoveDialog;
import com.ixtatia.guide.dialog.BookmarkRenameDialog;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job "Bookmarks": create on content pages, list, rename, reorder, remove, open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BookmarksTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void reset() throws Exception {
        Host.resetServices();
    }

    @Test
    public void bookmarks() throws Exception {
        // The bookmarked pages belong to the standard guide, which must be downloaded first.
        Host.download("standard");
        // The empty name is tried first and must be refused with a toast. The second page, called
        // with null, saves its offered name directly.
        bookmark("content_airbags", "Airbags", "");
        assertEquals("Enter a name for the bookmark.", ShadowToast.getTextOfLatestToast());
        bookmark("content_seats", "Seats", null);

        FragmentActivity home = Host.launch(GuideHomeActivity.class, GuideHomeActivity.createIntent(RuntimeEnvironment.getApplication(), "en_GB", "roadster_coupe_2020", false));
        Host.tap(home.findViewById(R.id.rcl_guide_home), "Bookmarks");
        // Built through a controller instead of Host.launch, so that the test can later pause,
        // stop and destroy this screen and relaunch it with the same intent.
        ActivityController<BookmarksActivity> controller = Robolectric.buildActivity(BookmarksActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Host.settle();
        ListView rows = controller.get().findViewById(R.id.bookmarks);
        // Each row shows the bookmark's name and its page's title, so each bookmark contributes
        // two texts; they stay equal until a rename.
        assertEquals(Arrays.asList("Airbags", "Airbags", "Seats", "Seats"), Host.texts(rows));

        // Rename through the row's menu: a name in use is refused.
        Dialog rename = menu(controller.get(), 1, 0, BookmarkRenameDialog.TAG);
        EditText name = rename.findViewById(R.id.bookmark_rename_edittext);
        // This name differs from an existing one only in case, and it is still refused: the dialog
        // stays open.
        name.setText("airbags");
        rename.findViewById(R.id.bookmark_rename_ok).performClick();
        Host.settle();
        assertTrue(rename.isShowing());
        name.setText("Seat heating");
        rename.findViewById(R.id.bookmark_rename_ok).performClick();
        Host.settle();
        // Only the name changed; the page title next to it still reads Seats.
        assertEquals(Arrays.asList("Airbags", "Airbags", "Seat heating", "Seats"), Host.texts(rows));

        // Long-press and drag the first row below the second; kept once the screen stops.
        int middle = rows.getChildAt(0).getBottom() / 2;
        // The down event comes first, so the list has a touch position when the long press starts
        // the drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, middle, 0));
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        for (int y = middle; y <= middle * 4; y += 10) {
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, middle * 4, 0));
        Host.settle();
        // The screen is fully torn down before a fresh launch with the same intent checks the
        // stored order.
        controller.pause().stop().destroy();
        Host.settle();
        FragmentActivity list = Host.launch(BookmarksActivity.class, controller.getIntent());
        rows = list.findViewById(R.id.bookmarks);
        assertEquals(Arrays.asList("Seat heating", "Seats", "Airbags", "Airbags"), Host.texts(rows));

        // Delete through the row's menu, then open the other bookmark.
        menu(list, 1, 1, BookmarkRemoveDialog.TAG).findViewById(R.id.bookmark_remove_delete).performClick();
        // Removing the Airbags bookmark drops both of its texts.
        Host.settle();
        assertEquals(Arrays.asList("Seat heating", "Seats"), Host.texts(rows));
        // Tapping the renamed bookmark opens its page, which is still the Seats page.
        Host.tap(rows, "Seat heating");
        FragmentActivity page = (FragmentActivity) Host.follow(list);
        assertTrue(Host.texts(page.getWindow().getDecorView()).contains("Seats"));

        // On a bookmarked page the button removes the bookmark.
        assertIcon(page, R.drawable.ic_bookmarks_content_filled);
        // Because this page is already bookmarked, the same button now opens the remove dialog
        // instead of the create dialog.
        page.findViewById(R.id.guide_content_bookmark_container).performClick();
        dialog(page, BookmarkRemoveDialog.TAG).findViewById(R.id.bookmark_remove_delete).performClick();
        Host.settle();
        assertIcon(page, R.drawable.ic_bookmarks_content_line);
    }

    /** Opens the page, taps its bookmark button and saves the offered name, after trying the given one. */
    private static void bookmark(String nodeId, String title, String tried) throws Exception {
        // Opens the content page of the given node in the standard guide for en_GB.
        FragmentActivity page = Host.launch(GuideContentActivity.class, GuideContentActivity.createIntent(RuntimeEnvironment.getApplication(),
                "en_GB", "roadster_coupe_2020", false, null, nodeId, title, null));
        page.findViewById(R.id.guide_content_bookmark_container).performClick();
        Dialog dialog = dialog(page, BookmarkCreateDialog.TAG);
        EditText name = dialog.findViewById(R.id.bookmark_rename_edittext);
        // null skips the refused attempt and saves the name the dialog offers.
        if (tried != null) {
            name.setText(tried);
            dialog.findViewById(R.id.bookmark_rename_ok).performClick();
            Host.settle();
            // A refused name leaves the dialog open, and the real title is entered next.
            assertTrue(dialog.isShowing());
            name.setText(title);
        }
        dialog.findViewById(R.id.bookmark_rename_ok).performClick();
        Host.settle();
        // The filled icon shows that the bookmark was saved.
        assertIcon(page, R.drawable.ic_bookmarks_content_filled);
    }

    /** Picks an item of the row's menu; returns the dialog it opens. */
    private static Dialog menu(FragmentActivity list, int row, int item, String tag) {
        ((ListView) list.findViewById(R.id.bookmarks)).getChildAt(row).findViewById(R.id.bookmarks_item_menu).performClick();
        ((AlertDialog) dialog(list, BookmarkMenuDialog.TAG)).getListView().performItemClick(null, item, item);
        // The item click opens a second dialog, which is fetched under its own tag.
        return dialog(list, tag);
    }

    /** The dialog the screen's fragment shows under the tag. */
    private static Dialog dialog(FragmentActivity activity, String tag) {
        // Settling first lets the fragment transaction that shows the dialog complete before the
        // lookup.
        Host.settle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void assertIcon(Activity page, int drawable) {
        ImageView icon = page.findViewById(R.id.topic_bookmark_button);
        // Compares the resource the shown drawable was created from, not the drawable object.
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
