/*
 * Shared stateless Volley error listener that only logs the error it receives and takes no other
 * action.
 */
package app.ads.reward;

import app.AppLogger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ResponseErrorLogger implements Response.ErrorListener {
    public static final ResponseErrorLogger INSTANCE = new ResponseErrorLogger();

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppLogger.log("initConfig success>>>" + error);
    }
}
