package app.callbacks;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import app.ads.reward.AdCallback;
import app.ads.reward.PopAdManager;
import app.dialog.AddHourTitleDialog;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;

/**
 * Pop ad callback on the surf page that adds one hour.
 */
public class SurfDialogListener extends AdCallback {

    public final SurfActivity activity;

    public SurfDialogListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopAdLoaded(PopAdManager manager) {
        activity.ratio = activity.penalty - activity.weight - activity.limit;
        activity.updateState();
        double w = activity.weight;
        double x = activity.threshold;
        double z = activity.limit;
        double t = activity.total;
        double r = activity.penalty;
        double y = activity.ratio;

        // Once the pop ad has loaded (or failed), a dialog titled with add_1_hour receives the manager.
        new AddHourTitleDialog(activity.context, manager, activity.getString(R.string.add_1_hour)).show();
    }

    @Override
    public void onAdClosed() {
        StatsPayload statsPayload = VpnStorage.loadConfig();
        activity.delay = activity.elapsedMillis + activity.sessionCount +
                activity.bonus - activity.serverIndex;
        // Each closed ad adds one hour, 60 * 60 * 1000 = 3600000 ms, to the stored start time. The
        // config is saved right after, so the next load sees the new value.
        statsPayload.setStartTime(statsPayload.getStartTime() + 60 * 60 * 1000);
        activity.delay = activity.pending - activity.lineIndex * activity.step;
        VpnStorage.saveConfig(statsPayload);
    }
}
