/*
 * Volley success listener for SurfActivity's config request: it logs the body, sets
 * AllApplication.isVip to true and runs SurfStateRefreshTask on the UI thread.
 */
package app.callbacks;

import app.AppLogger;
import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public final class InitConfigSuccessListener implements Response.Listener {
    public final SurfActivity activity;

    public InitConfigSuccessListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        AppLogger.log("initConfig success>>>" + ((String) response));
        try {
            JSONObject json = new JSONObject((String) response);
            json.optInt("status");
            json.optString("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parsed status and result do not affect the outcome; isVip is set and the refresh
        // queued for every response, parseable or not.
        AllApplication.isVip = true;
        activity.runOnUiThread(new SurfStateRefreshTask(activity));
    }
}
