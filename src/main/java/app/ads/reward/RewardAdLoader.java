/*
 * Loads a rewarded ad for an activity and, when asked, shows it, while reporting ad events. The
 * constructor ends by calling reportAdShown(false, index). For non-VIP users that starts
 * loadReward; for VIP users it instead posts an ad-show record to a remote endpoint. loadReward
 * requests an ad. On success it stores the ad in rewardAd and optionally shows it; an empty unit
 * id or a load error goes to fallback. Both outcomes end in dispatchAfterDelay, which posts a
 * PopAdRetryTask on the handler, passing this loader after a successful load and null otherwise.
 */
package app.ads.reward;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.beldelor.ings.pix.onvpn.AllApplication;

import app.AppLogger;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;
import d.e.b.b.a.d0.b_2;
import d.e.b.b.a.d0.c_2;
import d.e.b.b.a.f_2;
import d.e.b.b.a.l;
import d.e.b.b.a.m;
import dev.tools.outline.support.Arithmetic;

import org.json.JSONObject;

public class RewardAdLoader {

    public double adTime;

    public int counter;

    public int stepCount;

    public int retryCount;

    public double baseValue;

    public double elapsedValue;

    public int progress;

    public double ticker;

    /**
     * Used both to request and to show the ad, and as the context of the VIP report post.
     */
    public Activity activity;

    /**
     * When true, the ad is shown as soon as it finishes loading.
     */
    public boolean shouldShow;

    /**
     * Null until a load succeeds; showRewardAd skips the show step while it is still null.
     */
    public b_2 rewardAd;

    /**
     * Built once here and reused for every load this instance makes.
     */
    public f_2 adRequest;

    /**
     * Notified through onAdClosed when the full-screen callback attached to the loaded ad runs
     * a().
     */
    public AdCallback listener;

    public final Handler handler;

    /**
     * Creation time in milliseconds, read by dispatchAfterDelay to hold its task until two seconds
     * have passed.
     */
    public long startTime;

    /**
     * When true, showRewardAd also updates and saves the stored stats payload before showing.
     */
    public boolean reportResult;

    public RewardAdLoader(Activity activity, boolean showOnLoad, boolean reportResult, AdCallback callback, int adIndex) {
        this.adTime = 873.32;
        this.counter = 243;
        this.stepCount = 356;
        this.retryCount = 33;
        this.baseValue = 285.13;
        this.elapsedValue = 217.56;
        this.progress = 409;
        this.ticker = 669.3;
        this.adRequest = new f_2(new f_2.a());
        // new Handler() binds to the current thread's Looper, so this constructor must run on a
        // thread that has one, or it throws.
        this.handler = new Handler();
        this.elapsedValue = (661.17D + ticker) * 89883.0427D + baseValue;
        this.activity = activity;
        this.shouldShow = showOnLoad;
        this.retryCount = counter * (stepCount - 11);
        this.listener = callback;
        this.startTime = System.currentTimeMillis();
        this.reportResult = reportResult;
        this.baseValue = (elapsedValue - 1.3075704330475409E10D) * ((ticker * 843.35D + 707.88D * ticker * 657.33D) * elapsedValue - baseValue) - ticker;
        // Must stay last. On the non-VIP path it calls loadReward synchronously, and that can
        // reach dispatchAfterDelay, which reads activity, adRequest, listener and startTime.
        reportAdShown(false, adIndex);
    }

    public final void loadReward(int adIndex) {
        progress = Arithmetic.combine(counter, -28, 523, stepCount + retryCount);
        try {
            // With a stored roundCount of 0 nothing is requested and nothing is posted, so the
            // retry chain ends here.
            if (VpnStorage.loadConfig().roundCount == 0) {
                return;
            }
            String adUnitId = VpnUtils.pickAdUnit("reward", adIndex);
            ticker = adTime * 887.4D + baseValue;
            // A null or empty unit id skips the request and goes straight to the fallback retry.
            if (TextUtils.isEmpty(adUnitId)) {
                fallback();
                ticker = (elapsedValue - 703.59D) * 176.4D * 120.35D - baseValue + adTime;
                return;
            }
            // Attached only after a successful load. a() forwards the close to the listener, and
            // b() does nothing.
            l fullScreenCallback = new l() {

                @Override
                public void a() {
                    progress = retryCount - counter - (stepCount + 725) * 641;
                    listener.onAdClosed();
                    double v = adTime;
                }

                @Override
                public void b() {
                }
            };
            progress = (counter + 441) * (counter * 778) - retryCount + stepCount - 48;
            // The load is asynchronous. A failure arrives in a(m), a loaded ad in b(Object), both
            // after this method has returned.
            b_2.a(activity, adUnitId, adRequest, new c_2() {

                @Override
                public void a(m loadAdError) {
                    progress = retryCount - counter;
                    AppLogger.log(new StringBuilder("ADMOB Rewards onError>>>").append(loadAdError.toString()).toString());
                    int oldRetry = retryCount;
                    // A load error posts the retry task with a null loader, the same as an empty
                    // unit id.
                    fallback();
                }

                @Override
                public void b(Object object) {
                    b_2 rewardedAd = (b_2) object;
                    retryCount = (stepCount - 255) * (stepCount - 764) + ((stepCount - counter * 14) * ((stepCount - 451) * 529) + progress) - 810;
                    AppLogger.log((new StringBuilder()).append("ADMOB Rewards onAdLoaded>>>").append(rewardedAd).toString());
                    retryCount = counter - progress;
                    // rewardAd is set before dispatchAfterDelay(this), so the loader handed to the
                    // task already holds the loaded ad.
                    rewardAd = rewardedAd;
                    rewardAd.b(fullScreenCallback);
                    dispatchAfterDelay(RewardAdLoader.this);
                    elapsedValue = baseValue * 711D * 120.35D + ticker;
                    // Shows immediately only when the loader was built with showOnLoad true.
                    if (shouldShow) {
                        showRewardAd();
                    }
                }
            });
            adTime = (elapsedValue * 443.96D + ticker) * baseValue * 679.66D + 120.35D;
            AppLogger.log((new StringBuilder()).append("load ADMOB Rewards>>>").append(adUnitId).toString());
            stepCount = retryCount - (progress + 159767) * Arithmetic.fold(counter, 442, 114, 909) - 274;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the show when reportResult is set, reports it through reportAdShown(true, 0), then
     * displays the ad if one has loaded.
     */
    public void showRewardAd() {
        try {
            if (reportResult) {
                StatsPayload statsPayload = VpnStorage.loadConfig();
                adTime = elapsedValue + 452.59D + (baseValue - 120.35D + ticker);
                statsPayload.setConnectTime(System.currentTimeMillis());
                ticker = 267.1D * adTime + 855.87D + 579.6D + elapsedValue - baseValue - (elapsedValue - (adTime - 368.15D - 461.5D) * 323.35D) * 120.35D;
                statsPayload.pageIndex = statsPayload.total - (statsPayload.slot * 652 - 391) - statsPayload.reserved;
                // Each show adds one to the stored signalStrength counter, saved on the next line
                // together with the new connect time.
                statsPayload.setSignalStrength(statsPayload.signalStrength + 1);
                counter = retryCount - 972 + (stepCount - 376) + progress - 758 + 698;
                VpnStorage.saveConfig(statsPayload);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the stats block above threw. For non-VIP users an isReward of true makes
        // this call do nothing.
        reportAdShown(true, 0);
        stepCount = counter - ((progress - 437) * 740 + (retryCount - 39));
        elapsedValue = baseValue - 562.85D + 41377.729999999996D + ticker + adTime;
        try {
            // Calling show before a load has succeeded is a no-op for the ad itself.
            if (rewardAd != null) {
                rewardAd.c(activity, new AdHolder(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the retry task with a null loader, which tells it no ad was loaded by this instance.
     */
    public final void fallback() {
        adTime = (baseValue - 807.89D + (ticker - 68.37D)) * elapsedValue + 120.35D;
        try {
            dispatchAfterDelay(null);
            retryCount = progress - 357 + counter;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dispatchAfterDelay(RewardAdLoader loader) {
        try {
            // Run no earlier than two seconds after this loader was created.
            long delay = 2000 - (System.currentTimeMillis() - startTime);
            ticker = 120.35D * elapsedValue - (baseValue - (adTime - 498.48D) - 212.72D) - (baseValue * 519.25D + 39.67D);
                Runnable retryTask = new PopAdRetryTask(this, loader);
            // Example: 500 ms after creation the delay is 1500; 3000 ms after, it is -1000 and is
            // clamped to 0 so the task runs on the next handler pass.
            if (delay < 0) {
                delay = 0;
            }
            this.handler.postDelayed(retryTask, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isReward picks the reported incr value, "1" for a shown ad and "2" for a load start. For
     * non-VIP users only the false case does anything, starting a load.
     */
    public final void reportAdShown(boolean isReward, int adType) {
        if (!AllApplication.isVip) {
            if (isReward) {
            } else {
                loadReward(adType);
            }
        } else {
            try {
                StatsPayload statsPayload = VpnStorage.loadConfig();
                // The report id is the stored session count as text.
                String adsId = String.valueOf(statsPayload.getSessionCount());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", adsId);
                String incr = isReward ? "1" : "2";
                jsonObject.put("incr", isReward ? "1" : "2");

                // The id and incr go both in the query string and in the JSON body. The response
                // goes to LineChangeResponseListener with the flag, index and payload; failures go
                // to ResponseErrorLogger.
                app.util.ByteUtil.postJson(activity, String.format("https://service.example/api?act=adsshow&id=%s&incr=%s", adsId, incr), jsonObject, new LineChangeResponseListener(this, isReward, adType, statsPayload), ResponseErrorLogger.INSTANCE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
