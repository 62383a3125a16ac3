/*
 * Connects MyGuidesFragment to its layout. The constructor looks up each required view by id,
 * casts it to the field's type and wires the add button to onAdd through a debouncing click
 * listener. unbind clears those fields and removes the listener. A second call to unbind throws,
 * because target is already null.
 */
package com.ixtatia.guide.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.LocalizableTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyGuidesFragment_ViewBinding implements Unbinder
{
	private MyGuidesFragment target;

	/**
	 * Kept separately so that unbind can remove the click listener after the fragment's own field
	 * has been cleared.
	 */
	private View mAddButtonView;

	public MyGuidesFragment_ViewBinding(final MyGuidesFragment target, View source)
	{
		this.target = target;

		target.mGuidesView = Utils.findRequiredViewAsType(source, R.id.guides, "field 'mGuidesView'", RecyclerView.class);
		target.mNoResultsView = Utils.findRequiredView(source, R.id.no_results, "field 'mNoResultsView'");
		// One lookup serves both the mAddButton field and the onAdd click handler.
		View view = Utils.findRequiredView(source, R.id.button_add, "field 'mAddButton' and method 'onAdd'");
		target.mAddButton = Utils.castView(view, R.id.button_add, "field 'mAddButton'", FloatingActionButton.class);
		mAddButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onAdd();
			}
		});
		target.mPlaceholderText = Utils.findRequiredViewAsType(source, R.id.placeholder_text,
				"field 'mPlaceholderText'", LocalizableTextView.class);
	}

	@Override
	public void unbind()
	{
		MyGuidesFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mGuidesView = null;
		target.mNoResultsView = null;
		target.mAddButton = null;
		target.mPlaceholderText = null;

		mAddButtonView.setOnClickListener(null);
		mAddButtonView = null;
	}
}
