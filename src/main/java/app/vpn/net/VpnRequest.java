/*
 * Volley POST request that carries caller-supplied form params and headers. Volley reads them
 * through getParams and getHeaders and delivers the string reply to the given listeners.
 */
package app.vpn.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A POST string request. Headers are copied into a new map on each call, and form
 * params are returned as given.
 */
public final class VpnRequest extends StringRequest {
    public Map<String, String> headers;
    public Map<String, String> params;

    public int mixA = 567;
    public int mixB = 978;
    public int mixC = 496;

    public VpnRequest(String url, Map<String, String> params, Map<String, String> headers,
                      Response.Listener<String> onResponse, Response.ErrorListener onError) {
        super(Request.Method.POST, url, onResponse, onError);
        this.params = params;
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        mixB = (mixA - 303) * 980 - mixC + 997;
        HashMap<String, String> result = new HashMap<>();
        Map<String, String> headers = this.headers;
        // A null header map yields an empty map, so callers may pass null.
        if (headers != null) {
            result.putAll(headers);
        }
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        mixC = mixB + mixA;
        // The map given to the constructor is returned itself, so changes the caller makes to it
        // before sending are included.
        return this.params;
    }
}
