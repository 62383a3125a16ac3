/*
 * Fills the four view fields of a SmartGuideShutdownDialog from its inflated content view and
 * clears them again on unbind. Each lookup is required and typed, so a missing id or a view of the
 * wrong class fails at construction. unbind throws IllegalStateException if it is called a second
 * time.
 */
package com.ixtatia.guide.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.ArrowButton;

public class SmartGuideShutdownDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a later unbind sees this and throws.
   */
  private SmartGuideShutdownDialog target;

  public SmartGuideShutdownDialog_ViewBinding(SmartGuideShutdownDialog target, View source) {
    this.target = target;

    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
    target.mShutdownContent = Utils.findRequiredViewAsType(source, R.id.shutdown_content, "field 'mShutdownContent'", TextView.class);
    target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", ArrowButton.class);
    target.mGotolink = Utils.findRequiredViewAsType(source, R.id.gotolink, "field 'mGotolink'", ArrowButton.class);
  }

  @Override
  public void unbind() {
    SmartGuideShutdownDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mShutdownContent = null;
    target.mOk = null;
    target.mGotolink = null;
  }
}
