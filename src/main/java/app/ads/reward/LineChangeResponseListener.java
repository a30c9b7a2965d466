/*
 * Handles the JSON reply to a line-config request for a RewardAdLoader. The body holds a status
 * and a nested result string. On status 200 with skipLoad false, the result may carry a
 * replacement line, which saveLine writes into the given settings. After that the loader's
 * loadReward runs with popType.
 */
package app.ads.reward;

import app.AppLogger;
import d.g.a.a.a.json.StatsPayload;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class LineChangeResponseListener implements Response.Listener {
    public final RewardAdLoader manager;
    public final boolean skipLoad;
    public final int popType;
    public final StatsPayload settings;

    public LineChangeResponseListener(
            RewardAdLoader manager, boolean skipLoad, int popType, StatsPayload settings) {
        this.manager = manager;
        this.skipLoad = skipLoad;
        this.popType = popType;
        this.settings = settings;
    }

    @Override
    public final void onResponse(Object response) {
        // The body may carry line credentials, so it is not logged.
        AppLogger.log("initConfig success>>>");
        String result = null;
        // These defaults mean a body that fails to parse, or one with no status, falls through
        // without action, because only 200 proceeds.
        int status = 0;

        try {
            JSONObject jSONObject = new JSONObject((String) response);
            status = jSONObject.optInt("status");
            result = jSONObject.optString("result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (status == 200) {
            try {
                JSONObject jSONObject = new JSONObject(result);
                boolean loadAds = jSONObject.optBoolean("load_ads");
                if (!skipLoad) {
                    // When load_ads is false the result must carry a line object; without one the
                    // method returns before loadReward.
                    if (!loadAds) {
                        JSONObject line = jSONObject.optJSONObject("line");
                        if (line == null) return;
                        // A line missing username, password or proxy_address makes saveLine throw,
                        // which lands in the catch below and skips loadReward.
                        PopAdManager.saveLine(settings, line);
                        AppLogger.log("initConfig success>>>changeLine");
                    }
                    manager.loadReward(popType);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}
