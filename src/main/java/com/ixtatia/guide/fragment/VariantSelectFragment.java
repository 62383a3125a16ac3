/*
 * Shows the variants of one vehicle in a list and sends the user to the next selection screen once
 * a variant is tapped. The vehicle code comes from the fragment arguments. A VariantsModel loads
 * data and answers through setVariants, setBuildYears and setOptionalGuides, each following step
 * chosen by how many results come back. showLoading swaps the list and the progress bar around
 * these loads.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.BuildYearSelectActivity;
import com.ixtatia.guide.activity.OptionalGuideSelectActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.adapter.HistorizationVariantsAdapter;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.BDSProgressBar;
import com.ixtatia.guide.viewmodel.IVehicleVariantsView;
import com.ixtatia.guide.viewmodel.VariantsModel;

import java.util.List;

/**
 * Select vehicle variant fragment.
 * <p>
 * Enables user to select a variant of a vehicle.
 * <p>
 * After selecting a variant - check is made for how many build years it has:
 * <br/>
 * If > 1 - show year select list.
 * <br/>
 * If == 1 - load the optional guides for that build year
 */
public class VariantSelectFragment extends ProjectBaseFragment<IVehicleVariantsView, VariantsModel>
        implements IVehicleVariantsView {

    /**
     * Bundle key shared by getBundle and getSelectedVehicleCode.
     */
    private static final String ARG_VEHICLE_CODE = "arg_vehicle_code";

    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.loading_progress_bar)
    BDSProgressBar mProgressBar;

    private Unbinder mUnbinder;

    public VariantSelectFragment() {
        // Required empty public constructor
    }

    public static VariantSelectFragment newInstance(String vehicleCode) {
        VariantSelectFragment fragment = new VariantSelectFragment();
        fragment.setArguments(getBundle(vehicleCode));
        return fragment;
    }

    /**
     * newInstance uses this bundle, and getSelectedVehicleCode later reads the code back under the
     * same key, so a fragment created without these arguments has no vehicle code to read.
     */
    public static Bundle getBundle(String vehicleCode) {
        Bundle args = new Bundle();
        args.putString(ARG_VEHICLE_CODE, vehicleCode);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_historization_select, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // The adapter starts without items; setVariants later fills it through updateGenerations.
        HistorizationVariantsAdapter adapter =
                new HistorizationVariantsAdapter(getActivity(), R.layout.item_historization_select);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's item is cast to VehicleVariant and only its code is sent to the
                // model, whose answer arrives in setBuildYears.
                VehicleVariant variant = (VehicleVariant) parent.getItemAtPosition(position);
                getViewModel().loadBuildYearsForVariant(variant.code);
            }
        });
        mListView.setAdapter(adapter);
        // setVariants fetches and casts the list's adapter, so the adapter is set before the model
        // is attached.
        setModelView(this);

        return view;
    }

    @Override
    public void setInvalid() {
        // Invalid data ends the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void setVariants(List<VehicleVariant> variants) {
        HistorizationVariantsAdapter adapter = (HistorizationVariantsAdapter) mListView.getAdapter();
        adapter.updateGenerations(variants);

        showLoading(false);
    }

    @Override
    public void setBuildYears(String variantCode, List<VariantBuildYear> buildYears) {
        // A null or empty list leaves the screen unchanged.
        if (buildYears == null || buildYears.size() == 0) {
            return;
        }

        // With three build years, BuildYearSelectActivity opens with the vehicle and variant codes
        // and loading stops. With exactly one, that picker is skipped and the model is asked for
        // optional guides of buildYears.get(0), keeping the loading state on until
        // setOptionalGuides answers.
        if (buildYears.size() > 1) {
            getActivity().startActivity(
                    BuildYearSelectActivity
                            .createIntent(getActivity(),
                                    getSelectedVehicleCode(),
                                    variantCode));

            showLoading(false);
        } else if (buildYears.size() == 1) {
            getViewModel().loadOptionalGuidesForBuildYear(getSelectedVehicleCode(), variantCode,
                    buildYears.get(0).code);
        }
    }

    @Override
    public void setOptionalGuides(String variantCode, String buildYearCode,
                                  List<Optional> optionals) {
        // Same count rule one step further: several optional guides open
        // OptionalGuideSelectActivity, exactly one goes straight to SelectSummaryActivity with all
        // four codes, and null or empty returns without changes.
        if (optionals == null || optionals.size() == 0) {
            return;
        }

        if (optionals.size() > 1) {
            getActivity().startActivity(
                    OptionalGuideSelectActivity.createIntent(getActivity(),
                            getSelectedVehicleCode(),
                            variantCode,
                            buildYearCode));
            showLoading(false);
        } else if (optionals.size() == 1) {
            // Lastly, all is valid - direct to select summary
            Optional optional = optionals.get(0);
            getActivity().startActivity(SelectSummaryActivity.createIntent(getActivity(),
                    getSelectedVehicleCode(), variantCode, buildYearCode, optional.code));
            showLoading(false);
        }
    }

    @Override
    public void setLoading() {
        showLoading(true);
    }

    @Override
    public String getSelectedVehicleCode() {
        // Reads the code stored by getBundle, so the arguments must have been set through
        // newInstance or getBundle.
        return getArguments().getString(ARG_VEHICLE_CODE);
    }

    @Override
    public String getSelectedLanguage() {
        return SL.get(UserPreferences.class).getSelectedLanguage();
    }

    @Override
    public Class<VariantsModel> getViewModelClass() {
        return VariantsModel.class;
    }

    private void showLoading(boolean show) {
        // On a landscape tablet the base class's progress indicator is toggled too. The local bar
        // and list always switch, one shown while the other is gone.
        if (isTablet() && isLandscape()) {
            if (show) {
                showProgressBar();
            } else {
                hideProgressBar();
            }
        }

        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mListView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
