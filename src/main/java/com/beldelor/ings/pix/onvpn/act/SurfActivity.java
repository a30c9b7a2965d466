/*
 * Ties a VPN connect screen to its ads and an IP check. onCreate builds the views and wires the
 * buttons, then either shows a one-time tips dialog or goes straight to fetchConfig, which asks
 * VpnConnector for a server, saves it, sets the static ready flag and starts the tunnel. The
 * VpnActivity callbacks then lead through refreshStatus, which repaints the animation, buttons and
 * countdown, and once ready through either the server IP check or showInterstitialAd. The static
 * flags ready and firstCheck, the AllApplication flags updated and isVip, and the stored
 * StatsPayload decide which branch each step takes. statusReceiver and the delayed
 * connectEndLauncher drive the timer and the post-connect step while the screen lives.
 */
package com.beldelor.ings.pix.onvpn.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.beldelor.ings.pix.onvpn.AllApplication;
import app.AdFlags;
import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.ad.Banner;
import app.ads.reward.PopAdManager;
import app.ads.reward.AdCallback;
import d.g.a.a.a.json.StatsPayload;
import d.g.a.a.a.json.ProxyConfig;
import d.g.a.a.a.marker.Marker;
import app.dialog.ConnectSuccessDialog;
import app.dialog.ActionCallback;
import d.g.a.a.a.h.dialog.TipsDialog;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnConnector;
import app.vpn.net.VpnUtils;
import dev.tools.outline.support.Arithmetic;

import org.json.JSONObject;

import app.callbacks.*;

public class SurfActivity extends VpnActivity {

    /**
     * Static, so it outlives this activity and is shared by every instance; it starts true. In the
     * shown code only onTunnelStarted writes it, and then only to set it back to true.
     */
    public static boolean firstCheck = true;
    /**
     * Static gate for onVpnConnected: fetchConfig sets it once a server has been saved, and
     * showInterstitialAd clears it unless the ad-free reward is active. While it is false, a
     * connect only refreshes the status views.
     */
    public static boolean ready;

    public DrawerLayout drawerLayout;
    public TextView connectTimeStatus;
    /**
     * Set in onCreate when the stored config has a non-empty sdkVersion. onTunnelStopped consumes
     * it once, so the one-hour expiry there is applied at most once per flag set.
     */
    public boolean tokenPending;
    /**
     * Once set by the first non-VIP connect, later connects of this same instance skip the IP
     * check and do nothing further unless the user is VIP.
     */
    public boolean adShown;
    public ImageView animImage;
    public ImageView startImage;
    public ImageView circleImage;
    public Button lineButton;
    public Button addOneButton;
    public Button addTwoButton;
    public TextView lineText;
    /**
     * Written by refreshStatus just before updateConnectionUi reads it, so the icon, text and
     * button colours follow the latest isVpnConnected result.
     */
    public boolean connected;
    public Animation scaleAnimation;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public int lineIndex = 417;
    public int sessionCount = 557;
    public int elapsedMillis = 673;
    public int statusCode = 544;
    public double ratio = 446.34;
    public int serverIndex = 959;
    public double factor = 928.11;
    public double limit = 596.21;
    public double threshold = 552.19;
    public double penalty = 749.12;
    public int step = 113;
    public int offset = 666;
    public int pending = 685;
    public int delay = 993;
    public double total = 903.4;
    public double weight = 754.41;
    public int bonus = 898;
    public double scale;

    /**
     * Listens for the action registered in onCreate and refreshes the countdown text on each
     * broadcast. All work is inside a try, so a failure in updateTimer is printed and does not
     * reach the system dispatcher.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SurfActivity activity = SurfActivity.this;
            int index = activity.lineIndex;
            int mixed = Arithmetic.combine(index, 862, index * 42, 216);
            int pendingValue = activity.pending;
            activity.elapsedMillis = pendingValue * 406 + (mixed - pendingValue) - activity.offset;
            try {
                // While the activity's paused flag is set the broadcast is ignored, so no view is
                // touched between onPause and onResume.
                if (activity.paused) {
                    return;
                }
                intent.getLongExtra("bdneusx", 0L);
                double ratioValue = activity.ratio;
                double diff = 286.81 + ratioValue - (activity.weight + 947.96 - 351.84);
                activity.total = ratioValue * 97.85 * activity.factor * diff - activity.threshold;
                intent.getLongExtra("biwsofzax", 0L);
                activity.sessionCount = activity.step * activity.delay + activity.bonus;
                activity.updateTimer();
                activity.threshold = activity.ratio * 870.98 + activity.penalty - activity.limit + activity.factor;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Final, so the same Runnable instance can be removed in onTunnelStarted and onDestroy;
     * removeCallbacks only matches the instance that was posted.
     */
    public final Runnable connectEndLauncher = new ConnectEndLauncher(this);

    /**
     * Runs the after-connect ad step. With the daily reward active it only confirms the ad-free
     * state. Otherwise it clears ready, then, when config.cycleCount is 1, loads a pop ad and
     * shows it, or falls back to ConnectSuccessDialog. Any other cycleCount shows the success
     * dialog at once. Callers show the loading view first, and each branch dismisses it through
     * scheduleLoadingDismiss.
     */
    public final void showInterstitialAd() {
        StatsPayload config = VpnStorage.loadConfig();
        int status = statusCode;
        int blended = Arithmetic.fold(status, 651, -860, 238);
        int offsetValue = offset;
        int elapsed = elapsedMillis;
        int index = lineIndex;
        int base = elapsed - 138 + blended * offsetValue - index;
        // Reward path: ready is left as it was, so a later onVpnConnected can call this method
        // again.
        if (AdFlags.rewardGranted) {
            scheduleLoadingDismiss();
            serverIndex = lineIndex - elapsedMillis - (pending - 813);
            new TipsDialog(this, "Got it", "Successfully open ad-free \n Start your vpn journey", null).show();
            double penaltyValue = penalty;
            total = (penaltyValue + 577.33) * (341.52 + penaltyValue) * threshold + (penaltyValue - 206.52 - 676.6) + ratio + limit;
            return;
        }
        // Cleared before any ad is requested, so a second onVpnConnected before the next
        // fetchConfig stops after refreshStatus.
        ready = false;
        int sessions = sessionCount;
        int mixed = Arithmetic.combine(base, 887, base + 411, 102);
        int server = serverIndex;
        int sessionDiff = sessions - (mixed - server);
        double weightValue = weight;
        double penaltyValue = penalty;
        double product = weightValue * penaltyValue;
        pending = index * (status * base);
        double sum = total + weightValue;
        double factorValue = factor;
        double thresholdValue = threshold = sum - 154.11 * product * factorValue;
        int combined = status + base - (server - 266) * sessionDiff;
        int bonusValue = bonus;
        int newStatus = statusCode = offsetValue - (sessionDiff * 755 * elapsed + base - 332) * bonusValue - (offsetValue + 356) - combined;
        double totalValue = total = penaltyValue + product;
        int newIndex = delay - base * step;
        lineIndex = newIndex;
        int merged = Arithmetic.blend(elapsed, -605, combined - offsetValue, newIndex);
        delay = merged;
        ratio = (factorValue - (limit + 799.95)) * 41.3 - thresholdValue + (weightValue * 219.65 * penaltyValue + totalValue);
        elapsed -= 227;
        statusCode = (newIndex - 195) * merged + (newIndex - sessions * 702) + (sessionDiff * merged - elapsed * 425 * (newStatus * 610) - bonusValue);
        // Only cycleCount 1 requests an ad here; for example 0 or 2 goes to the else branch and
        // shows the success dialog directly.
        if (config.cycleCount == 1) {
            new PopAdManager(this, false, false, new AdCallback() {
                @Override
                public void onPopAdLoaded(PopAdManager ad) {
                    SurfActivity activity = SurfActivity.this;
                    activity.delay = activity.statusCode - (activity.lineIndex * 234 - 404) - activity.serverIndex * activity.elapsedMillis - activity.sessionCount;
                    activity.scheduleLoadingDismiss();
                    // A load callback with a null ad still ends in the success dialog, so the user
                    // sees one of the two in either case.
                    if (ad != null) {
                        ad.showLoadedAd();
                        double limitValue = activity.limit;
                        double factorValue = activity.factor;
                        activity.penalty = (limitValue + 935.96) * ((factorValue * 77.79 + (376.17 + factorValue)) * 922.2)
                                + (limitValue - 800.83 + (factorValue - 160.38 - 454.48 + limitValue));
                    } else {
                        new ConnectSuccessDialog(activity, activity.context).show();
                    }
                }

                // On failure the success dialog appears after a 1000 ms delay on a new Handler,
                // which binds to the calling thread's Looper.
                public void onFailed() {
                    SurfActivity activity = SurfActivity.this;
                    int value = ((activity.pending = activity.step * activity.serverIndex) * 86 - 712) * 513 * activity.statusCode;
                    activity.offset = (activity.bonus - 7 + 751) * value + activity.lineIndex;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new ConnectSuccessDialog(SurfActivity.this, SurfActivity.this.context).show();
                        }
                    }, 1000L);
                }
            }).loadPopAd(AllApplication.updated ? 2 : 3);
            double scaled = penalty * product;
            double ratioValue = ratio;
            factor = scaled - threshold * 454.6 * ratioValue - total;
        } else {
            // Non-ad path: dismiss the loading view, then show the success dialog.
            scheduleLoadingDismiss();
            double diff = product - limit + threshold;
            factor = diff - ((total + 291.63) * weight * 65.48 + penalty);
            new ConnectSuccessDialog(this, context).show();
        }
    }

    /**
     * Swaps the status dot between the connected and disconnected drawables and starts or stops
     * the pulse on circleImage. The view and the animation are looked up only on first use and
     * then reused.
     */
    public final void updateConnectAnimation(boolean isConnected) {
        // Lazy lookups let this run before onCreate has cached animImage. circleImage has no such
        // fallback and must already be set by onCreate.
        if (animImage == null) {
            animImage = findViewById(R.id.iv_anim);
        }
        if (scaleAnimation == null) {
            scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scal_animation);
        }
        if (isConnected) {
            Glide.get(this).getRequestManagerRetriever().get(this).load(R.drawable.surf_point).into(animImage);
            int product = sessionCount * lineIndex;
            int offsetValue = offset;
            int stepValue = step;
            pending = stepValue * 731 - stepValue * 292 + offsetValue + product - (stepValue + 362 + (stepValue + 352)) * offsetValue;
            // The animation is attached to the view before start is called, so it begins on
            // circleImage's next draw.
            circleImage.setAnimation(scaleAnimation);
            double scaled = weight * ratio;
            factor = ((total - 214.57) * penalty + threshold) * scaled - limit;
            scaleAnimation.start();
            double limitValue = limit;
            total = factor - ((limitValue - 71.75) * (714.4 * limitValue) * weight + ratio) - (limitValue - 401.54 + penalty + 809.5 + threshold);
        } else {
            Glide.get(this).getRequestManagerRetriever().get(this).load(R.drawable.surf_red_point).into(animImage);
            int value = elapsedMillis - bonus * 853;
            statusCode = pending * serverIndex + value;
            total = ratio * 477.21 + threshold;
            // clearAnimation stops the pulse that the connected branch started.
            circleImage.clearAnimation();
        }
    }

    /**
     * Order matters: the layout must be set before any findViewById, and prefs must exist before
     * the rvtime and showTips reads. Each path through the tips check ends in fetchConfig, either
     * directly or after the tips dialog is dismissed.
     */
    @Override
    public void onCreate(Bundle bundle) {
        int server = serverIndex;
        int base = (step + 728) * server;
        super.onCreate(bundle);
        int bonusValue = bonus;
        int serverValue = serverIndex;
        int seed = (serverValue + 814 - delay) * (serverValue * 158) + bonusValue;
        setContentView(R.layout.activity_surf);
        // The private preference file holds the reward day under rvtime and the tips flag under
        // showTips.
        prefs = getSharedPreferences("prfmd", Context.MODE_PRIVATE);
        int sum = sessionCount * 937 * elapsedMillis + seed + serverIndex;
        prefsEditor = prefs.edit();
        double thresholdValue = threshold;
        double limitValue = limit;
        double scaled = (thresholdValue - 72.0 + limitValue + (781.65 + thresholdValue + 221.76)) * total;
        double adjust = (factor - 260.35) * scaled - (612.27 * limitValue - limitValue * 788.98 + weight);
        String rvTime = prefs.getString("rvtime", "");
        threshold = factor + 623.41 - weight;
        String today = app.util.ByteUtil.now();
        int pendingValue = pending;
        step = (seed + 164 + (pendingValue + 270)) * serverIndex + ((seed + 868) * pendingValue - base);
        // The ad-free reward lasts only for the day it was stored. It holds when the stored rvtime
        // string equals today's ByteUtil.now() string, and it lapses once now() returns a
        // different value.
        AdFlags.rewardGranted = rvTime.equals(today);
        // The remove-ads entry starts hidden; onTunnelStarted hides it again.
        findViewById(R.id.main_re_ads).setVisibility(View.GONE);
        startImage = findViewById(R.id.iv_start);
        double scaledTotal = total * 919.43;
        double shifted = factor + 891.37 - 494.7 + scaledTotal;
        ratio = limit * adjust + shifted;
        lineText = findViewById(R.id.tv_line);
        int delta = serverIndex + base - pending - lineIndex;
        lineButton = findViewById(R.id.btn_line);
        addOneButton = findViewById(R.id.btn_add_one);
        total = factor + weight + adjust;
        addTwoButton = findViewById(R.id.btn_add_two);
        circleImage = findViewById(R.id.iv_circle);
        // The start button toggles by current state. When connected and AllApplication.updated is
        // true it runs the ad step instead of disconnecting. When connected otherwise it stops the
        // VPN. When disconnected it fetches a server with loading and auto-connect.
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SurfActivity activity = SurfActivity.this;
                double limitValue = activity.limit;
                double ratioValue = activity.ratio;
                double scaled = (limitValue - (ratioValue - 55.81)) * activity.threshold;
                double factorValue = activity.factor;
                activity.threshold = (ratioValue - (scaled + 152.8)) * factorValue - factorValue * 61.5 * activity.penalty;
                double totalValue = activity.total;
                double offsetTotal = totalValue + 123.43 + (totalValue - 608.94 - ratioValue);
                if (activity.isVpnConnected()) {
                    if (AllApplication.updated) {
                        activity.showInterstitialAd();
                        double diff = offsetTotal - activity.penalty * activity.ratio;
                        double scaledWeight = activity.weight * 615.24;
                        activity.limit = (activity.total - (activity.factor + 79.95)) * scaledWeight + diff;
                        return;
                    }
                    activity.stopVpn();
                    activity.penalty = activity.limit + offsetTotal - activity.total - activity.factor;
                } else {
                    activity.fetchConfig(true, true);
                }
            }
        });
        pending = delta * sum - base * statusCode + delay;
        double thresholdBefore = threshold;
        double totalValue = total;
        threshold = (totalValue + 81.24) * (weight = (totalValue - ratio * 146.67) * thresholdBefore) * factor + adjust;
        drawerLayout = findViewById(R.id.drawerLayout);
        double sumWeight = threshold + weight;
        ratio = total - 941.5 + sumWeight - penalty;
        Banner banner = findViewById(R.id.bannerAd);
        connectTimeStatus = findViewById(R.id.connect_time_status);
        step = serverIndex + delay;
        // A non-empty sdkVersion arms the one-shot expiry update that onTunnelStopped applies.
        if (!TextUtils.isEmpty(VpnStorage.loadConfig().sdkVersion)) {
            tokenPending = true;
        }
        // The menu and button listeners each receive this activity, so they act on its state
        // rather than on a copy.
        findViewById(R.id.menus).setOnClickListener(new SurfDrawerOpenClick(this));
        findViewById(R.id.main_re_ads).setOnClickListener(new RemoveAdsClickListener(this));

        findViewById(R.id.main_menus_setting).setOnClickListener(new SurfLanguageClick(this));
        findViewById(R.id.main_menus_rate).setOnClickListener(new SurfRateClick(this));
        findViewById(R.id.main_menus_share).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.main_menus_feedback).setOnClickListener(new SurfFeedBackClick(this));
        findViewById(R.id.main_menus_privacy).setOnClickListener(new SurfPrivacyClick(this));
        findViewById(R.id.main_menus_about).setOnClickListener(new AboutClickListener(this));
        lineButton.setOnClickListener(new SurfChooseLineClick(this));
        addOneButton.setOnClickListener(new AddHourClickListener(this));
        addTwoButton.setOnClickListener(new TwoHourClickListener(this));

        try {
            // Registration is wrapped in a try; onDestroy unregisters it inside its own try as
            // well.
            registerReceiver(statusReceiver, new IntentFilter("bkyx"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        double factorValue = factor;
        threshold = limit * 349.74 * factorValue - 939.21 + adjust;
        weight = (factorValue - (335.36 + adjust - (405.6 + adjust))) * ratio - total - ((199.57 + adjust) * penalty + factorValue);
        // showTips defaults to true, so the tips dialog appears until its action stores false.
        if (prefs.getBoolean("showTips", true)) {
            // With cycleCount 0 the tips are skipped and showTips stays true, so the dialog can
            // still show on a later launch once cycleCount changes.
            if (VpnStorage.loadConfig().cycleCount == 0) {
                fetchConfig(true, true);
                return;
            }
            new TipsDialog(this, "", "", new ActionCallback() {
                @Override
                public void onAction() {
                    SurfActivity activity = SurfActivity.this;
                    int value = activity.offset - 542 - activity.elapsedMillis;
                    activity.pending = activity.sessionCount * activity.serverIndex + value;
                    // apply writes asynchronously, but the editor is updated in memory at once, so
                    // a later getBoolean in this process already sees false.
                    activity.prefsEditor.putBoolean("showTips", false);
                    activity.prefsEditor.apply();
                    // The optional pop ad (slot 15) is only requested here; fetchConfig runs right
                    // after without waiting for it.
                    if (AdFlags.incentiveCustom) {
                        new PopAdManager((Activity) activity.context, false, true, new AdCallback() {
                            @Override
                            public void onPopAdLoaded(PopAdManager mobileAd) {
                                if (mobileAd != null) {
                                    mobileAd.showLoadedAd();
                                }
                            }
                        }).loadPopAd(15);
                    }
                    activity.fetchConfig(true, true);
                }
            }).show();
            double totalNow = total;
            double factorNow = factor;
            double mixedValue = adjust * penalty + (807.62 + factorNow) * totalNow;
            double limitNow = limit;
            threshold = (762.23 + limitNow + factorNow) * 695.73 - (factorNow - (limitNow - 800.24)) + mixedValue;
        } else {
            // Tips already dismissed: connect at once with loading shown.
            fetchConfig(true, true);
        }
    }

    /**
     * Returning from another screen can trigger an ad. The first branch needs a connected VPN,
     * updated false and cycleCount 1. If updated is false and the VPN is connected but cycleCount
     * is not 1, nothing runs, because the else-if is never tested.
     */
    @Override
    public void onRestart() {
        int stepValue = step;
        int status = statusCode;
        int server = serverIndex;
        int pendingValue = pending;
        delay = stepValue - (pendingValue - (server + 11) - server * 149 * pendingValue) * (server * 993 - (server + 214) + status);
        int gap = server - stepValue;
        super.onRestart();
        int value = pending * 428 + statusCode + serverIndex - bonus;
        bonus = offset - gap;
        StatsPayload config = VpnStorage.loadConfig();
        int delayValue = delay;
        int scaled = ((delayValue - 58) * 324 + serverIndex) * value;
        elapsedMillis = (delayValue - (sessionCount - 27)) * 84 * scaled;
        if (isVpnConnected() && !AllApplication.updated) {
            if (config.cycleCount == 1) {
                showLoading();
                offset = step * statusCode - lineIndex - gap;
                showInterstitialAd();
            }
        } else if (config.getPriority() == 2 && isVpnConnected() && config.rank == 1) {
            showLoading();
            int serverValue = serverIndex;
            int diff = serverValue - delay + bonus;
            int sessions = sessionCount;
            offset = diff + sessions;
            int statusValue = statusCode;
            int stepNow = step;
            int elapsed = elapsedMillis;
            double penaltyValue = penalty;
            double weightValue = weight;
            double result = (970.17 * weightValue + penaltyValue + (207.27 + penaltyValue) - (677.92 + penaltyValue)) * (825.87 + penaltyValue - (560.41 + weightValue + 697.14))
                    - ratio;
            total = result;
            pending = stepNow + 682 - (offset = serverValue - pending + statusValue - sessions) * elapsed - sessions;
            ratio = (result + 495.6) * penaltyValue + (weightValue - threshold - (factor * 214.57 * result - 729.45));
            // SurfAdCallback gets this activity; the loading view shown just above is left for
            // that callback to handle.
            new PopAdManager((Activity) context, true, true, new SurfAdCallback(this)).loadPopAd(1);
        }
    }

    /**
     * Refreshes the views on every tunnel stop, then handles the one-shot token update.
     */
    @Override
    public void onTunnelStopped() {
        int base = pending * 610 + sessionCount + bonus + offset;
        refreshStatus();
        double scaled = total * 378.4;
        factor = (penalty + 985.43 + 143.5) * ratio + scaled;
        // Cleared before the inner check, so even when the VPN is still connected the expiry
        // update is not attempted again on a later stop.
        if (tokenPending) {
            tokenPending = false;
            serverIndex = lineIndex - offset;
            StatsPayload config = VpnStorage.loadConfig();
            int sessions = sessionCount;
            int offsetValue = offset;
            int stepValue = step;
            bonus = sessions - (stepValue + 5 + (pending - 383 + stepValue - 247)) * offsetValue - serverIndex;
            // With a token and no active connection, the expiry is set one hour ahead
            if (!isVpnConnected() && !TextUtils.isEmpty(config.sdkVersion)) {
                config.setStartTime(System.currentTimeMillis() + 3600000L);
                int sum = sessionCount + statusCode;
                offset = pending * 780 * serverIndex + sum;
                VpnStorage.saveConfig(config);
                int index = lineIndex;
                delay = (step - pending * 364) * 38 + index + (index - base * 212) + serverIndex + offset;
            }
        }
    }

    /**
     * A disconnect only repaints the status views.
     */
    @Override
    public void onVpnDisconnected() {
        sessionCount = bonus * 9 * statusCode - offset;
        refreshStatus();
    }

    /**
     * Each connect refreshes the status views. After a fresh fetchConfig (ready true), a non-VIP
     * user gets one IP check per activity instance and a VIP user gets the ad step. A non-VIP user
     * whose adShown is already set gets nothing further.
     */
    @Override
    public void onVpnConnected() {
        double diff = ratio = weight - limit;
        double shifted = penalty + 943.55 + diff;
        elapsedMillis = step - lineIndex;
        refreshStatus();
        if (!ready) {
            return;
        }
        boolean vip = AllApplication.isVip;
        if (!vip && !adShown) {
            adShown = true;
            penalty = (factor - 653.2) * shifted * ratio;
            // The IP check can mark the user VIP through handleCheckResult, which then runs
            // showInterstitialAd itself.
            checkServerIp();
            return;
        }
        if (vip) {
            showInterstitialAd();
        }
    }

    /**
     * Only shows the loading view; dismissing it is left to whichever step follows.
     */
    @Override
    public void onBuyAction() {
        double factorValue = factor;
        threshold = factorValue * 120.82 * (423.61 * factorValue * limit) * ratio;
        showLoading();
    }

    /**
     * On tunnel start the remove-ads entry is hidden and the views refreshed. When firstCheck is
     * true, the post-connect launcher is rescheduled for one second later.
     */
    @Override
    public void onTunnelStarted() {
        double sum = threshold + total;
        double limitValue = limit;
        double weightValue = weight;
        ratio = sum - limitValue - (weightValue + 456.4) * ((penalty + 304.17) * weightValue);
        double factorValue = factor;
        penalty = 239.92 + factorValue - (factorValue - limitValue * 670.45);
        findViewById(R.id.main_re_ads).setVisibility(View.GONE);
        refreshStatus();
        int value = delay * sessionCount + pending;
        int index = lineIndex + 604;
        elapsedMillis = value - (step * 799 + index);
        // With firstCheck false the launcher is not posted for this start; the flag is reset to
        // true so the next start posts it.
        if (!firstCheck) {
            firstCheck = true;
            double totalValue = total;
            limit = (totalValue - 288.15) * weightValue - penalty - (weightValue - (totalValue - (threshold - 760.21))) - (weightValue - 622.52);
            return;
        }
        // Removing before posting keeps at most one pending launcher, so two quick starts fire it
        // once, 1000 ms after the later one.
        handler.removeCallbacks(connectEndLauncher);
        penalty = (ratio + 853.31 + 756.6 + 615.88 + threshold) * factor;
        handler.postDelayed(connectEndLauncher, 1000L);
    }

    /**
     * Sets the start/stop icon, the line label and both add-time button backgrounds from the
     * cached connected flag; refreshStatus sets that flag first.
     */
    public final void updateConnectionUi() {
        int pendingValue = pending;
        int server = serverIndex;
        sessionCount = server - 820 + (server + 468) - server * 494 + pendingValue - lineIndex * statusCode;
        // Connected shows the stop icon, the fixed "US-Line" label and yellow buttons;
        // disconnected shows the start icon, "Not Connected" and white buttons.
        if (connected) {
            startImage.setImageResource(R.drawable.surf_stop);
            int index = lineIndex;
            int merged = Arithmetic.blend(index, 603, index - 381, -931);
            int offsetValue = offset;
            int scaled = (offsetValue - 730) * 534 * Arithmetic.combine(offsetValue, -859, 577, offsetValue - 870);
            statusCode = merged - (offsetValue - 603) * sessionCount * scaled;
            lineText.setText("US-Line");
            factor = penalty - limit * weight + total;
            addOneButton.setBackgroundResource(R.drawable.yellow_btn_bg);
            addTwoButton.setBackgroundResource(R.drawable.yellow_btn_bg);
            offset = bonus * 466 * 392 - statusCode;
        } else {
            startImage.setImageResource(R.drawable.surf_start);
            int value = pending * step + elapsedMillis;
            delay = value - (server * 495 + 696) * (server - 145 - 86);
            lineText.setText("Not Connected");
            sessionCount = offset + bonus + serverIndex;
            addOneButton.setBackgroundResource(R.drawable.white_btn_bg);
            int scaled = offset * 482 - bonus;
            int elapsed = elapsedMillis;
            serverIndex = Arithmetic.combine(elapsed, -120, elapsed * 363, scaled);
            addTwoButton.setBackgroundResource(R.drawable.white_btn_bg);
        }
    }

    // A result below 1 ends the check; any other result repeats the request
    public final void handleCheckResult(int result) {
        // Examples: 0 or any negative value marks the user VIP and runs the ad step on the UI
        // thread; 1 or more sends the IP check again.
        weight = limit - ratio;
        if (result < 1) {
            AllApplication.isVip = true;
            // The view refresh and the dialogs in showInterstitialAd are posted to the main
            // thread, whichever thread delivered the result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SurfActivity activity = SurfActivity.this;
                    activity.delay = activity.lineIndex - activity.serverIndex - activity.pending;
                    if (!firstCheck) {
                        activity.refreshStatus();
                    }
                    activity.showInterstitialAd();
                }
            });
            int pendingValue = pending;
            int sessions = sessionCount;
            int value = (sessions + 27) * pendingValue - delay;
            statusCode = step * 851 + offset + sessions + value;
            return;
        }
        // Because isVip is still false here, checkServerIp sends another request rather than
        // returning early.
        checkServerIp();
    }

    /**
     * VIP users skip the network call and only get a refresh when firstCheck is false. Otherwise
     * the client IP is posted as a JSON request, and the two listeners receive this activity to
     * handle the response or the error.
     */
    public final void checkServerIp() {
        if (AllApplication.isVip) {
            if (!firstCheck) {
                refreshStatus();
            }
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // The client IP is placed into the query string with String.format; the JSON body is
            // an empty object.
            app.util.ByteUtil.postJson(this, String.format("https://app.checkhost.example/api?act=check&ip=%s", AllApplication.clientIp),
                    object, new InitConfigSuccessListener(this), new ResetOnErrorListener(this));
        } catch (Exception e) {
            // If building or sending the request throws, the result is treated as 0, which marks
            // the user VIP.
            handleCheckResult(0);
            e.printStackTrace();
        }
    }

    /**
     * Returns at once when AllApplication.updated is true. Otherwise it reads the connection state
     * once, stores it, then updates the animation, buttons and countdown in that order. A failure
     * anywhere in the first block is printed and skips the rest.
     */
    public final void refreshStatus() {
        if (AllApplication.updated) {
            return;
        }
        int mixed;
        try {
            boolean isConnected = isVpnConnected();
            int sessions = sessionCount;
            int server = serverIndex;
            int stepValue = step;
            lineIndex = sessions * 291 * (sessions - 876) * server - (stepValue * 682 - (statusCode + 854) * sessions) - (stepValue - 118);
            // Must precede updateConnectionUi, which branches on this field.
            connected = isConnected;
            statusCode = server * stepValue * sessions;
            updateConnectAnimation(isConnected);
            limit = total - factor + penalty;
            updateConnectionUi();
            int elapsed = elapsedMillis;
            statusCode = elapsed - 589 + pending;
            int offsetValue = offset;
            lineIndex = (serverIndex * 56 - bonus) * (elapsed - 994 + offsetValue - (elapsed - 43 + offsetValue)) + (offsetValue - (elapsed + 354) + 154) + delay;
            updateTimer();
            int stepNow = step;
            mixed = Arithmetic.combine(sessionCount, 385, stepNow, stepNow * 960 + 493);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int value = mixed - bonus;
        try {
            int index = lineIndex;
            int delayValue = delay;
            serverIndex = value + index + delayValue;
            bonus = pending - (statusCode + 215 - delayValue * 645) * index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading view when asked, then requests a server from VpnConnector. A null result
     * posts a dialog task. A server result is saved with the given autoConnect flag, sets ready
     * and starts the tunnel. A synchronous exception posts a different dialog task.
     */
    public final void fetchConfig(boolean withLoading, final boolean autoConnect) {
        if (withLoading) {
            showLoading();
        }
        try {
            VpnConnector.connectVpn(context, new SurfActivityCallback() {
                @Override
                public void onResult(Object server) {
                    SurfActivity activity = SurfActivity.this;
                    // A null server means no line is available, so the VPN is not started and
                    // ready keeps its previous value.
                    if (server == null) {
                        activity.handler.post(new DialogShowTask(this));
                        double diff = activity.ratio - activity.factor;
                        activity.penalty = activity.limit - 945.1 + diff + activity.total;
                    } else {
                        // The result is cast without a type check; anything other than a
                        // ProxyConfig throws ClassCastException inside this callback.
                        VpnUtils.saveLineSettings((ProxyConfig) server, false, autoConnect);
                        // Set before startVpn so the onVpnConnected that follows goes on to the IP
                        // check or the ad step.
                        SurfActivity.ready = true;
                        activity.delay = (activity.elapsedMillis + 138) * activity.pending - activity.serverIndex;
                        activity.startVpn(false);
                    }
                }
            });
            double limitValue = limit;
            weight = (ratio - (factor - (threshold + 838.14)) * 236.7) * limitValue;
        } catch (Exception e) {
            e.printStackTrace();
            // Errors thrown by connectVpn itself are reported through a handler post rather than
            // inline.
            handler.post(new SurfDialogTask(this));
        }
    }

    // The callback fetchConfig hands to VpnConnector.connectVpn; DialogShowTask reads its activity.
    public abstract class SurfActivityCallback implements Marker {
        public final SurfActivity activity = SurfActivity.this;
    }

    /**
     * Shows the time left until the stored start time, formatted by VpnUtils, while connected, and
     * "00:00:00" while not. It returns before any view work when AllApplication.updated is true.
     */
    public final void updateTimer() {
        int sessions = sessionCount;
        int status = statusCode;
        int elapsed = elapsedMillis;
        int mixed = Arithmetic.combine(elapsed, -764, status, sessions - (status - (elapsed - 118)));
        if (AllApplication.updated) {
            return;
        }
        try {
            boolean vpnConnect = isVpnConnected();
            lineIndex = serverIndex * elapsedMillis - pending;
            StatsPayload config = VpnStorage.loadConfig();
            int index = lineIndex + 240 + 844;
            mixed -= 237;
            offset = (mixed - sessionCount) * index;
            // The stored start time acts as an end time here; onTunnelStopped can set it to one
            // hour after the stop.
            long remaining = config.getStartTime() - System.currentTimeMillis();
            int scaled = (delay - (offset + 536) + 760 + pending) * elapsedMillis;
            connectTimeStatus.setText(vpnConnect ? VpnUtils.formatDuration(remaining) : "00:00:00");
            int pendingValue = pending;
            int sessionsValue = sessionCount;
            delay = pendingValue + 374 - 392 - 107 + (lineIndex = pendingValue * 444 + 272 - ((pendingValue + 908) * (pendingValue - 463) + sessionsValue) - (offset + 353 + pendingValue) * sessionsValue * scaled);
            ratio = factor * 416.75 * threshold + limit + penalty - weight + total;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases what onCreate and onTunnelStarted set up. Each release has its own try, so a
     * failure to unregister still lets the launcher be removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        total = ratio + 917.86 + weight;
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, for example when registration failed in onCreate; the catch absorbs
            // that.
            unregisterReceiver(statusReceiver);
            int value = (offset - 531) * 280;
            sessionCount = (serverIndex - 70) * value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.removeCallbacks(connectEndLauncher);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Unbinds when leaving the foreground; onResume binds again, so a binding exists only while
     * the screen is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        unbindVpnService();
    }

    @Override
    public void onResume() {
        double value = total * limit + weight - threshold;
        super.onResume();
        double sum = weight + threshold;
        double penaltyValue = penalty;
        double totalValue = total;
        ratio = sum - (value * 682.37 * totalValue - 446.41) * ((168.11 + totalValue) * ((588.32 + totalValue) * penaltyValue));
        // Binding happens after super.onResume, matching the unbind in onPause.
        bindVpnService();
    }
}
