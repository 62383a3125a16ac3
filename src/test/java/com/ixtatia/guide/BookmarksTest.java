package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtatia.guide.activity.GuideContentActivity;
import com.ixtatia.guide.activity.GuideHomeActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Activity summary = Host.launch(SelectSummaryActivity.class,
                SelectSummaryActivity.createIntent(RuntimeEnvironment.getApplication(), "roadster", "coupe", "2020", "standard"));
        summary.findViewById(R.id.btn_summary_download).performClick();
        Host.settle();
        Host.completeDownloads();
        bookmark("content_airbags", "Airbags", "");
        assertEquals("Enter a name for the bookmark.", ShadowToast.getTextOfLatestToast());
        bookmark("content_seats", "Seats", null);

        FragmentActivity home = Host.launch(GuideHomeActivity.class, GuideHomeActivity.createIntent(RuntimeEnvironment.getApplication(), "en_GB", "roadster_coupe_2020", false));
        tap(home.findViewById(R.id.rcl_guide_home), "Bookmarks");
        FragmentActivity list = (FragmentActivity) Host.follow(home);
        System.out.println("LIST " + Host.texts(list.findViewById(R.id.fragment_container)));
    }

    /** Opens the page, taps its bookmark button and saves the offered name, or first tries the given one. */
    private static void bookmark(String nodeId, String title, String tried) throws Exception {
        FragmentActivity page = Host.launch(GuideContentActivity.class, GuideContentActivity.createIntent(RuntimeEnvironment.getApplication(),
                "en_GB", "roadster_coupe_2020", false, null, nodeId, title, null));
        Fragment content = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        page.findViewById(R.id.guide_content_bookmark_container).performClick();
        Host.settle();
        Dialog dialog = ((DialogFragment) content.getChildFragmentManager().getFragments().get(0)).getDialog();
        System.out.println("DIALOG " + Host.texts(dialog.getWindow().getDecorView()));
        if (tried != null) {
            ((EditText) dialog.findViewById(R.id.bookmark_rename_edittext)).setText(tried);
            dialog.findViewById(R.id.bookmark_rename_ok).performClick();
            Host.settle();
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.bookmark_rename_edittext)).setText(title);
        }
        dialog.findViewById(R.id.bookmark_rename_ok).performClick();
        Host.settle();
        ImageView icon = page.findViewById(R.id.topic_bookmark_button);
        assertEquals(R.drawable.ic_bookmarks_content_filled, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static void tap(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (Host.texts(child).contains(text)) {
                if (group instanceof ListView) {
                    AdapterView<?> list = (AdapterView<?>) group;
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                } else {
                    child.performClick();
                }
                Host.settle();
                return;
            }
        }
        throw new AssertionError(text + " not shown in " + Host.texts(group));
    }
}
