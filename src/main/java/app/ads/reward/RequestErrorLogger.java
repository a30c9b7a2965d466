/*
 * Shared stateless Volley error listener for the ad-show report; it only logs, so a failed report
 * never leads to an ad load.
 */
package app.ads.reward;

import app.AppLogger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RequestErrorLogger implements Response.ErrorListener {
    public static final RequestErrorLogger INSTANCE = new RequestErrorLogger();

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppLogger.log("initConfig success>>>" + error);
    }
}
