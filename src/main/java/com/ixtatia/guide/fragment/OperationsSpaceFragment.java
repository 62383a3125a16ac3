/*
 * Hosts the operations document. The fragment inflates its layout and adds a DocumentFragment for
 * Document.TYPE_OPERATIONS into document_container as a child fragment.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.model.local.Document;

public class OperationsSpaceFragment
		extends Fragment
{
	public static OperationsSpaceFragment newInstance()
	{
		return new OperationsSpaceFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_operations, container, false);
		ButterKnife.bind(this, rootView);

		// After a configuration change the child fragment manager restores the existing
		// DocumentFragment. A new one is added only when the container is empty, which avoids a
		// duplicate.
		if (getChildFragmentManager().findFragmentById(R.id.document_container) == null)
		{
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(
					R.id.document_container,
					DocumentFragment.newInstance(DocumentFragment.createBundle(Document.TYPE_OPERATIONS))
			);
			transaction.commit();
		}
		return rootView;
	}
}
