/*
 * Reward ad callback for the surf page. When the ad has loaded and a manager is present, it opens
 * a CountdownDialog holding that manager instead of showing the ad directly. When a result arrives
 * with hasEarned true, it reloads the stored StatsPayload, moves its start time forward and saves
 * it. Both callbacks also rewrite several of the activity's numeric fields around an updateState
 * call.
 */
package app.callbacks;

import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import app.ads.reward.AdCallback;
import app.ads.reward.RewardAdLoader;
import app.dialog.CountdownDialog;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import app.util.TextUtil;

/**
 * Reward ad callback on the surf page that adds two hours when the reward is earned.
 */
public class SurfRewardListener extends AdCallback {

    public final SurfActivity activity;

    public SurfRewardListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdResult(RewardAdLoader manager, boolean hasEarned) {
        double d1 = activity.scale;
        activity.total = d1 * 345.5 + (d1 - 535.0 - 764.54) - activity.limit - activity.penalty - (activity.weight - activity.ratio * 191.56);
        int cent = activity.delay - 893;
        int weighted = activity.bonus * 809 * 641 + cent;
        int sum = TextUtil.compute(activity.lineIndex, 336, 394, weighted) + activity.step + activity.serverIndex;
        activity.updateState();
        double x = activity.scale;
        double y = activity.penalty;
        double z = activity.total;
        double t = activity.ratio;
        if (hasEarned) {
            StatsPayload statsPayload = VpnStorage.loadConfig();
            activity.lineIndex = activity.delay * 327 * activity.step - activity.pending + activity.elapsedMillis;
            // 120 * 60 * 1000 = 7200000 ms, computed in int without overflow, then added to the
            // long start time. An unearned result leaves the stored config unchanged.
            statsPayload.setStartTime(statsPayload.getStartTime() + 120 * 60 * 1000);
            int value = activity.sessionCount - sum * 758;
            activity.statusCode = (activity.pending * 599 + value) * activity.serverIndex - activity.delay;
            VpnStorage.saveConfig(statsPayload);
        }
    }

    @Override
    public void onRewardAdLoaded(RewardAdLoader manager) {
        int sessionCount = activity.sessionCount;
        int step = activity.step;
        activity.bonus = (activity.statusCode - 536 + step) * sessionCount;
        int delay = activity.delay;
        activity.pending = activity.elapsedMillis * 962 - activity.offset + delay;
        activity.updateState();
        int delayNow = activity.delay;
        activity.sessionCount = (activity.pending - (activity.serverIndex - 158)) * delayNow;

        // With a null manager no dialog appears. Otherwise the manager is handed to the dialog
        // together with the false flag.
        if (manager != null) {
            new CountdownDialog(activity.context, manager, false)
                    .show();
        }
    }
}
