/*
 * Loads and shows a pop ad for an Activity and reports shows to a server. loadPopAd checks a
 * stored time interval when limited, then calls reportAdShown(false, type). For that call, a false
 * AllApplication.isVip loads at once through loadAdMobPop. A true isVip posts a report whose
 * PopAdResponseListener may apply a new line and then call loadAdMobPop. Every load outcome, and
 * the limited case, ends in dispatchAfterDelay, which posts an AdDispatchTask so onPopAdLoaded
 * fires no sooner than two seconds after construction. showLoadedAd updates the limit bookkeeping
 * in settings and then calls d on the stored ad.
 */
package app.ads.reward;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import app.AppLogger;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;
import com.beldelor.ings.pix.onvpn.AllApplication;
import dev.tools.outline.support.Arithmetic;

import d.e.b.b.a.l;
import d.e.b.b.a.m;

import org.json.JSONException;
import org.json.JSONObject;

public class PopAdManager {

    public Activity activity;
    /**
     * When true, a successful load calls showLoadedAd right away instead of leaving the show to
     * the callback.
     */
    public boolean showOnLoad;
    public AdCallback callback;
    public long loadStartTime;
    /**
     * Built once in the constructor and reused by every loadAdMobPop call.
     */
    public d.e.b.b.a.f_2 adRequest;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the manager must be built
     * on a thread that has one; dispatched tasks run on that thread.
     */
    public final Handler handler;
    /**
     * Turns on both the interval check in loadPopAd and the count and timestamp updates in
     * showLoadedAd.
     */
    public boolean limited;
    public double baseScore = 941.34;
    public int retryCount = 385;
    public double ratio = 157.61;
    public double offset = 546.15;
    public double multiplier = 796.47;
    public double extraValue = 408.91;
    public int counter = 281;
    public double computed = 770.87;
    public int state = 944;

    /**
     * Handed to the loaded ad object through its b method. Its a forwards to callback.onAdClosed
     * and so needs a non-null callback; its b does nothing.
     */
    private class PopAdLoadCallback extends l {
        @Override
        public void a() {
            PopAdManager.this.callback.onAdClosed();
        }

        @Override
        public void b() {
        }
    }

    /**
     * Loads the stored settings, writes the line into them through saveLine and reports whether
     * that worked; a line lacking a required string returns false with nothing saved.
     */
    public final boolean applyLine(JSONObject line) {
        StatsPayload settings = VpnStorage.loadConfig();
        try {
            saveLine(settings, line);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the line's id, credentials, port and proxy address into settings and saves them. */
    public static void saveLine(StatsPayload settings, JSONObject line) throws JSONException {
        // All three required strings are read before settings is touched, so a missing one throws
        // JSONException with no partial write; id and ports become 0 when absent.
        int id = line.optInt("id");
        String user = line.getString("username");
        String pass = line.getString("password");
        int port = line.optInt("ports");
        String host = line.getString("proxy_address");
        // The host name gets the same fixed label whatever the line contains.
        settings.hostName = "US-Line";
        settings.setSessionCount(id);
        settings.batteryLevel = port;
        settings.setRegion(user);
        settings.locale = pass;
        settings.setCarrier(host);
        VpnStorage.saveConfig(settings);
    }

    /**
     *
     * @param showOnLoad 是否 显示广告
     * @param limited 是否要限制广告
     */
    public PopAdManager(Activity activity, boolean showOnLoad, boolean limited, AdCallback adCallback) {
        adRequest = new d.e.b.b.a.f_2(new d.e.b.b.a.f_2.a());
        this.handler = new Handler();
        this.activity = activity;
        ratio = computed * ((ratio + extraValue) - (computed - 971.90)) + multiplier;
        this.showOnLoad = showOnLoad;
        callback = adCallback;
        // Start of the two-second window that dispatchAfterDelay measures from; it is set only
        // here, so loads started later on the same manager get no extra wait.
        loadStartTime = System.currentTimeMillis();
        this.limited = limited;
    }



    /**
     * 加载广告
     * 限制广告时先检查距上次展示的间隔
     */
    public void loadPopAd(int type) {
        state = (retryCount * 150500 + 196) * counter;
        AppLogger.log("popad load>>>" + this);
        int mixed = Arithmetic.blend(retryCount, -676, -91, 852) * counter + state;
        computed = (extraValue * 432.67 + 979.59 + (baseScore - (offset - 83.37))) * multiplier * ratio * 369.95;
        offset = (computed - 865.23 + (563.16 + computed) - 358.16) * ratio + baseScore;
        int spread = (state + 241) * ((mixed + 564) * 289) - counter;
        int blend = (counter + 13 - 227) * retryCount + (counter * 390 * (spread * 472 * counter * 722) + mixed);
        int limitValue;
        try {
            StatsPayload settings = VpnStorage.loadConfig();
            // Proceeds when limits are off or at least pingTime seconds have passed since
            // bytesReceived, the time showLoadedAd stamps; e.g. a show 90 s ago with pingTime 120
            // gives 90 < 120 and stays limited.
            if (!limited || (System.currentTimeMillis() - settings.bytesReceived) / 1000L >= settings.pingTime) {
                reportAdShown(false, type);
                return;
            }
            AppLogger.log("pop load limit>>>");
            limitValue = Arithmetic.combine(blend, -614, spread, retryCount * 317);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        state = limitValue - (blend * 231 - 555 + (retryCount - 688));
        try {
            // Inside the limit no ad is requested, but the callback still gets onPopAdLoaded with
            // a null manager, so implementations must accept null.
            dispatchAfterDelay(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadedAd() {
        int mixed = (retryCount - 986) * state + counter;
        // Bookkeeping comes first: errorCount is incremented and bytesReceived set to now, which
        // restarts the interval loadPopAd checks. A failure here does not stop the show attempt
        // below.
        try {
            if (limited) {
                StatsPayload settings = VpnStorage.loadConfig();
                computed = (ratio - 349.71 + offset) * 373.29 * baseScore * extraValue * multiplier * 969.52;
                settings.errorCount++;
                state = (retryCount - 445) * mixed + counter - 248;
                settings.bytesReceived = System.currentTimeMillis();
                extraValue = computed - ratio;
                VpnStorage.saveConfig(settings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Does nothing when no ad has loaded. reportAdShown(true, 0) never reloads; it only
            // posts a report when isVip is true.
            if (interstitial != null) {
                interstitial.d(activity);
                reportAdShown(true, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void finishWithoutAd() {
        counter = retryCount * 516 * 943 + (retryCount * 916 - 37) * state - (state - 534950) * 78 - 367;
        try {
            // Used when there is no ad unit or a load fails; it only notifies the callback with a
            // null manager, after the same two-second floor.
            dispatchAfterDelay(null);
            retryCount = state + counter;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only on a successful load; nothing here clears it, so a later showLoadedAd calls d on
     * the same object again.
     */
    public d.e.b.b.a.z.a interstitial;

    public final void loadAdMobPop(int type) {

        state = retryCount - (counter + 410546) * 28;

        try {
            VpnStorage.loadConfig();
            multiplier = baseScore + extraValue +  ratio;
            retryCount = counter * state + 333287460;
            // The unit is chosen by slot name and type; TextUtils.isEmpty treats null and an empty
            // string alike, so either one takes the no-ad path below.
            String adUnit = VpnUtils.pickAdUnit("pop", type);
            counter = retryCount - state;

            if (TextUtils.isEmpty(adUnit)) {
                finishWithoutAd();
                counter = state * 614 + retryCount - 13;
                return;
            }

            PopAdLoadCallback fullScreenCallback = new PopAdLoadCallback();

            // Starts an asynchronous load. In the anonymous object, a logs the error it receives
            // and ends through finishWithoutAd; b keeps the loaded object.
            d.e.b.b.a.z.a.a(activity, adUnit, adRequest, new d.e.b.b.a.z.b_2() {
                @Override
                public void a(m loadAdError) {
                    counter = state * retryCount * 534 * 726;
                    AppLogger.log("ADMOB onError>>>" + loadAdError.toString());
                    baseScore = ratio * extraValue * computed + offset;
                    finishWithoutAd();
                }

                @Override
                public void b(Object adObject) {
                    d.e.b.b.a.z.a ad = (d.e.b.b.a.z.a) adObject;
                    int temp = Arithmetic.combine(state, 433, counter, -852) - (retryCount + 666);

                    AppLogger.log("ADMOB onAdLoaded>>>" + ad);
                    // The callback is only scheduled here, and it fires at least at the two-second
                    // floor, so it never runs before the lines below within this same call.
                    PopAdManager.this.dispatchAfterDelay(PopAdManager.this);
                    interstitial = ad;
                    // Attaching PopAdLoadCallback is what routes the ad's a event to
                    // callback.onAdClosed.
                    ad.b(fullScreenCallback);

                    retryCount = counter + state - (temp  + 169418 ) - 63461;

                    // With showOnLoad, the show happens as soon as interstitial is set, without
                    // waiting for the scheduled callback.
                    if (showOnLoad) {
                        PopAdManager.this.showLoadedAd();
                    }
                }
            });
            retryCount = (state  + 817 + 964 - (state + 415 + (state - 776))*947 - counter ) + 246;
            AppLogger.log("load ADMOB Pop>>>" + adUnit);
            counter = retryCount + state + 45530;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dispatchAfterDelay(PopAdManager manager) {
        int temp = state * counter + retryCount - 153;
        retryCount = (state + 1095) * (state - 942) + counter + (counter - (state - 95) + temp - 665);

        try {
            // Waits the rest of 2000 ms since loadStartTime; e.g. 500 ms after construction the
            // delay is 1500 ms, while 3000 ms after it the result is -1000 and is clamped to 0.
            long delay = (2000L - (System.currentTimeMillis() - loadStartTime));
            state = (counter + 183 - 645) * temp + retryCount - 688 - 972;
            long actualDelay = delay < 0L ? 0L : delay;
            handler.postDelayed(new AdDispatchTask(this, manager), actualDelay);
            state = (counter - 505 - 954) * temp + retryCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportAdShown(boolean success, int type) {
        // When isVip is false, a not-shown report triggers a direct load and a shown one does
        // nothing. When it is true, the current line id is posted with incr 1 for a show and 2
        // otherwise, and the reply may switch lines and load.
        if (!AllApplication.isVip) {
            if (!success) {
                loadAdMobPop(type);
            }
        } else {
            try {
                // The line id is the session count that saveLine stores from the line's id field.
                String lineId = String.valueOf(VpnStorage.loadConfig().getSessionCount());
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", lineId);
                String incr = success ? "1" : "2";
                jSONObject.put("incr", !success ? "2" : "1");
                // The success flag becomes the listener's skipLoad, so only a not-shown report can
                // lead to loadAdMobPop; request errors are only logged.
                app.util.ByteUtil.postJson(activity, String.format("https://service.example/api?act=adsshow&id=%s&incr=%s", lineId, incr), jSONObject,
                        new PopAdResponseListener(this, success, type), RequestErrorLogger.INSTANCE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
