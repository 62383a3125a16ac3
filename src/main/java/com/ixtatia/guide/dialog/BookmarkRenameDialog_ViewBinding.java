/*
 * Connects a BookmarkRenameDialog to its inflated layout. The constructor finds each view by id,
 * assigns it to the dialog's fields and adds click listeners that call onCancel and onConfirm.
 * unbind clears those fields and listeners and may be called only once.
 */
package com.ixtatia.guide.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.ArrowButton;

public class BookmarkRenameDialog_ViewBinding implements Unbinder {
  private BookmarkRenameDialog target;

  private View view2131230827;

  /**
   * The OK button's view, retained so unbind can remove its listener.
   */
  private View view2131230829;

  public BookmarkRenameDialog_ViewBinding(final BookmarkRenameDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.bookmark_name_title, "field 'mTitleLabel'", TextView.class);
    // A missing id or a view of another type makes the lookup throw, with a message naming the
    // field.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.bookmark_rename_edittext, "field 'mEditText'", EditText.class);
    target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.dialog_buttons, "field 'mButtonsContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.bookmark_rename_cancel, "field 'mCancelButton' and method 'onCancel'");
    target.mCancelButton = Utils.castView(view, R.id.bookmark_rename_cancel, "field 'mCancelButton'", ArrowButton.class);
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bookmark_rename_ok, "field 'mOkButton' and method 'onConfirm'");
    target.mOkButton = Utils.castView(view, R.id.bookmark_rename_ok, "field 'mOkButton'", ArrowButton.class);
    view2131230829 = view;
    // Debouncing drops a repeat tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onConfirm takes no parameter, so the clicked view is not passed on.
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    BookmarkRenameDialog target = this.target;
    // Nulling target before the fields makes a repeated unbind fail here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mEditText = null;
    target.mButtonsContainer = null;
    target.mCancelButton = null;
    target.mOkButton = null;

    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
