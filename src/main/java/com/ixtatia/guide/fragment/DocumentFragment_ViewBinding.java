/*
 * Binds the root layout and the document web view of DocumentFragment into its fields, and clears
 * both on unbind; a second unbind throws because the target has already been cleared.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.DocumentWebView;

public class DocumentFragment_ViewBinding implements Unbinder {
  private DocumentFragment target;

  public DocumentFragment_ViewBinding(DocumentFragment target, View source) {
    this.target = target;

    target.mDocumentRoot = Utils.findRequiredViewAsType(source, R.id.document_root, "field 'mDocumentRoot'", LinearLayout.class);
    target.mDocumentContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mDocumentContent'", DocumentWebView.class);
  }

  @Override
  public void unbind() {
    DocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDocumentRoot = null;
    target.mDocumentContent = null;
  }
}
