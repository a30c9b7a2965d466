/*
 * Volley error handler for the connect request. On any failure it hands a null result to the
 * stored Marker callback, and does nothing when that callback is null.
 */
package app.vpn.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import d.g.a.a.a.marker.Marker;

public final class ConnectErrorListener implements Response.ErrorListener {
    public final Marker callback;

    public ConnectErrorListener(Marker callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Marker callback = this.callback;
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
