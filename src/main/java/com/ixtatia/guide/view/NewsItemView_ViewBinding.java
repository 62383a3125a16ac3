/*
 * Connects a NewsItemView to the children its layout must contain. Each field is looked up by id,
 * type-checked and assigned, and the delete action and the opener get click listeners that call
 * onDeleteClick and onItemClick. unbind reverses this by clearing the fields and listeners, and it
 * may run only once.
 */
package com.ixtatia.guide.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class NewsItemView_ViewBinding implements Unbinder {
  private NewsItemView target;

  private View deleteActionClickable;
  private View openerClickable;

  public NewsItemView_ViewBinding(NewsItemView target) {
    // The view itself is the root searched for children.
    this(target, target);
  }

  public NewsItemView_ViewBinding(final NewsItemView target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws with the quoted description, so a layout change
    // fails at binding time.
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'mDateView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentView'", LinearLayout.class);
    target.mExpanderView = Utils.findRequiredViewAsType(source, R.id.news_expander, "field 'mExpanderView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.news_delete_action, "field 'mDeleteActionView' and method 'onDeleteClick'");
    target.mDeleteActionView = Utils.castView(view, R.id.news_delete_action, "field 'mDeleteActionView'", TextView.class);
    // The clickable view is kept so that unbind can remove its listener.
    deleteActionClickable = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // gives one callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.opener, "method 'onItemClick'");
    openerClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewsItemView target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateView = null;
    target.mContentView = null;
    target.mExpanderView = null;
    target.mTitleView = null;
    target.mDeleteActionView = null;

    // Removing the listeners stops these views from holding the target through the anonymous
    // classes.
    deleteActionClickable.setOnClickListener(null);
    deleteActionClickable = null;
    openerClickable.setOnClickListener(null);
    openerClickable = null;
  }
}
