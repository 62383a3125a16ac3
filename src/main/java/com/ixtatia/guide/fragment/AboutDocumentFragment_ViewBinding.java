/*
 * Connects the scroll view, document root, document web view and separator of an
 * AboutDocumentFragment's layout to its fields, and clears them on unbind. Every lookup is
 * required and typed, so a missing id or a view of the wrong class fails while binding. unbind may
 * run only once and throws IllegalStateException after that.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.DocumentWebView;

public class AboutDocumentFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field to mark the bindings as released, so a second call throws.
   */
  private AboutDocumentFragment target;

  public AboutDocumentFragment_ViewBinding(AboutDocumentFragment target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mDocumentRoot = Utils.findRequiredViewAsType(source, R.id.document_root, "field 'mDocumentRoot'", LinearLayout.class);
    target.mDocumentContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mDocumentContent'", DocumentWebView.class);
    target.separatorView = Utils.findRequiredView(source, R.id.separator, "field 'separatorView'");
  }

  @Override
  public void unbind() {
    AboutDocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mDocumentRoot = null;
    target.mDocumentContent = null;
    target.separatorView = null;
  }
}
