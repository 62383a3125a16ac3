/*
 * Connects a GuideRemoveDialog to its inflated layout. The constructor finds the three labels, the
 * button container and the cancel and delete ArrowButtons in source, and stores them in the
 * target's fields. It also sends clicks on those two buttons to onCancelClicked and
 * onRemoveClicked. The two clicked views are kept so unbind can detach their listeners, and unbind
 * clears every field it set.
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

/**
 * Guide remove dialog view binding made via {@link ButterKnife}
 *
 */
public class GuideRemoveDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    private GuideRemoveDialog target;

    private View view7f080087;
    private View view7f0800bb;

    public GuideRemoveDialog_ViewBinding(final GuideRemoveDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from source or
        // the view has another type, so the layout must contain every one of these ids.
        target.mQuestionLabel = Utils.findRequiredViewAsType(source, R.id.question, "field 'mQuestionLabel'", TextView.class);
        target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mTitleLabel'", TextView.class);
        target.mSubtitleLabel = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitleLabel'", TextView.class);

        target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.dialog_buttons, "field 'mButtonsContainer'", ViewGroup.class);

        View cancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelButton' and method 'onCancelClicked'");
        target.mCancelButton = Utils.castView(cancel, R.id.cancel, "field 'mCancelButton'", ArrowButton.class);
        view7f080087 = cancel;
        // The debouncing listener ignores further clicks on any debouncing listener until a
        // runnable posted to the view has run, so a fast double tap runs the handler once.
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked(p0);
            }
        });

        View delete = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteButton' and method 'onRemoveClicked'");
        target.mDeleteButton = Utils.castView(delete, R.id.delete, "field 'mDeleteButton'", ArrowButton.class);
        view7f0800bb = delete;
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GuideRemoveDialog target = this.target;
        // Clearing target before the fields means a repeated unbind throws here and never works on
        // a half-cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuestionLabel = null;
        target.mTitleLabel = null;
        target.mSubtitleLabel = null;

        target.mButtonsContainer = null;
        target.mCancelButton = null;
        target.mDeleteButton = null;

        // Removing the listeners drops the anonymous classes' references to the dialog along with
        // the view references.
        view7f080087.setOnClickListener(null);
        view7f080087 = null;
        view7f0800bb.setOnClickListener(null);
        view7f0800bb = null;
    }
}
