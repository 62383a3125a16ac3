/*
 * Binds the single text view of a LanguagesAdapter ListHolder from a row view and clears it on
 * unbind.
 */
package com.ixtatia.guide.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class LanguagesAdapter$ListHolder_ViewBinding implements Unbinder {
  private LanguagesAdapter.ListHolder target;

  public LanguagesAdapter$ListHolder_ViewBinding(LanguagesAdapter.ListHolder target, View source) {
    this.target = target;

    // A required lookup throws if the row layout has no txt_value.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguagesAdapter.ListHolder target = this.target;
    // unbind works once; a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
