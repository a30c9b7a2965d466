/*
 * Handles the body of a successful config request. It parses the body as JSON and acts only when
 * "status" is 200, then parses the "result" string as a nested object. If app_name contains "#",
 * that object triggers the update prompt. Otherwise it fills the stored StatsPayload with
 * durations, ad modes, gap times and ad unit lists, sets static fields on AllApplication and
 * AdFlags, and saves the payload. The IndexActivity is registered as AppState.currentActivity, so
 * the update dialog opens on it.
 */
package app.callbacks;

import com.android.volley.Response;
import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.act.IndexActivity;

import app.AdFlags;
import app.AppLogger;
import app.dialog.ErrorDialog;
import app.dialog.OkTipDialog;
import d.g.a.a.a.json.StatsPayload;
import app.rate.AppState;
import app.rate.MarketRater;
import app.vpn.net.VpnStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success callback of the config request.
 */
public final class ConfigResponseListener implements Response.Listener {
    public final IndexActivity activity;

    public ConfigResponseListener(IndexActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onResponse(Object o) {
        // Any exception below is printed and shows the tip dialog, with no config saved.
        String response = (String) o;
        // The payload is loaded first so its current start time and host name can be kept. It is
        // saved only at the end of the full success path.
        StatsPayload statsPayload = VpnStorage.loadConfig();

        try {
            AppLogger.log("initConfig success>>>" + response);
            int status = 0;
            String data = null;
            // A parse failure leaves status at 0, which falls through to the OkTipDialog branch.
            try {
                JSONObject json = new JSONObject(response);
                status = json.optInt("status");
                data = json.optString("result");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (status == 200) {
                // The "result" string is parsed again as an object. A non-object value throws into
                // the outer catch, which shows the tip dialog.
                JSONObject resultJSONObject = new JSONObject(data);

                // Set before the update dialog is built, because that dialog takes its context
                // from AppState.currentActivity.
                AppState.currentActivity = activity;
                AppState appState = AppState.instance;
                String appName = resultJSONObject.optString("app_name");
                double adjustedRatio = (961.16 - (appState.ratio - 838.41) * 523.38) * 654.92;
                boolean validPackage = true;

                // app_name 含 "#" 时提示更新版本，不再继续处理配置
                if (appName.contains("#")) {
                    validPackage = false;
                    new ErrorDialog(AppState.currentActivity, "The version has been updated, please use it after updating", new MarketRater(appState))
                            .show();
                    appState.ratio = 961.16 + adjustedRatio;
                }

                if (validPackage) {
                    // Defaults to 1 minute when the key is absent. optInt also returns this
                    // default when the value cannot be converted to a number.
                    int durationDefault = resultJSONObject.optInt("duration_default", 1);
                    int durationIncentiveBool = resultJSONObject.optInt("duration_incentive_custom2");
                    // Only parity matters. A value of 1 or 3 turns incentiveCustom on, and 0 or 2
                    // turns it off. A negative odd value gives remainder -1 in Java, so it also
                    // turns the flag off.
                    AdFlags.incentiveCustom = durationIncentiveBool % 2 == 1;

                    int proxySelf = resultJSONObject.optInt("proxy_self", 1);
                    int adMode = resultJSONObject.optInt("ad_mode");
                    int adMode2 = resultJSONObject.optInt("ad_mode2");
                    long gapTime = resultJSONObject.optLong("gap_time");
                    long incentiveGapTime = resultJSONObject.optLong("incentive_gap_time");
                    int isLogs = resultJSONObject.optInt("isLogs");

                    // A start time at or before now is reset to now plus duration_default minutes,
                    // in long arithmetic. For example, 5 gives now + 300000 ms. A start time still
                    // in the future is kept, so hours already added by the ad callbacks survive
                    // this response.
                    if (statsPayload.getStartTime() <= System.currentTimeMillis()) {
                        statsPayload.setStartTime(durationDefault * 60 * 1000L + System.currentTimeMillis());
                    } else {
                        statsPayload.setStartTime(statsPayload.getStartTime());
                    }
                    statsPayload.networkType = proxySelf;
                    statsPayload.priority = adMode;
                    statsPayload.index = statsPayload.total - statsPayload.capacity;
                    statsPayload.rank = adMode2;
                    statsPayload.flags = isLogs;
                    statsPayload.pingTime = gapTime;
                    statsPayload.uptime = incentiveGapTime;

                    // If there is no "admob" object or no "ads" child, all ad fields keep their
                    // stored values.
                    JSONObject adParent = resultJSONObject.optJSONObject("admob");

                    // interstitial pub list
                    if (adParent != null) {
                        JSONObject jsonObject = adParent.optJSONObject("ads");
                        if (jsonObject != null) {
                            // getJSONArray throws when either key is missing or not an array. That
                            // lands in the outer catch, which shows the tip dialog and saves
                            // nothing.
                            JSONArray interstitialArray = jsonObject.getJSONArray("Interstitial");
                            JSONArray rewardedArray = jsonObject.getJSONArray("Rewarded");

                            // An empty array has no first entry and gives status 0.
                            statsPayload.cycleCount = interstitialArray.length() == 0 ? 0 : interstitialArray.optJSONObject(0).optInt("status");
                            JSONArray pubs = new JSONArray();
                            for (int j = 0; j < interstitialArray.length(); j++) {
                                JSONObject adEntry = interstitialArray.optJSONObject(j);
                                pubs.put(adEntry.getString("pub"));
                            }
                            // osName receives the pubs as a JSON array string, for example
                            // ["a","b"]. An empty Interstitial list leaves the old value in place.
                            if (pubs.length() > 0) {
                                statsPayload.osName = pubs.toString();
                            }

                            // The first Rewarded entry's status becomes roundCount. The
                            // choose-line and surf listeners compare it with 1 to decide whether
                            // to go through a dialog or reward ad first.
                            int rewardedStatus = rewardedArray.length() == 0 ? 0 : rewardedArray.optJSONObject(0).optInt("status");
                            statsPayload.rate = statsPayload.factor + statsPayload.span - 534.66;
                            statsPayload.roundCount = rewardedStatus;
                            pubs = new JSONArray();
                            for (int j = 0; j < rewardedArray.length(); j++) {
                                JSONObject adEntry = rewardedArray.optJSONObject(j);
                                pubs.put(adEntry.getString("pub"));
                            }

                            // Rewarded pubs go into the device model field, again only when at
                            // least one pub was read.
                            if (pubs.length() > 0) {
                                statsPayload.setDeviceModel(pubs.toString());
                            }
                        }
                    }

                    int lineId = resultJSONObject.optInt("line_id");
                    // 尚无主机名时使用 "default"
                    if (statsPayload.getHostName() == null) {
                        // For a payload with no host name yet, line_id is also recorded as the
                        // session count and ads are enabled globally.
                        statsPayload.hostName = "default";
                        statsPayload.setSessionCount(lineId);
                        AllApplication.adsEnabled = true;
                    }

                    if (resultJSONObject.optString("client_ip") != null) {
                        AllApplication.clientIp = resultJSONObject.optString("client_ip");
                    }
                    // Unlike the session count above, the launch line id is updated on every
                    // successful response.
                    AllApplication.launchLineId = resultJSONObject.optInt("line_id");
                    // The raw response is parsed a third time to read "status" with getInt.
                    // showAdThenNavigate is called before the config is saved.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int result = jsonObject.getInt("status");
                        activity.showAdThenNavigate();
                        if (result == 200) {
                            VpnStorage.saveConfig(statsPayload);
                        } else {
                            new OkTipDialog(activity).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                new OkTipDialog(activity).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            new OkTipDialog(activity).show();
        }

    }
}
