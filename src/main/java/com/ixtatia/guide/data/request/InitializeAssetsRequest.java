/*
 * Runs InitialAssetsLoader over the app's asset manager on the database path of SimpleDataRequest
 * and returns null as the result. The loader object is discarded, so all of its work happens in
 * its constructor.
 */
package com.ixtatia.guide.data.request;

import android.content.Context;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.InitialAssetsLoader;
import com.ixtatia.guide.data.SimpleDataRequest;

import nl.qbusict.cupboard.DatabaseCompartment;

public class InitializeAssetsRequest extends SimpleDataRequest<Void>{
	private Context mContext;
	
	public InitializeAssetsRequest (Context context, DataAccessProvider dataAccessProvider, Listener<Void> listener) {
		super(dataAccessProvider, listener);
		
		mContext = context;
	}

	@Override
	public Void queryDatabase(DatabaseCompartment compartment) {
		new InitialAssetsLoader(mContext.getAssets());
		
		return null;
	}

}
