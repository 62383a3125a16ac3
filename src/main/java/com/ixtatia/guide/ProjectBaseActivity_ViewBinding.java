/*
 * Assigns ProjectBaseActivity's toolbar and progress fields from a view tree, and clears them
 * again in unbind. The one-argument constructor searches the activity window's decor view, so it
 * must run after the content view is set. Both lookups are optional, so a layout without either
 * view leaves that field null.
 */
package com.ixtatia.guide;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the optional toolbar views of ProjectBaseActivity; unbind reverses it.
 */
public class ProjectBaseActivity_ViewBinding implements Unbinder {
  private ProjectBaseActivity target;

  @UiThread
  public ProjectBaseActivity_ViewBinding(ProjectBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectBaseActivity_ViewBinding(ProjectBaseActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarProgress = Utils.findOptionalViewAsType(source, R.id.toolbar_progress, "field 'mToolbarProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mToolbar = null;
    target.mToolbarProgress = null;
  }
}
