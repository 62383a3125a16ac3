/*
 * Builds a GuideView for one optional in a catalog language from database rows: vehicle, variant,
 * build year, optional, the guide optional, its language, a saved guide and a download request. A
 * request can start from a guide identity, in which case that guide's optional is looked up first
 * to fill in the vehicle path, or it can start from the path directly. If any of the four catalog
 * objects is missing the result is null. Missing guide data only leaves those parts of the view
 * null.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.data.model.local.view.GuideView;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Request for the GuideView object
 *
 */
public class GuideViewRequest extends BaseGuideRequest<GuideView> {
	private String mCatalogLanguageCode;
	private String mVehicleCode;
	private String mVariantCode;
	private String mBuildYearCode;
	private String mOptionalCode;
	private String mGuideLanguageCode;
	private String mGuideCode;

	/**
	 * Create a request from the guide identity
	 */
	public GuideViewRequest(String catalogLanguageCode, String guideLanguageCode, String guideCode, DataAccessProvider dataAccessProvider, SimpleDataRequest.Listener<GuideView> listener) {
		// The path codes are null here, which tells queryDatabase to resolve them from the guide.
		this(catalogLanguageCode, null, null, null, null, guideLanguageCode, guideCode, dataAccessProvider, listener);
	}

	/**
	 * Create a request from the optional identity
	 */
	public GuideViewRequest(String catalogLanguageCode, String vehicleCode, String variantCode, String buildYearCode, String optionalCode, DataAccessProvider dataAccessProvider, SimpleDataRequest.Listener<GuideView> listener) {
		// The guide codes are null here, so the guide optional is searched by the path.
		this(catalogLanguageCode, vehicleCode, variantCode, buildYearCode, optionalCode, null, null, dataAccessProvider, listener);
	}

	/**
	 * Create a generic request from all optional parameters
	 */
	public GuideViewRequest(String catalogLanguageCode, String vehicleCode, String variantCode, String buildYearCode, String optionalCode, String guideLanguageCode, String guideCode, DataAccessProvider dataAccessProvider, SimpleDataRequest.Listener<GuideView> listener) {
		super(dataAccessProvider, listener);

		mCatalogLanguageCode = catalogLanguageCode;
		mVehicleCode = vehicleCode;
		mVariantCode = variantCode;
		mBuildYearCode = buildYearCode;
		mOptionalCode = optionalCode;
		mGuideLanguageCode = guideLanguageCode;
		mGuideCode = guideCode;
	}

	@Override
	public GuideView queryDatabase(DatabaseCompartment compartment) {
		// A null vehicle code marks a request built from the guide identity. The optional found
		// for that guide supplies all four path codes.
		if (mVehicleCode == null) {
			Optional o = findOptional(compartment, mGuideLanguageCode, mGuideCode);

			mVehicleCode = o.vehicleCode;
			mVariantCode = o.vehicleVariantCode;
			mBuildYearCode = o.buildYearCode;
			// The resolved codes replace the fields, so the lookups below and any repeated query
			// use this path.
			mOptionalCode = o.code;
		}

		Vehicle vehicle = findVehicle(compartment, mVehicleCode, mCatalogLanguageCode);
		VehicleVariant vehicleVariant = findVariant(compartment, mVehicleCode, mVariantCode, mCatalogLanguageCode);
		VariantBuildYear buildYear = findBuildYear(compartment, mVehicleCode, mVariantCode, mBuildYearCode, mCatalogLanguageCode);
		Optional optional = findOptional(compartment, mVehicleCode, mVariantCode, mBuildYearCode, mOptionalCode, mCatalogLanguageCode);

		if (vehicle != null 
				&& vehicleVariant != null 
				&& buildYear != null 
				&& optional != null) {
			
			Optional guideOptional = null;
			Language guideLanguage = null;
			
			// Without a guide identity, the guide optional is searched by the path in the catalog
			// language, and that language is used for the guide. Otherwise the guide's own
			// identity and language are used.
			if (mGuideCode == null && mGuideLanguageCode == null) {
				guideOptional = findOptionalWithGuide(compartment, mCatalogLanguageCode, mVehicleCode, mVariantCode, mBuildYearCode, mOptionalCode);
				guideLanguage = findLanguage(compartment, mCatalogLanguageCode);
			} else {
				guideOptional = findOptional(compartment, mGuideLanguageCode, mGuideCode);
				guideLanguage = findLanguage(compartment, mGuideLanguageCode);
			}
			
			MyGuide guide = null;
			DownloadRequest downloadRequest = null;
			
			if (guideOptional != null) {
				try {
					if (guideOptional.hasPdf()) {
						// PDF guides without a guide code are identified by their PDF URL
						downloadRequest = findDownloadRequest(compartment, guideOptional.languageCode, guideOptional.guideCode != null ? guideOptional.guideCode : guideOptional.pdfUrl);

						guide = compartment.query(MyGuide.class).withSelection(MyGuide.selectionByGuideLanguageCodeAndGuideCode(), guideOptional.languageCode, guideOptional.guideCode != null ? guideOptional.guideCode : guideOptional.pdfUrl).get();
					} else {
						downloadRequest = findDownloadRequest(compartment, guideOptional.languageCode, guideOptional.guideCode);
	
						guide = compartment.query(MyGuide.class).withSelection(MyGuide.selectionByGuideLanguageCodeAndGuideCode(), guideOptional.languageCode, guideOptional.guideCode).get();
					}
				} catch (Exception e) {
					guide = null;
					downloadRequest = null;
				}
			}
			
			return new GuideView(vehicle, vehicleVariant, buildYear, optional, guideOptional, guideLanguage, guide, downloadRequest);
		}
		
		return null;	
	}
}
