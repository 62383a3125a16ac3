/*
 * Lists the build years of one vehicle variant and sends the user on to the next screen when one
 * is tapped. The vehicle and variant codes travel in the argument bundle built by getBundle, and
 * BuildYearsModel reads them back through the IBuildYearsView getters. The model fills the list
 * through setBuildYears. A tap asks it for that year's optional guides, and it answers through
 * setOptionalGuides. onCreateView must create the list and its adapter before setModelView
 * attaches this fragment to the model.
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
import com.ixtatia.guide.activity.OptionalGuideSelectActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.viewmodel.BuildYearsModel;
import com.ixtatia.guide.viewmodel.IBuildYearsView;

import eu.inloop.viewmodel.base.ViewModelBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BuildYearSelectFragment extends ViewModelBaseFragment<IBuildYearsView, BuildYearsModel> implements IBuildYearsView {

    private static final String EXTRA_VEHICLE_CODE = "arg_vehicle_code";
    private static final String EXTRA_VARIANT_CODE = "arg_variant_code";
    @BindView(R.id.listView)
    ListView listView;
    private Unbinder mUnbinder;

    /**
     * Builds the fragment with its codes already in the arguments, so the getters below always
     * find them.
     */
    public static BuildYearSelectFragment newInstance(String vehicleCode, String variantCode) {
        BuildYearSelectFragment fragment = new BuildYearSelectFragment();
        Bundle args = getBundle(vehicleCode, variantCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keys written here are the ones getSelectedVehicleCode and getSelectedVehicleVariantCode
     * read back.
     */
    public static Bundle getBundle(String vehicleCode, String variantCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_VEHICLE_CODE, vehicleCode);
        args.putString(EXTRA_VARIANT_CODE, variantCode);
        return args;
    }

    /**
     * Keeps its own list instead of ArrayAdapter's internal storage, and overrides getCount and
     * getItem to read it, so rows come only from updateData.
     */
    public static class GenerationsAdapter extends ArrayAdapter<VariantBuildYear> {
        private final int mLayoutResourceId;
        private List<VariantBuildYear> buildYears;

        public GenerationsAdapter(Context context, int layoutResourceId) {
            super(context, layoutResourceId);
            mLayoutResourceId = layoutResourceId;
        }

        /**
         * Copies the list, so later changes to the caller's list show up only after the next
         * updateData; notifyDataSetChanged makes the ListView ask getCount and getView again.
         */
        public void updateData(List<VariantBuildYear> buildYears) {
            this.buildYears = new ArrayList<>(buildYears);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemHolder holder;
            // A new row is inflated once and its holder stored as the view tag; a recycled row
            // gets its holder back from the tag and skips the view lookups.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());

                convertView = inflater.inflate(mLayoutResourceId, parent, false);

                holder = new ItemHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            VariantBuildYear buildYear = buildYears.get(position);

            // A null title sets empty text, so a recycled row does not keep the previous year's
            // title.
            if (buildYear.title != null) {
                holder.txtName.setText(buildYear.title);
            } else {
                holder.txtName.setText("");
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // Before the first updateData the list is null, so the count is 0 and getView is never
            // asked for a row.
            return buildYears != null ? buildYears.size() : 0;
        }

        @Override
        public VariantBuildYear getItem(int position) {
            // The click listener reaches this through parent.getItemAtPosition to get the tapped
            // year.
            return buildYears != null ? buildYears.get(position) : null;
        }

        static class ItemHolder {
            @BindView(R.id.txt_value)
            TextView txtName;
            @BindView(R.id.arrow)
            ImageView arrowView;
            @BindView(R.id.VerticalSeparator)
            View separatorView;

            public ItemHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    public GenerationsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historization_select, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // The row layout must contain txt_value, arrow and VerticalSeparator, because the holder's
        // binding treats all three as required.
        adapter = new GenerationsAdapter(getActivity(), R.layout.item_historization_select);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VariantBuildYear model = (VariantBuildYear) parent.getItemAtPosition(position);

                // The model answers asynchronously or not through setOptionalGuides, passing back
                // the year's code as modelYearCode.
                getViewModel().loadOptionalGuidesForBuildYear(model.code);
            }
        });

        // The adapter is attached here before setModelView, because setBuildYears reads it back
        // from the list view rather than from the field.
        listView.setAdapter(adapter);

        setModelView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void setVehicleVariant(VehicleVariant vehicleVariant) {

    }

    @Override
    public void setBuildYears(List<VariantBuildYear> buildYears) {
        GenerationsAdapter adapter = (GenerationsAdapter) listView.getAdapter();
        adapter.updateData(buildYears);
    }

    @Override
    public void setOptionalGuides(List<Optional> guides, String modelYearCode) {
        // Exactly one guide goes straight to the summary with that guide's code; zero or several,
        // for example 3, open the guide selection screen with only the year code.
        if (guides.size() == 1) {
            String optionalCode = guides.get(0).code;
            Intent intent = SelectSummaryActivity.createIntent(
                    getActivity(),
                    getSelectedVehicleCode(),
                    getSelectedVehicleVariantCode(),
                    modelYearCode,
                    optionalCode);
            getActivity().startActivity(intent);
        } else {
            Intent intent = OptionalGuideSelectActivity.createIntent(
                    getActivity(),
                    getSelectedVehicleCode(),
                    getSelectedVehicleVariantCode(),
                    modelYearCode);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public String getSelectedVehicleCode() {
        return getArguments().getString(EXTRA_VEHICLE_CODE);
    }

    @Override
    public String getSelectedVehicleVariantCode() {
        return getArguments().getString(EXTRA_VARIANT_CODE);
    }

    @Override
    public String getSelectedLanguage() {
        // The language comes from the UserPreferences instance held by SL, not from the fragment's
        // arguments.
        UserPreferences prefs = SL.get(UserPreferences.class);
        return prefs.getSelectedLanguage();
    }

    @Override
    public void setInvalid() {
        // The model calls this when it cannot go on, and the whole host activity closes, not just
        // this fragment.
        getActivity().finish();
    }

    @Override
    public Class<BuildYearsModel> getViewModelClass() {
        return BuildYearsModel.class;
    }
}
