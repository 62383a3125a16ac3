/*
 * Shows a list of optional guides for a chosen vehicle, variant and build year, and a tap on an
 * entry opens the summary screen for that entry. getBundle puts the three codes in the fragment's
 * arguments, and the view model reads them back through the view interface's getters along with
 * the selected language. The model pushes the list back through setOptionalGuides, which hands it
 * to DataAdapter; setInvalid closes the host activity. setModelView comes after setAdapter because
 * setOptionalGuides reads the adapter back from the list view.
 */
package com.ixtatia.guide.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.viewmodel.IOptionalGuidesView;
import com.ixtatia.guide.viewmodel.OptionalGuidesModel;

import eu.inloop.viewmodel.base.ViewModelBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OptionalGuideSelectFragment
        extends ViewModelBaseFragment<IOptionalGuidesView, OptionalGuidesModel>
        implements IOptionalGuidesView {

    /**
     * Argument keys: getBundle writes under them and the three getters read under them, so a key
     * has to change in both places at once.
     */
    private static final String ARG_VEHICLE_CODE = "arg_vehicle_code";
    private static final String ARG_VEHICLE_VARIANT_CODE = "arg_vehicle_variant_code";
    private static final String ARG_BUILD_YEAR_CODE = "arg_build_year_code";

    @BindView(R.id.listView)
    ListView listView;
    private Unbinder mUnbinder;
    public DataAdapter adapter;


    /**
     * @return new instance of this fragment
     */
    public static OptionalGuideSelectFragment newInstance(
            String selectedVehicleCode,
            String selectedVehicleVariantCode,
            String selectedBuildYearCode) {
        OptionalGuideSelectFragment fragment = new OptionalGuideSelectFragment();
        fragment.setArguments(getBundle(selectedVehicleCode, selectedVehicleVariantCode, selectedBuildYearCode));
        return fragment;
    }

    /**
     * Null codes are stored as they are and come back as null from the matching getters.
     */
    public static Bundle getBundle(String selectedVehicleCode,
                                   String selectedVehicleVariantCode,
                                   String selectedBuildYearCode) {
        Bundle args = new Bundle();
        args.putString(ARG_VEHICLE_CODE, selectedVehicleCode);
        args.putString(ARG_VEHICLE_VARIANT_CODE, selectedVehicleVariantCode);
        args.putString(ARG_BUILD_YEAR_CODE, selectedBuildYearCode);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_historization_select, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        // A retained instance keeps the fragment object and its arguments across configuration
        // changes, but the views and the adapter are still rebuilt on each onCreateView.
        setRetainInstance(true);
        adapter = new DataAdapter(getActivity(), R.layout.item_historization_select);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The list looks the item up through DataAdapter.getItem, so the tapped Optional
                // comes from the adapter's own copied list.
                final Optional optional = (Optional) parent.getItemAtPosition(position);
                openSelectSummaryActivity(optional);
            }
        });
        listView.setAdapter(adapter);
        setModelView(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }


    /**
     * Goes through the list view's adapter rather than the field; after onCreateView both point to
     * the same DataAdapter.
     */
    @Override
    public void setOptionalGuides(List<Optional> models) {
        ((DataAdapter) listView.getAdapter()).updateData(models);
    }

    /**
     * Throws a NullPointerException if the fragment was created without arguments, for example
     * through the plain constructor instead of newInstance.
     */
    @Override
    public String getSelectedVehicleCode() {
        return getArguments().getString(ARG_VEHICLE_CODE);
    }

    @Override
    public String getSelectedVehicleVariantCode() {
        return getArguments().getString(ARG_VEHICLE_VARIANT_CODE);
    }

    @Override
    public String getSelectedBuildYearCode() {
        return getArguments().getString(ARG_BUILD_YEAR_CODE);
    }

    /**
     * Read from the preferences service on every call rather than kept in the arguments.
     */
    @Override
    public String getSelectedLanguage() {
        return SL.get(UserPreferences.class).getSelectedLanguage();
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    @Override
    public void setInvalid() {
        getActivity().finish();
    }

    @Override
    public Class<OptionalGuidesModel> getViewModelClass() {
        return OptionalGuidesModel.class;
    }

    /**
     * Passes the three selection codes from the arguments plus the tapped entry's code, so the
     * summary screen receives the full selection.
     */
    private void openSelectSummaryActivity(Optional model) {
        Intent intent = SelectSummaryActivity.createIntent(
                getActivity(),
                getSelectedVehicleCode(),
                getSelectedVehicleVariantCode(),
                getSelectedBuildYearCode(),
                model.code
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
    }



    /**
     * The superclass gets no items; this adapter keeps its own list and overrides getCount and
     * getItem, so the ArrayAdapter storage stays empty.
     */
    public static class DataAdapter extends ArrayAdapter<Optional> {
        private List<Optional> listData;
        private final int mLayoutResourceId;

        public DataAdapter(Context context, int layoutResourceId) {
            super(context, layoutResourceId);
            mLayoutResourceId = layoutResourceId;
        }


        public void updateData(List<Optional> list) {
            // Replace the list data with a copy of the given list
            this.listData = new ArrayList<>(list);
            // Redraws the list with the new entries; a null argument throws in the ArrayList
            // constructor before the old data is replaced.
            notifyDataSetChanged();
        }

        /**
         * Reuses a recycled row and takes its holder from the view tag, so ButterKnife binds each
         * inflated row only once.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ItemHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(mLayoutResourceId, parent, false);
                holder = new ItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            Optional data = listData.get(position);

            // Only the title is set and the separator and arrow keep their layout defaults; a null
            // title becomes empty text so a recycled row never keeps the previous entry's title.
            if (data.title != null)
                holder.txtName.setText(data.title);
            else
                holder.txtName.setText("");

            return view;
        }

        @Override
        public int getCount() {
            // Zero before the first updateData, so the list draws nothing until the model delivers
            // data.
            return listData != null ? listData.size() : 0;
        }

        @Override
        public Optional getItem(int position) {
            // Returns null before any data arrives; once data is set, an out-of-range position
            // throws from the list.
            return listData != null ? listData.get(position) : null;
        }


        /**
         * Inner, non-static class whose fields are filled through ButterKnife.bind by the
         * ItemHolder_ViewBinding class.
         */
        public class ItemHolder {
            @BindView(R.id.VerticalSeparator)
            View separatorView;
            @BindView(R.id.txt_value)
            TextView txtName;
            @BindView(R.id.arrow)
            ImageView arrowView;

            public ItemHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
