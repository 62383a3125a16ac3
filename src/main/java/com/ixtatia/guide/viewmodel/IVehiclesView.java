/*
 * Contract for a vehicle list screen: the model reads the selected language and category code from
 * it, then pushes loading state, the vehicles and, level by level, the variants, build years and
 * optional guides, each keyed by the codes of their parents.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleVariant;

import eu.inloop.viewmodel.IView;

import java.util.List;

public interface IVehiclesView extends IView {

	void setLoading();

	String getSelectedLanguage();

	String getSelectedCategoryCode();

	void setVehicles(final List<Vehicle> vehicles);

	void setVariantsForVehicle(final List<VehicleVariant> variants, final String vehicleCode);

	void setBuildYearsForVariant(final List<VariantBuildYear> buildYears, final String vehicleCode,
			final String variantCode);

	void setOptionalGuidesForBuildYear(final List<Optional> optionals, final String vehicleCode,
			final String variantCode, final String buildYearCode);

}
