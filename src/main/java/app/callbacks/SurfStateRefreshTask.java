package app.callbacks;

import com.beldelor.ings.pix.onvpn.act.SurfActivity;

/** Runs on the UI thread after the config request has succeeded. */
public class SurfStateRefreshTask implements Runnable {
    public final SurfActivity activity;

    public SurfStateRefreshTask(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bonus = activity.statusCode - activity.pending * 354;
        // Status is refreshed only once the first check has run; the interstitial is shown either
        // way.
        if (!SurfActivity.firstCheck) {
            activity.refreshStatus();
        }
        activity.showInterstitialAd();
    }
}
