/*
 * Binds the four views of a bookmark list row onto a BookmarksAdapter.ViewHolder by id, and clears
 * them again. The constructor fails if the menu, name or category view is missing or has another
 * type. The separator is only checked for presence. unbind nulls every field and can run once
 * only.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class BookmarksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookmarksAdapter.ViewHolder target;

  public BookmarksAdapter$ViewHolder_ViewBinding(BookmarksAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mMenu = Utils.findRequiredViewAsType(source, R.id.bookmarks_item_menu, "field 'mMenu'", FrameLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.bookmarks_item_name, "field 'mName'", TextView.class);
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.bookmarks_item_category, "field 'mCategory'", TextView.class);
    target.mSeparator = Utils.findRequiredView(source, R.id.separator, "field 'mSeparator'");
  }

  @Override
  public void unbind() {
    BookmarksAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared, so it throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenu = null;
    target.mName = null;
    target.mCategory = null;
    target.mSeparator = null;
  }
}
