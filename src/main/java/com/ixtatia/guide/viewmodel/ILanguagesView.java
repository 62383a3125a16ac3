/*
 * View that receives selectable languages, is told when a language is valid, and can show that the
 * device is offline.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.Language;

import eu.inloop.viewmodel.IView;

import java.util.List;

public interface ILanguagesView extends IView {
    void setLanguages(List<Language> languages);

    void languageValid(Language language);

    void showDeviceOffline();
}
