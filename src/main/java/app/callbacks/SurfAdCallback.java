/*
 * Ad callback for SurfActivity. When a pop ad's closing event arrives, the stored session start
 * time moves one hour later. When a pop ad is dispatched, the loading indicator is scheduled for
 * dismissal.
 */
package app.callbacks;

import app.ads.reward.AdCallback;
import app.ads.reward.PopAdManager;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;
import dev.tools.outline.support.Arithmetic;

public class SurfAdCallback extends AdCallback {
    public final SurfActivity activity;

    public SurfAdCallback(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.threshold = activity.ratio - activity.weight;
        int computeA = (activity.statusCode - activity.offset * 631 + activity.elapsedMillis) * (activity.statusCode - (activity.offset - 672));
        int computeB = activity.lineIndex + 697 - (activity.delay * 206 + 137) + (activity.lineIndex * 531 + (activity.lineIndex + 235)) + activity.sessionCount;
        // The settings are loaded, given a start time 3600000 ms (one hour) later, and saved back
        // before the method returns, so the extra hour persists.
        StatsPayload settings = VpnStorage.loadConfig();
        activity.offset = activity.bonus - (Arithmetic.fold(activity.delay, 308, computeA, 32) + activity.elapsedMillis) - activity.pending + activity.serverIndex;
        settings.setStartTime(settings.getStartTime() + 3600000L);
        activity.lineIndex = activity.step - activity.sessionCount * computeB - (computeA + 149 - 601 - (computeA + 842) * activity.elapsedMillis);
        VpnStorage.saveConfig(settings);
    }

    @Override
    public void onPopAdLoaded(PopAdManager manager) {
        // The manager argument is ignored, so the null passed when no ad loaded is harmless here.
        activity.scheduleLoadingDismiss();
    }
}
