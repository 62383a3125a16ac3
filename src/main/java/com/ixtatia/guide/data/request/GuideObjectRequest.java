/*
 * Loads one object either from the API or from a local file, depending on the online flag fixed at
 * construction, and reports to a listener. Subclasses only supply the two locations. The API path
 * parses the response with GsonObjectApiRequest, while the offline path reads the file through
 * GsonService in the background. Both paths turn a null result into a not-available callback, so
 * onResult only receives non-null objects.
 */
package com.ixtatia.guide.data.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.DataRequest;
import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.data.model.api.request.GsonObjectApiRequest;
import com.ixtatia.guide.util.SL;

import javax.net.ssl.SSLHandshakeException;

/**
 * Abstract Request for loading a Guide Object that is specific to one language, one catalog and one guide
 */
public abstract class GuideObjectRequest<TResult> extends DataRequest {
	private final boolean mOnline;
	private final Listener<TResult> mListener;
	private final Class<TResult> mResultType;

	public GuideObjectRequest(boolean isOnline, Class<TResult> resultType, DataAccessProvider dataAccessProvider, Listener<TResult> listener) {
		super(dataAccessProvider);
		
		mListener = listener;
		mOnline = isOnline;
		mResultType = resultType;
	}

	public abstract String getOfflineUrl();

	public abstract String getOnlineUrl();

	/**
	 * Called on every API error before the listener is told. It does nothing here, so a subclass
	 * can override it to inspect the error.
	 */
	public void manageRequestError(VolleyError error) {
	}

	@Override
	public void dispatch() {
		if (mOnline) {
			new ApiQuery().dispatch();
		} else {
			new BackgroundRequestQuery().dispatch();
		}
	}

	private class ApiQuery extends DataRequest.ApiQuery<TResult> {
		@Override
		public Request<TResult> createRequest(Response.Listener<TResult> listener, Response.ErrorListener errorListener) {
			return new GsonObjectApiRequest<TResult>(getOnlineUrl(), listener, errorListener, mResultType);
		}

		@Override
		public void manage(TResult object) {
			if (object == null) {
				mListener.onOnlineNotAvailable();
			} else {
				mListener.onResult(object);
			}
		}

		@Override
		public void manageError(VolleyError error) {
			manageRequestError(error);
			
			// An authentication failure, or a failed connection caused by an SSL handshake, is
			// reported as an auth error. Every other error counts as the online source being
			// unavailable.
			if (error instanceof AuthFailureError
					|| (error instanceof NoConnectionError && error.getCause() instanceof SSLHandshakeException)) {
				mListener.onAuthError();
			} else {
				mListener.onOnlineNotAvailable();
			}
		}
	}

	private class BackgroundRequestQuery extends BackgroundQuery<Void, TResult> {
		public BackgroundRequestQuery() {
			super(null);
		}

		@Override
		public TResult query(Void i) {
			return SL.get(GsonService.class).getObjectFromFile(getOfflineUrl(), mResultType);
		}

		@Override
		public void manage(TResult result) {
			if (result == null) {
				mListener.onOfflineNotAvailable();
			} else {
				mListener.onResult(result);
			}
		}
	}

	public interface Listener<TResult> {
		public void onResult(TResult result);

		public void onAuthError();

		public void onOfflineNotAvailable();

		public void onOnlineNotAvailable();
	}
}
