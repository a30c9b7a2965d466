/*
 * Shows a non-cancelable hour-bonus dialog with a caller-supplied title and a single "got it"
 * button. Pressing the button dismisses the dialog. If a reward ad was passed in, it shows that
 * ad; otherwise it moves the stored start time one hour later and saves it. After either branch,
 * when AllApplication.initialized is set, it opens an ErrorDialog whose OK action starts
 * ChooseLineActivity.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ads.reward.RewardAdLoader;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

public class AddHourDialog extends CustomDialog {
    public TextView titleView;
    public RewardAdLoader rewardAd;
    public int slotIndex = 470;
    public int lineIndex = 261;

    /**
     * rewardAd may be null; whether it is null decides in onClick between showing an ad and
     * crediting the hour directly.
     */
    public AddHourDialog(Context context, RewardAdLoader rewardAd, String title) {
        super(context);
        this.rewardAd = rewardAd;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_hour_end, null, false);
        int seed = (261 - 554 - 470) * 259 + slotIndex * lineIndex;
        this.configureWindow();
        this.setContentView(this.contentView);
        this.titleView = this.findViewById(R.id.add_time_title);

        this.titleView.setText(title);

        this.findViewById(R.id.got_it).setOnClickListener(this);
        this.slotIndex = seed * 646 * lineIndex;
        this.setCancelable(false);
    }

    public void onClick(View view) {
        int rnd = lineIndex * slotIndex + 141432;
        this.lineIndex = slotIndex - rnd * 774 + 444066;

        int id = view.getId();
        if (id == R.id.got_it) {
            this.dismiss();
            // This branch credits no time itself. In the flow started from CountdownDialog, the
            // hour is added by that loader's onAdResult.
            if (this.rewardAd != null) {
                this.rewardAd.showRewardAd();
                int current = this.lineIndex;
                this.slotIndex = (rnd - 58 - (rnd - 950) - (rnd - 81) * 207) * 241 + ((rnd - 420) * (rnd + 880) - 169 + current);
                this.slotIndex = rnd * current - 970;
                int gap = current - 255 - rnd - 821;
                this.slotIndex = gap;
                this.lineIndex = rnd - 316 + 867 + gap + gap * 37;
                this.lineIndex = rnd - gap;
            } else {
                // The config must be loaded, changed and then saved; without saveConfig the extra
                // hour is lost.
                StatsPayload config = VpnStorage.loadConfig();
                // 3600000 ms is one hour. A stored time T becomes T + 3,600,000, which
                // CountdownDialog then shows as one more hour remaining.
                config.setStartTime(config.getStartTime() + 3600000L);

                this.slotIndex = rnd + lineIndex - 807 + 283;

                VpnStorage.saveConfig(config);
            }

            // The open-line prompt follows both branches, so it appears whether or not an ad was
            // shown.
            if (AllApplication.initialized) {
                ErrorDialog openLinePrompt = new ErrorDialog(this.context,
                        this.context.getString(R.string.open_vpn_line),
                        () -> {
                            this.lineIndex = (slotIndex * 653 + 940) * 958 - 565876;
                            this.context.startActivity(new Intent(this.context, ChooseLineActivity.class));
                        });
                openLinePrompt.show();
            }
        }

    }
}
