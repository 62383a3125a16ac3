/*
 * Connects a GuideMenuListAdapter.ViewHolder to the views of its item layout and later clears
 * those references; ButterKnife.bind in the holder's constructor reaches this class through its
 * name.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class GuideMenuListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GuideMenuListAdapter.ViewHolder target;

  @UiThread
  public GuideMenuListAdapter$ViewHolder_ViewBinding(GuideMenuListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon_document_topic, "field 'mIconView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.txt_document_topic, "field 'mTextView'", TextView.class);
    // The arrow lookup is optional, so a layout without guide_menu_arrow leaves mArrowView null.
    // The two required lookups above throw an IllegalStateException naming the field instead.
    target.mArrowView = Utils.findOptionalViewAsType(source, R.id.guide_menu_arrow, "field 'mArrowView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideMenuListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mTextView = null;
    target.mArrowView = null;
  }
}
