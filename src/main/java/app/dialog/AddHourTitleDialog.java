/*
 * Provides a non-cancelable hour-bonus dialog driven by a PopAdManager. On "got it" it shows the
 * already loaded pop ad if a manager was given. It then always adds one hour to the stored start
 * time, saves it, and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ads.reward.PopAdManager;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;

import com.beldelor.ings.pix.onvpn.R;

public class AddHourTitleDialog extends CustomDialog {
    public TextView titleView;
    public PopAdManager popAdManager;
    public double startX = 758.11;
    public double startY = 158.99;
    public double startZ = 304.8;

    /**
     * popAdManager may be null; onClick then skips the ad but still credits the hour.
     */
    public AddHourTitleDialog(Context context, PopAdManager popAdManager, String title) {
        super(context);
        this.popAdManager = popAdManager;

        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_hour_end,
                null, false);

        this.configureWindow();
        this.setContentView(this.contentView);

        startX = startY - startZ - 723.99 + 3.8710056963216794E08;

        this.titleView = this.findViewById(R.id.add_time_title);

        startZ = startX - startY + 677.98 - 75.39;

        this.titleView.setText(title);
        this.findViewById(R.id.got_it).setOnClickListener(this);

        this.setCancelable(false);
    }

    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.got_it) {
            PopAdManager popAdManager = this.popAdManager;
            if (popAdManager != null) {
                popAdManager.showLoadedAd();
            }

            StatsPayload config = VpnStorage.loadConfig();

            // 1000 * 60 * 60 = 3,600,000 ms. Unlike AddHourDialog, the hour is added here even
            // when an ad was shown.
            config.setStartTime(config.getStartTime() + 1000L * 60 * 60);
            VpnStorage.saveConfig(config);
            this.dismiss();
        }
    }
}
