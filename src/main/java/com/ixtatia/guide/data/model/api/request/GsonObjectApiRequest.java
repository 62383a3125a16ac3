/*
 * Volley request that serializes an optional body with Gson and parses the reply into a given
 * class. The public constructors choose POST with a body or GET without one and fetch the shared
 * Gson from the service locator; both funnel into the protected constructor. Every request adds a
 * session cookie header when one is stored, and on a 304 the cached body is parsed instead of the
 * empty reply.
 */
package com.ixtatia.guide.data.model.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.util.SL;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class GsonObjectApiRequest<T> extends JsonRequest<T> {
    private final Class<T> mResponseObjectClass;
    private final Gson mGson;

    public GsonObjectApiRequest(String url, Object objectBody, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> responseObjectClass) {
        this(Method.POST, url, objectBody, listener, errorListener, responseObjectClass, SL.get(GsonService.class).getGson());
    }

    public GsonObjectApiRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> responseObjectClass) {
        this(Method.GET, url, null, listener, errorListener, responseObjectClass, SL.get(GsonService.class).getGson());
    }

    protected GsonObjectApiRequest(int method, String url, Object objectBody, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> responseObjectClass, Gson gson) {
        // A null body becomes a null request body rather than the JSON text null.
        super(method, url, objectBody == null ? null : gson.toJson(objectBody), listener, errorListener);

        // Volley adds timeout times multiplier after each failure, so with 1f the 10 s timeout
        // doubles: 10, 20, 40 and 80 s across the first try and three retries.
        setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1f));
        mGson = gson;
        mResponseObjectClass = responseObjectClass;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // When a cookie is stored it is sent as SMSESSION=value; with none, the returned map is
        // empty.
        String cookie = SL.get(UserPreferences.class).getCookie();
        if (cookie != null) {
            headers.put("Cookie", "SMSESSION=" + cookie);
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // special handling of 304 status; load response from cache
            byte[] data = response.data;
            Cache.Entry cacheEntry = getCacheEntry();
            // A 304 carries no body, so the cached entry's bytes are parsed; if nothing is cached,
            // the reply bytes are used as they are.
            if (response.notModified && cacheEntry != null) {
                data = cacheEntry.data;
            }
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            // The bytes are decoded with the platform default charset, since no charset is given.
            InputStreamReader reader = new InputStreamReader(stream);
            // Cache headers from the reply are passed on so Volley can store the entry that later
            // 304 replies read back.
            return Response.success(mGson.fromJson(reader, mResponseObjectClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            // Any throwable, including JSON syntax errors or a null data array, becomes a
            // ParseError delivered to the error listener.
            return Response.error(new ParseError(e));
        }
    }
}
