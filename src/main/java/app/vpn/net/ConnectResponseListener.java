/*
 * Handles a successful connect response. The body is parsed as JSON, and only a "status" of 200
 * goes on: the "result" text becomes a ProxyConfig, tagged with the country code and passed to the
 * callback. On the way it clears the AllApplication ads flag. A non-200 status returns without
 * calling the callback, while an exception after the status check reports null instead.
 */
package app.vpn.net;

import com.android.volley.Response;
import com.beldelor.ings.pix.onvpn.AllApplication;

import app.AppLogger;
import d.g.a.a.a.json.ProxyConfig;
import d.g.a.a.a.json.StatsPayload;
import d.g.a.a.a.marker.Marker;

import org.json.JSONObject;

public final class ConnectResponseListener implements Response.Listener {
    public final StatsPayload settings;
    public final String countryCode;
    public final Marker callback;

    public ConnectResponseListener(StatsPayload settings, String countryCode, Marker callback) {
        this.settings = settings;
        this.countryCode = countryCode;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        StatsPayload settings = this.settings;
        String countryCode = this.countryCode;
        Marker callback = this.callback;
        String body = (String) response;

        try {
            AppLogger.log("loadVPNReal success>>>" + body);
            // status starts at 0, so an unparsable body counts as not 200 and the method returns
            // without reaching the callback.
            int status = 0;
            String result;
            try {
                JSONObject json = new JSONObject(body);
                status = json.optInt("status");
                result = json.optString("result");
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            if (status != 200) {
                return;
            }

            // When the ads flag is set, it is turned off and initialized is set true. If the
            // stored settings have roundCount 0, initialized ends false instead.
            if (AllApplication.adsEnabled) {
                AllApplication.initialized = true;
                AllApplication.adsEnabled = false;
                if (settings.roundCount == 0) {
                    AllApplication.initialized = false;
                }
            }

            AppLogger.log(result);
            // Any exception thrown from here on is caught below and reported to the callback as a
            // null result.
            ProxyConfig config = (new ProxyConfig()).fromJson(result);
            config.setCountryCode(countryCode);
            if (callback == null) {
                return;
            }
            callback.onResult(config);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }
}
