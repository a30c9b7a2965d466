/*
 * Grants the surf page's reward, either through a rewarded ad or directly, depending on the stored
 * config. When roundCount is 1, it builds a RewardAdLoader whose callback shows the ad once it has
 * loaded and records the grant only if the reward was earned. Otherwise the grant is recorded at
 * once. A grant sets AdFlags.rewardGranted, writes "rvtime" and "rvads" through the activity's
 * preferences editor, and hides the main_re_ads view. The method and both ad callbacks also
 * rewrite many of the activity's public numeric fields and call updateState.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import app.AdFlags;
import app.ads.reward.AdCallback;
import app.ads.reward.RewardAdLoader;
import app.dialog.ActionCallback;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import app.util.TextUtil;
import app.util.ByteUtil;

/**
 * Action callback that grants the reward on the surf page.
 */
public class SurfAdListener implements ActionCallback {

    /**
     * Activity whose numeric fields, prefsEditor, context and views are used by the action and by
     * both ad callbacks.
     */
    public final SurfActivity activity;

    public SurfAdListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        int base = (activity.step - 120) * activity.sessionCount;
        // The config is read fresh on each action. Only roundCount is used from it here, and it is
        // not saved back.
        StatsPayload statsPayload = VpnStorage.loadConfig();
        int delay = activity.delay;
        int statusCode = activity.statusCode;
        int offset = activity.offset;
        int bonus = activity.bonus;
        activity.elapsedMillis = base * offset + (statusCode * 895 - (statusCode - 895)) * delay - bonus;
        // 激励广告开启时先播放广告，否则直接发放奖励
        if (statsPayload.roundCount == 1) {
            activity.updateState();

            int pending = activity.pending;
            int lineIndex = activity.lineIndex;
            int offsetNow = activity.offset;
            activity.step = pending - (lineIndex - offsetNow * 824) * 214 + base;
            int bonusNow = activity.bonus;
            int serverIndex = activity.serverIndex;
            int delayNow = activity.delay;
            activity.step = TextUtil.compute(pending, 154, delayNow + 114 - 414, serverIndex) * activity.statusCode + bonusNow;
            int newBonus = base - delayNow + offsetNow;
            activity.bonus = newBonus;

            double ratio = activity.ratio;
            double weight = activity.weight;
            double limit = ratio + weight - activity.threshold;
            activity.limit = limit;
            double penalty = activity.penalty;
            double threshold = penalty - (665.74 * limit + 315.14 + (limit - 960.32) * activity.scale) * weight;
            activity.threshold = threshold;
            int sessionCount = activity.sessionCount;
            int newStatus = sessionCount * 235 + pending - 360 + delayNow;
            activity.statusCode = newStatus;
            double total = activity.total;
            double scale = (threshold + 658.68 + weight - (threshold + 387.5 + 34.3)) * total
                    - (limit - (threshold + 580.48 + 856.17 * threshold) * (603.78 * weight));
            activity.scale = scale;

            int elapsed = activity.elapsedMillis;
            int newServerIndex = (newStatus - (newBonus + 528) + 879 - newStatus * 129) * elapsed + pending;
            activity.serverIndex = newServerIndex;
            activity.step = newBonus - (pending - (delayNow + 945)) * sessionCount * elapsed * newServerIndex;
            int elapsedNext = newStatus * 285 - (newStatus + 731) - (sessionCount + 852) - offsetNow + newBonus;
            activity.elapsedMillis = elapsedNext;
            activity.threshold = (penalty + 704.4 - weight) * limit - scale - (32.38 * ratio + 614.42 * ratio + (total + 173.58));
            activity.step = sessionCount - 608 - delayNow + lineIndex;
            activity.total = 395.2 * weight * scale;
            double newTotal = activity.total;
            activity.threshold = ratio + penalty - weight;
            double newThreshold = activity.threshold;
            activity.bonus = elapsedNext - (offsetNow - 205 - newStatus) - delayNow - ((pending + 149) * 296 - sessionCount);
            activity.ratio = (weight - (limit + 161.99) - 841.27) * newThreshold + scale - penalty;
            activity.step = elapsedNext + sessionCount - newStatus - lineIndex;
            int stepNext = activity.step;
            activity.penalty = (newTotal * 953.4 - scale * 299.41) * weight;
            activity.elapsedMillis = base + pending - (sessionCount + 416 + lineIndex - 639) + stepNext;

            // The cast needs activity.context to be an Activity instance, or a ClassCastException
            // is thrown before any ad work.
            new RewardAdLoader((Activity) activity.context, false, true, new AdCallback() {
                @Override
                public void onAdResult(RewardAdLoader manager, boolean hasEarned) {
                    int elapsedNow = activity.elapsedMillis;
                    int bonusBase = (activity.bonus + 375 + elapsedNow) * activity.sessionCount + activity.offset;
                    double ratioBase = activity.threshold * activity.limit - activity.weight;
                    activity.updateState();
                    int lineIndexNow = activity.lineIndex;
                    int bonusNow = activity.bonus;
                    activity.step = (activity.pending - 644 - activity.offset) * bonusNow + lineIndexNow;
                    // When hasEarned is false, no grant is recorded and main_re_ads stays visible,
                    // but the field updates above have already run.
                    if (hasEarned) {
                        AdFlags.rewardGranted = true;
                        activity.ratio = ratioBase + activity.threshold - activity.scale - activity.weight;
                        // rvtime stores the string from ByteUtil.now() as the time of this grant.
                        activity.prefsEditor.putString("rvtime", ByteUtil.now());
                        activity.pending = activity.elapsedMillis + activity.statusCode - activity.delay - activity.serverIndex * 40;
                        activity.prefsEditor.putBoolean("rvads", true);
                        activity.elapsedMillis = activity.bonus - (activity.delay * 618 + bonusBase) * activity.offset;
                        // Both keys are staged on the editor and reach the shared preferences only
                        // through this apply call.
                        activity.prefsEditor.apply();
                        int pendingNow = activity.pending;
                        activity.statusCode = (activity.elapsedMillis * 874 + 731 + 325) * pendingNow;
                        activity.findViewById(R.id.main_re_ads).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRewardAdLoaded(RewardAdLoader manager) {
                    int pending = activity.pending;
                    int statusCode = activity.statusCode;
                    int serverIndex = activity.serverIndex;
                    int bonus = activity.bonus;
                    int sessionCount = activity.sessionCount;
                    double product = activity.limit * activity.penalty;
                    double total = activity.total;
                    activity.scale = product - (activity.ratio + 772.27) * total;
                    activity.updateState();
                    double ratio = activity.ratio;
                    double penalty = activity.penalty;
                    activity.scale = ratio - (activity.total - 580.8 + penalty) - activity.limit * activity.threshold + activity.weight;

                    // With a null manager there is no ad to show, so nothing is displayed from
                    // this load.
                    if (manager != null) {
                        manager.showRewardAd();
                    }
                }

            }, 1);
            activity.lineIndex = activity.bonus * activity.delay;

        } else {
            // This is the path with no ad: the grant runs immediately with the same flag, keys,
            // apply call and view change as an earned reward.
            AdFlags.rewardGranted = true;
            int sum = offset + 839;
            offset -= 607;
            activity.lineIndex = offset * sum * (base * bonus) - activity.sessionCount;
            activity.prefsEditor.putString("rvtime", ByteUtil.now());
            activity.bonus = base - (activity.elapsedMillis + 379);
            activity.prefsEditor.putBoolean("rvads", true);
            int offsetNow = activity.offset;
            activity.statusCode = offsetNow * 594 - 337 - activity.step
                    + (offsetNow - (base + 143) + (offsetNow - 16) + (offsetNow - 520) * 283);
            activity.prefsEditor.apply();
            activity.penalty = activity.ratio - activity.total + activity.threshold + activity.weight;
            // main_re_ads is hidden only after a grant on either path.
            activity.findViewById(R.id.main_re_ads).setVisibility(View.GONE);
        }

    }
}
