/*
 * Volley error listener that ignores the error details and reports a check result of 0 to the
 * SurfActivity through handleCheckResult.
 */
package app.callbacks;

import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ResetOnErrorListener implements Response.ErrorListener {
    public final SurfActivity activity;

    public ResetOnErrorListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.handleCheckResult(0);
    }
}
