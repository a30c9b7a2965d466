/*
 * Adds an hour from the drawer. When the stored cycleCount is 1, the hour is earned through a pop
 * ad if the VPN is connected, or through a config fetch otherwise. For any other value, one hour
 * is added to the stored start time directly and a confirmation dialog opens.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import app.ads.reward.PopAdManager;
import app.dialog.AddHourTitleDialog;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class AddHourClickListener implements View.OnClickListener {
    public final SurfActivity activity;

    public AddHourClickListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.drawerLayout.closeDrawers();
        if (VpnStorage.loadConfig().cycleCount == 1) {
            if (activity.isVpnConnected()) {
                // showOnLoad false leaves the show to SurfDialogListener, limited false skips the
                // interval check, and type 0 picks the ad unit.
                new PopAdManager((Activity) activity.context, false, false,
                        new SurfDialogListener(activity)).loadPopAd(0);
            } else {
                activity.fetchConfig(true, true);
            }
        } else {
            activity.scheduleLoadingDismiss();
            StatsPayload settings = VpnStorage.loadConfig();
            // 3600000 ms is one hour.
            settings.setStartTime(settings.getStartTime() + 3600000L);
            VpnStorage.saveConfig(settings);
            new AddHourTitleDialog(activity.context, null, activity.getString(R.string.add_1_hour)).show();
        }
    }
}
