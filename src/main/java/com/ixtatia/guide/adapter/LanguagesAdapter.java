/*
 * Lists languages by name, optionally preceded by a built-in entry for using the device language.
 * swapItems copies the given languages, puts that entry in front when the constructor flag is set,
 * and refreshes. getCount, getItem and getView then read the resulting list. Rows are reused
 * through a holder kept in each row's view tag.
 */
package com.ixtatia.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.model.api.structure.LanguagesData;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.util.SL;

import java.util.ArrayList;
import java.util.List;

public class LanguagesAdapter extends ArrayAdapter<Language> {
	private int layoutResId;
	/**
	 * Null until swapItems runs. getCount returns 0 then, but getItem needs swapItems to have been
	 * called first.
	 */
	private List<Language> items;
	private boolean addSystemDefaultItem;

	protected class ListHolder {
		@BindView(R.id.txt_value)
		protected TextView mTextView;

		public ListHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}

	public LanguagesAdapter(Context context, int layoutResourceId, boolean addSystemDefaultItem) {
		super(context, layoutResourceId);
		this.layoutResId = layoutResourceId;
		this.addSystemDefaultItem = addSystemDefaultItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ListHolder holder;
		if(row == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(layoutResId, parent, false);
			holder = new ListHolder(row);
			row.setTag(holder);
		} else {
			holder = (ListHolder)row.getTag();
		}

		// The position indexes items, so with the default entry enabled, position 0 is that entry.
		Language item = getItem(position);
		holder.mTextView.setText(item.name);
		return row;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Language getItem(int position) {
		return items.get(position);
	}

	public void swapItems(List<Language> languages) {
		items = new ArrayList<>(languages);

		// Example: with the flag set and three languages passed in, items holds four entries, with
		// the default at 0 and the passed languages at 1 to 3.
		if (addSystemDefaultItem) {
			LanguagesData.LanguageEntry systemDefaultEntry = new LanguagesData.LanguageEntry();

			// The code "default" marks the built-in entry, and its name is the localized text
			// looked up at the moment of each swap.
			systemDefaultEntry.code = "default";
			systemDefaultEntry.name = SL.get(LanguageManager.class).getUiLocalization("settings.language.useDeviceLanguage");
			systemDefaultEntry.available = false;
			systemDefaultEntry.alternatives = new String[]{};

			items.add(0, new Language(systemDefaultEntry, null));
		}

		notifyDataSetChanged();
	}
}
