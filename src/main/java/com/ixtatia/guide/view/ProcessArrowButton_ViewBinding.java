/*
 * Binds ProcessArrowButton's progress bar and percentage label once the ArrowButton superclass
 * binding has run, and both ids must be present in the source view. unbind clears these two fields
 * first and then defers to the superclass. A second call throws.
 */
package com.ixtatia.guide.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixtatia.guide.R;

public class ProcessArrowButton_ViewBinding extends ArrowButton_ViewBinding {
  private ProcessArrowButton target;

  public ProcessArrowButton_ViewBinding(ProcessArrowButton target) {
    this(target, target);
  }

  public ProcessArrowButton_ViewBinding(ProcessArrowButton target, View source) {
    super(target, source);
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.button_progress_bar, "field 'mProgressBar'", BDSProgressBar.class);
    target.mProgressTV = Utils.findRequiredViewAsType(source, R.id.button_progress_tv, "field 'mProgressTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ProcessArrowButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mProgressTV = null;

    super.unbind();
  }
}
