/*
 * Contract a model drives: it reads the selected vehicle code and language, then pushes loading or
 * invalid state, variants, and build years and optionals for each variant.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.VehicleVariant;

import eu.inloop.viewmodel.IView;

import java.util.List;

public interface IVehicleVariantsView extends IView {

	void setLoading();

	void setInvalid();

	String getSelectedVehicleCode();

	String getSelectedLanguage();

	void setVariants(final List<VehicleVariant> variants);

	/**
	 * The variant code tells the view which variant these build years belong to.
	 */
	void setBuildYears(final String variantCode, final List<VariantBuildYear> buildYears);

	/**
	 * Both codes name the build year that these optionals belong to.
	 */
	void setOptionalGuides(final String variantCode, final String buildYearCode, final List<Optional> optionals);

}
