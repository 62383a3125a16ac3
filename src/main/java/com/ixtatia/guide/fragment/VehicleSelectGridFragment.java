/*
 * Shows the vehicles of one category in a grid and walks a tapped vehicle through variant, build
 * year and optional guide, skipping any level that offers exactly one choice. The category code
 * travels in the fragment arguments set by newInstance and is read back through
 * getSelectedCategoryCode. A tap asks VehiclesModel for variants; each later callback either
 * requests the next level with the single code while keeping the progress bar shown, or opens the
 * matching selection activity and hides it. The last level opens SelectSummaryActivity for a
 * single optional and OptionalGuideSelectActivity otherwise.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.BuildYearSelectActivity;
import com.ixtatia.guide.activity.OptionalGuideSelectActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.activity.VariantSelectActivity;
import com.ixtatia.guide.adapter.VehiclesGridAdapter;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleCategory;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.BDSProgressBar;
import com.ixtatia.guide.viewmodel.IVehiclesView;
import com.ixtatia.guide.viewmodel.VehiclesModel;

import java.util.List;

public class VehicleSelectGridFragment extends ProjectBaseFragment<IVehiclesView, VehiclesModel> implements IVehiclesView {

    private static final String ARG_CATEGORY_CODE = "category_code";
    @BindView(R.id.loading_progress_bar) BDSProgressBar mLoadingProgressBar;
    @BindView(R.id.model_grid) GridView mVehiclesView;
    private Unbinder mUnbinder;

    public static Bundle getBundle(VehicleCategory category) {
        Bundle b = new Bundle();
        // Only the category code is stored, so the page identifies its category by code alone.
        b.putString(ARG_CATEGORY_CODE, category.code);
        return b;
    }

    public static Fragment newInstance(VehicleCategory category) {
        Fragment fragment = new VehicleSelectGridFragment();
        fragment.setArguments(getBundle(category));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_vehicle_select_grid, container, false);
        mUnbinder = ButterKnife.bind(this, viewRoot);
        // The adapter is installed before setModelView, so setVehicles finds a VehiclesGridAdapter
        // to cast.
        setUpModelList();
        setModelView(this);
        return viewRoot;
    }

    @Override
    public Class<VehiclesModel> getViewModelClass() {
        return VehiclesModel.class;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    private void setUpModelList() {
        // Set adapter for model grid
        VehiclesGridAdapter adapter = new VehiclesGridAdapter(getActivity().getApplicationContext(), new VehiclesGridAdapter.OnClickListener() {
            @Override
            public void onItemClicked(Vehicle vehicle) {
                // Starts the chain; the model answers through setVariantsForVehicle with this same
                // vehicle code.
                getViewModel().loadVariantsForVehicle(vehicle.code);
            }
        });
        mVehiclesView.setAdapter(adapter);
    }

    @Override
    public void setLoading() {
        showProgressBar();
    }

    @Override
    public void setVehicles(List<Vehicle> vehicles) {
        VehiclesGridAdapter adapter = (VehiclesGridAdapter) mVehiclesView.getAdapter();
        adapter.updateDataset(vehicles);
        hideProgressBar();
    }

    @Override
    public void setVariantsForVehicle(List<VehicleVariant> variants, String vehicleCode) {
        // Only exactly one variant is skipped; zero or several both open VariantSelectActivity.
        // For example, a single variant with code X leads straight to
        // loadBuildYearsForVariant(vehicleCode, X).
        if (variants.size() == 1) {
            String variantCode = variants.get(0).code;
            getViewModel().loadBuildYearsForVariant(vehicleCode, variantCode);
            // The bar stays up while the next level loads; the other branch hides it after leaving
            // for the selection activity.
            showProgressBar();
        } else {
            startActivity(VariantSelectActivity.createIntent(getActivity(), vehicleCode));
            hideProgressBar();
        }
    }

    @Override
    public void setBuildYearsForVariant(List<VariantBuildYear> buildYears, String vehicleCode, String variantCode) {
        // Same rule as for variants: one build year is taken automatically and the request moves
        // on to optional guides; zero or several open BuildYearSelectActivity.
        if (buildYears.size() == 1) {
            String buildYearCode = buildYears.get(0).code;
            getViewModel().loadOptionalGuidesForBuildYear(vehicleCode, variantCode, buildYearCode);
            showProgressBar();
        } else {
            startActivity(BuildYearSelectActivity.createIntent(getActivity(), vehicleCode, variantCode));
            hideProgressBar();
        }
    }

    @Override
    public void setOptionalGuidesForBuildYear(List<Optional> optionals, String vehicleCode, String variantCode, String buildYearCode) {
        // Hidden first because both branches below leave this screen for another activity.
        hideProgressBar();

        String optionalCode;
        if (optionals.size() == 1) {
            optionalCode = optionals.get(0).code;
            startActivity(SelectSummaryActivity.createIntent(getActivity(), vehicleCode, variantCode, buildYearCode, optionalCode));
        } else {
            startActivity(OptionalGuideSelectActivity.createIntent(getActivity(), vehicleCode, variantCode, buildYearCode));
        }
    }

    @Override
    public String getSelectedCategoryCode() {
        // Depends on arguments set through newInstance or getBundle; a fragment created without
        // them has null arguments and no category code.
        return getArguments().getString(ARG_CATEGORY_CODE);
    }

    @Override
    public String getSelectedLanguage() {
        return SL.get(UserPreferences.class).getSelectedLanguage();
    }
}
