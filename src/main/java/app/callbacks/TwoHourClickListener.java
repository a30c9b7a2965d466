/*
 * Grants two extra hours from the drawer. When the stored roundCount is 1, it creates a
 * RewardAdLoader if the VPN is connected, or fetches config otherwise. For any other value, two
 * hours are added to the stored start time directly and a CountdownDialog opens.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import app.ads.reward.RewardAdLoader;
import app.dialog.CountdownDialog;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class TwoHourClickListener implements View.OnClickListener {
    public final SurfActivity activity;

    public TwoHourClickListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.drawerLayout.closeDrawers();
        if (VpnStorage.loadConfig().roundCount == 1) {
            if (activity.isVpnConnected()) {
                // The loader gets type 2 and a SurfRewardListener for this activity, and is not
                // kept in any field or variable here.
                new RewardAdLoader((Activity) activity.context, false, true, new SurfRewardListener(activity), 2);
            } else {
                activity.fetchConfig(true, true);
            }
        } else {
            activity.scheduleLoadingDismiss();
            StatsPayload settings = VpnStorage.loadConfig();
            // 7200000 ms is two hours.
            settings.setStartTime(settings.getStartTime() + 7200000L);
            VpnStorage.saveConfig(settings);
            new CountdownDialog(activity.context, null, false).show();
        }
    }
}
