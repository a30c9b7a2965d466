/*
 * Turns the line-list response into a map from group key to lists of ProxyConfig. The outer JSON
 * must have status 200. Its "result" string is parsed again as an object whose keys each hold an
 * array of JSON line strings. The LinkedHashMap keeps the keys in the order they were read, and
 * groups with no lines are dropped. The map goes to the LineListUpdater. A parse failure after the
 * status check gives it null, while a non-200 status gives it nothing at all.
 */
package app.vpn.net;

import com.android.volley.Response;

import app.callbacks.LineListUpdater;
import d.g.a.a.a.json.ProxyConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoadResponseListener implements Response.Listener {
    public final LineListUpdater callback;

    public LoadResponseListener(final LineListUpdater cb) {
        this.callback = cb;
    }

    @Override
    public final void onResponse(Object response) {
        String resultJson = (String) response;
        LineListUpdater callback = this.callback;
        int status = 0;

        String result;
        try {
            JSONObject rootObj = new JSONObject(resultJson);
            status = rootObj.optInt("status");
            result = rootObj.optString("result");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        try {
            if (status != 200) {
                return;
            }

            JSONObject resultObj = new JSONObject(result);
            LinkedHashMap<String, List<ProxyConfig>> groupedMap = new LinkedHashMap<>();
            Iterator<String> keys = resultObj.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray lines = resultObj.getJSONArray(key);
                ArrayList<ProxyConfig> simpleLines = new ArrayList<>();

                int i = 0;
                for (int j = lines.length(); i < j; ++i) {
                    ProxyConfig cfg = (new ProxyConfig()).fromJson(lines.getString(i));
                    // depth is derived from the line's own fields: limitB 10, level 3, limitC 1
                    // and limitA 4 give 30 - 1 * 220 = -190.
                    int ratingDelta = cfg.limitB * cfg.level - cfg.limitC * (216 + cfg.limitA);
                    // Only the first five lines of each group are marked enabled
                    boolean firstFive = i < 5;
                    cfg.depth = ratingDelta;
                    cfg.enabled = firstFive;
                    simpleLines.add(cfg);
                }

                // Skipping empty arrays keeps keys with no lines out of the map.
                if (!simpleLines.isEmpty()) {
                    groupedMap.put(key, simpleLines);
                }
            }

            if (callback == null) {
                return;
            }

            callback.applyLines(groupedMap);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.applyLines(null);
            }
        }

    }
}
