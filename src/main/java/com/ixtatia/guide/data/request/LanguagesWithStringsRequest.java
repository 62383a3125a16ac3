/*
 * Returns the available languages, ordered by code, that have at least one UI localization stored.
 * Localizations grouped by language code fill a map that serves only as a set of codes. Each
 * available language is kept if its code is in that set.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.UiLocalization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class LanguagesWithStringsRequest extends SimpleDataRequest<List<Language>> {
	public LanguagesWithStringsRequest(DataAccessProvider dataAccessProvider, Listener<List<Language>> listener) {
		super(dataAccessProvider, listener);
	}
	
	@Override
	public List<Language> queryDatabase(DatabaseCompartment db) {
		HashMap<String, UiLocalization> codes = new HashMap<>();
		
		// Grouping by languageCode gives one row per language, which is all the membership test
		// below needs.
		List<UiLocalization> localizations = db.query(UiLocalization.class)
				.groupBy("languageCode")
				.list();
		
		for (UiLocalization l : localizations) {
			codes.put(l.languageCode, l);
		}
		
		List<Language> languages = db.query(Language.class)
				.withSelection(Language.selectionAllAvailable())
				.orderBy("code")
				.list();
		
		List<Language> returnLocalizations = new ArrayList<>();
		
		for (Language l : languages) {
			if (codes.containsKey(l.code)) {
				returnLocalizations.add(l);
			}
		}
		
		return returnLocalizations;
	}
}
