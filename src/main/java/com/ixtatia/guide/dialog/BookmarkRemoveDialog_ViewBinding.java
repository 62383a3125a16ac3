/*
 * Connects a BookmarkRemoveDialog to its inflated layout. The constructor looks up each view by
 * id, stores it in the dialog's public fields and attaches click listeners that forward to
 * onCancelClicked and onRemoveClicked. unbind undoes all of this, so it must follow the
 * constructor and may run only once per instance.
 */
package com.ixtatia.guide.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.ArrowButton;

public class BookmarkRemoveDialog_ViewBinding implements Unbinder {
  private BookmarkRemoveDialog target;

  /**
   * The cancel button's view, kept so unbind can detach its listener after the dialog's fields are
   * cleared.
   */
  private View view2131230824;

  private View view2131230825;

  public BookmarkRemoveDialog_ViewBinding(final BookmarkRemoveDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with a message naming the field, when the id is absent from source or
    // the view has another type, so a layout mismatch shows up at bind time.
    target.mRemoveLabel = Utils.findRequiredViewAsType(source, R.id.bookmark_remove_label, "field 'mRemoveLabel'", TextView.class);
    target.mNameLabel = Utils.findRequiredViewAsType(source, R.id.bookmark_name, "field 'mNameLabel'", TextView.class);
    target.mNodeNameLabel = Utils.findRequiredViewAsType(source, R.id.bookmark_node_name, "field 'mNodeNameLabel'", TextView.class);
    target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.dialog_buttons, "field 'mButtonsContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.bookmark_remove_cancel, "field 'mCancelButton' and method 'onCancelClicked'");
    target.mCancelButton = Utils.castView(view, R.id.bookmark_remove_cancel, "field 'mCancelButton'", ArrowButton.class);
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bookmark_remove_delete, "field 'mDeleteButton' and method 'onRemoveClicked'");
    target.mDeleteButton = Utils.castView(view, R.id.bookmark_remove_delete, "field 'mDeleteButton'", ArrowButton.class);
    view2131230825 = view;
    // The delete button forwards to onRemoveClicked, which passes the id to the parent and
    // dismisses; debouncing drops a repeat tap that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRemoveClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BookmarkRemoveDialog target = this.target;
    // Clearing target first makes a second unbind call throw here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemoveLabel = null;
    target.mNameLabel = null;
    target.mNodeNameLabel = null;
    target.mButtonsContainer = null;
    target.mCancelButton = null;
    target.mDeleteButton = null;

    view2131230824.setOnClickListener(null);
    view2131230824 = null;
    view2131230825.setOnClickListener(null);
    view2131230825 = null;
  }
}
