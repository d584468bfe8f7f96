/*
 * Builds a POST request whose form fields come from a map and whose reply is read as JSON. The
 * base Request form-encodes getParams() into the body. parseNetworkResponse runs on a worker
 * thread and turns the bytes into a JSONObject, and deliverResponse then hands that object to the
 * listener.
 */
package com.md.bidchance.network.MyRequest;

import com.md.bidchance.network.volley.NetworkResponse;
import com.md.bidchance.network.volley.Request;
import com.md.bidchance.network.volley.Response;
import com.md.bidchance.network.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs the map as form fields and parses the reply as a JSONObject.
 */
public class NormalPostRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    /**
     * Returned as is by getParams; a null or empty map makes the base class send no body.
     */
    private final Map<String, String> params;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are always decoded as UTF-8, whatever charset the server names. Text that
            // is not a JSON object becomes an error, which reaches the error listener instead of
            // the listener.
            return Response.success(new JSONObject(new String(response.data, "UTF-8")), null);
        } catch (JSONException | UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
