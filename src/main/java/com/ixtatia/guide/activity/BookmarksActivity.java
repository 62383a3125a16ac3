/*
 * Opens the bookmarks screen of a guide. createIntent stores the fragment's whole argument bundle
 * as the intent extras. The GuideHostActivity base then hands those extras back to createFragment,
 * which builds the BookmarksFragment from them.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.fragment.BookmarksFragment;

/**
 * Lists the bookmarks of one guide.
 */
public class BookmarksActivity extends GuideHostActivity {

    public static Intent createIntent(Context context, String guideLanguageCode, String guideCode, boolean online, Breadcrumb[] crumbs, String title, String extra) {
        Intent intent = new Intent(context, BookmarksActivity.class);
        intent.putExtras(BookmarksFragment.createBundle(guideLanguageCode, guideCode, online, crumbs, title, extra));
        return intent;
    }

    @Override
    protected Fragment createFragment(Bundle extras) {
        return BookmarksFragment.newInstance(extras);
    }
}
