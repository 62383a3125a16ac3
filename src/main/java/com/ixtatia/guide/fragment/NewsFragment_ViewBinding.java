/*
 * Binds NewsFragment's list and empty view by their framework ids in the constructor and nulls
 * both in unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewsFragment_ViewBinding implements Unbinder
{
	private NewsFragment target;

	public NewsFragment_ViewBinding(NewsFragment target, View source)
	{
		this.target = target;

		target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
		target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
	}

	@Override
	public void unbind()
	{
		NewsFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mListView = null;
		target.mEmpty = null;
	}
}
