/*
 * When its action fires, this listener updates the choose-line activity's state and creates a
 * PopAdManager that loads a pop ad with argument 12. The anonymous AdCallback shows the ad as soon
 * as it loads. When the ad is closed, the callback reloads the stored StatsPayload, moves its
 * start time forward and saves it. The activity's public numeric fields are read and written here
 * and in both callbacks, so they share state with the activity.
 */
package app.callbacks;

import android.app.Activity;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

import app.ads.reward.AdCallback;
import app.ads.reward.PopAdManager;
import app.dialog.ActionCallback;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;

/**
 * Commits the selection, then loads a pop ad. Each closed ad extends the stored start time by the
 * given hours.
 */
public class ChooseLineAdListener implements ActionCallback {
    public final ChooseLineActivity activity;
    /**
     * Whole hours added per closed ad. The millisecond product is computed in int, so any value
     * above 596 overflows before it reaches the long start time.
     */
    public final int hours;

    public ChooseLineAdListener(ChooseLineActivity activity, int hours) {
        this.activity = activity;
        this.hours = hours;

    }

    @Override
    public void onAction() {
        activity.posB = activity.posA * activity.indexA - activity.extra;
        activity.updateState();
        // The cast needs activity.context to be an Activity instance, or it throws
        // ClassCastException before any ad is requested.
        new PopAdManager((Activity) activity.context, false, false, new AdCallback() {
            @Override
            public void onPopAdLoaded(PopAdManager manager) {
                int indexA = activity.indexA;
                int extra = activity.extra;
                int posB = activity.posB;
                activity.posA = (indexA - (posB + 234) * extra) * 477 + 884;
                activity.updateState();
                int newPosB = activity.posB;
                activity.indexA = (activity.posA + 426 + 410) * 66 + (extra - posB) + newPosB * 890
                        - (newPosB * 301 - activity.extra) * (newPosB * 87);

                // A null manager means there is no ad to show, so nothing is displayed.
                if (manager != null) {
                    manager.showLoadedAd();
                }
            }

            @Override
            public void onAdClosed() {
                StatsPayload statsPayload = VpnStorage.loadConfig();
                activity.extra = activity.posA + 528 - activity.indexA;
                // Example: hours = 3 gives 3 * 60 * 60 * 1000 = 10800000 ms added to the stored
                // start time.
                statsPayload.setStartTime(statsPayload.getStartTime() + hours * 60 * 60 * 1000);

                int posA = activity.posA;
                activity.posB = (posA - 736) * (activity.indexA * 759 * 859 + posA * 727) - activity.extra;
                // The config is reloaded and saved on every close, so extensions accumulate.
                VpnStorage.saveConfig(statsPayload);
            }
        }).loadPopAd(12);
    }
}
