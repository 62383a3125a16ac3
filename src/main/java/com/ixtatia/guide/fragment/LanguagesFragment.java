/*
 * Lists the selectable languages and lets the view model validate a tapped one. When it is valid,
 * languageValid switches the app language through LanguageManager and closes the activity with
 * RESULT_OK. The adapter is created in onAttach, so the items that setLanguages swaps in persist
 * across view recreation while the fragment stays attached.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.adapter.LanguagesAdapter;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.viewmodel.ILanguagesView;
import com.ixtatia.guide.viewmodel.LanguagesModel;

import java.util.List;

public class LanguagesFragment extends ProjectBaseFragment<ILanguagesView, LanguagesModel> implements ILanguagesView {
    public static final String DEFAULT_SYSTEM_LANGUAGE_STRING_ID = "settings.language.useDeviceLanguage";

    @BindView(android.R.id.list)
    ListView mListView;

    protected LanguagesAdapter mLanguagesAdapter;

    private Unbinder mUnbinder;

    public static LanguagesFragment newInstance() {
        return new LanguagesFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach, before onCreateView sets it on the list, so the list always has an
        // adapter.
        mLanguagesAdapter = new LanguagesAdapter(getActivity(), R.layout.item_language,true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_no_divider, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mListView.setAdapter(mLanguagesAdapter);

        setModelView(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public Class<LanguagesModel> getViewModelClass() {
        return LanguagesModel.class;
    }

    @Override
    public void setLanguages(List<Language> languages) {
        mLanguagesAdapter.swapItems(languages);
    }

    @Override
    public void showDeviceOffline() {
        UiUtil.showDeviceIsOffline(getContext());
    }

    @Override
    public void languageValid(Language language) {
        // The language is changed before the activity finishes, so the result is set only after
        // the switch.
        selectLanguage(language);
        finish();
    }

    @OnItemClick(android.R.id.list)
    protected void onListItemClick(int position) {
        final Language item = mLanguagesAdapter.getItem(position);
        // The change is not applied here; the view model decides and reports back, for example
        // through languageValid.
        getViewModel().validateLanguageChange(item);
    }

    private void selectLanguage(Language language) {
        LanguageManager languageManager = SL.get(LanguageManager.class);
        languageManager.changeLanguage(language.code);

    }

    private void finish() {
        // After detach getActivity() returns null, so the result and finish are skipped.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }


}
