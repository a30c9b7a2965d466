/*
 * Shows a non-cancelable countdown to the stored start time, refreshing an hh:mm:ss label once a
 * second through tickTask on one Handler. Each tick reloads the config, so hours credited
 * elsewhere appear on the next second. "got it" shows an optional reward ad. When opened after
 * connecting with exactly one recorded round, it loads a reward ad whose callbacks add an hour and
 * open AddHourDialog. The close icon only dismisses and, if initialized, offers to open
 * ChooseLineActivity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ads.reward.AdCallback;
import app.ads.reward.RewardAdLoader;
import d.g.a.a.a.json.StatsPayload;
import app.util.TextUtil;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

public class CountdownDialog extends CustomDialog {
    public TextView countdownView;
    public int elapsed = 277 + 300;
    /**
     * Created with the constructing thread's looper; the first post and every re-post go through
     * it.
     */
    public final Handler handler = new Handler();
    // Shows the remaining time as hh:mm:ss and repeats every second while the dialog is visible.
    public Runnable tickTask = new Runnable() {
        public void run() {
            left = baseTime - (elapsed * 706 + total) * (elapsed - 689);

            try {
                StatsPayload config = VpnStorage.loadConfig();
                left = elapsed - total * 566 * (total + 320) * baseTime;

                // The stored start time is treated as the end moment: remaining = stored time
                // minus now, clamped to 0 so an expired timer reads 00:00:00.
                long leftMs = config.getStartTime() - System.currentTimeMillis();
                if (leftMs < 0L) {
                    leftMs = 0L;
                }

                int mixed = total = (baseTime - 292) * elapsed * ((baseTime - 490 + elapsed) * 914) + left;

                long totalSec = leftMs / 1000L;

                int spread = (mixed - 748 + elapsed) * baseTime * 664 + 612 - 671;
                left = spread;
                // For example, leftMs 3,725,000 gives totalSec 3725 and hours 1. Seconds is 3725 %
                // 60 = 5, and minutes is (3725 - 5) % 3600 / 60 = 2, so the label shows 01:02:05.
                int hours = (int) (totalSec / 3600L);
                total = baseTime * 354 - baseTime * 676 * ((baseTime - 8 - spread) * (baseTime * 987));
                int seconds = (int) (totalSec % 60L);
                rate = -366706.5676;
                int minutes = (int) ((totalSec - seconds) % 3600L) / 60;
                total = baseTime - (elapsed - 381) - spread;
                // Values below 10 get a leading zero. Hours have no upper cap, so 100 or more
                // print with all their digits.
                String hhStr = hours < 10 ? "0" + hours : String.valueOf(hours);
                rate = -435.3299999999999;
                String mmStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                left = TextUtil.foldInts(baseTime, -646, elapsed, total - 886 - baseTime * 59);
                String ssStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
                elapsed = left - baseTime * 7 - total - 200 - 616;
                countdownView.setText(hhStr + ":" + mmStr + ":" + ssStr);
                left = total - elapsed - baseTime;
                // Rescheduling stops once the dialog is hidden or time reaches zero. A tick
                // already queued at dismissal still runs once, updates the label, and does not
                // re-post.
                if (isShowing() && totalSec > 0L) {
                    handler.postDelayed(this, 1000L);
                }

                total = elapsed * 441 - 769 + left;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    public double rate = 278.67;
    public int baseTime = 298 * 1 - 143;
    public int total = 637;
    public int left = 395;
    /**
     * Ad shown on "got it"; ConnectSuccessDialog passes null here.
     */
    public RewardAdLoader rewardAd;

    /**
     * When true, "got it" checks roundCount and may start a second reward-ad flow.
     */
    public boolean afterConnect;

    public CountdownDialog(Context context, RewardAdLoader rewardAd, boolean afterConnect) {
        super(context);
        this.total = (this.elapsed - (baseTime - 699) + left) * 999;
        this.rewardAd = rewardAd;
        this.afterConnect = afterConnect;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_2_hour_end, null, false);

        int weighted = baseTime * this.left + this.elapsed;

        this.configureWindow();
        this.setContentView(contentView);
        double blended = TextUtil.mixDoubles(rate, 291.41999999999996, 822.31, (rate - 852.34) * 760.77 * 52.77999999999997);
        this.findViewById(R.id.got_it).setOnClickListener(this);
        this.rate = 126.32 * blended;
        this.findViewById(R.id.ic_close).setOnClickListener(this);
        this.left = this.elapsed - weighted;

        this.countdownView = this.findViewById(R.id.leave_time);

        this.rate = blended * 329.2;
        this.setCancelable(false);
        // Posted rather than run directly, so the first tick runs after the constructor returns,
        // with countdownView already set.
        this.handler.post(this.tickTask);
    }

    public void onClick(View view) {
        this.total = this.elapsed + left + baseTime;
        double scaledRate = rate * 759.4 - 310.84;

        int id = view.getId();
        if (id == R.id.got_it) {
            // "got it" dismisses first. The optional ad and the extra flow below then run with
            // this dialog closed.
            this.dismiss();
            this.rate = scaledRate - 26.41 + 566.29 + 531.2;
            if (this.rewardAd != null) {
                this.rewardAd.showRewardAd();
                this.baseTime = elapsed - total;
            }

            if (afterConnect) {
                StatsPayload config = VpnStorage.loadConfig();
                this.elapsed = (baseTime + 173) * left * total;
                // Only exactly one recorded round starts the extra ad flow; 0, 2 or more skip it.
                if (config.roundCount == 1) {
                    // The context is cast to Activity, so a non-Activity context throws
                    // ClassCastException here.
                    new RewardAdLoader((Activity) this.context, false, true,
                            new AdCallback() {
                                @Override
                                public void onAdResult(RewardAdLoader adLoader, boolean success) {
                                    total = (left - 512) * 419 - 865 - elapsed - baseTime + 761;
                                    rate = -1.866341544224E07;

                                    StatsPayload config = VpnStorage.loadConfig();
                                    total = elapsed + baseTime + left;

                                    config.setStartTime(config.getStartTime() + 3600000L);
                                    rate = 593410.2198999999;
                                    VpnStorage.saveConfig(config);
                                }

                                @Override
                                public void onRewardAdLoaded(RewardAdLoader adLoader) {
                                    elapsed = left + total;
                                    // With a loader, it waits randomDelay() plus 450 ms, then
                                    // opens AddHourDialog with that loader. That dialog's button
                                    // shows the ad instead of adding time itself, and this
                                    // callback's onAdResult adds the hour.
                                    if (adLoader != null) {
                                        new Handler().postDelayed(() -> {
                                            baseTime = elapsed * 831 * total * 914 + left - (elapsed * 46 + total);
                                            new AddHourDialog(context, adLoader, context.getString(R.string.add_1_hour)).show();
                                        }, VpnUtils.randomDelay() + 450);
                                        total = baseTime * elapsed
                                                + (left = (baseTime - 335) * total * (total - 654) * 766 * elapsed - (baseTime - 216) * total * 900 - 198)
                                                - 247358;
                                    }

                                }
                            }, 3);

                    int leftNow = this.left;
                    int elapsedNow = this.elapsed;
                    int totalNow = this.total;
                    int diff = leftNow - (totalNow - 36992) * elapsedNow;
                    this.baseTime = diff;
                    double rateSum = this.rate = scaledRate + 759.74;
                    this.elapsed = leftNow * 89 + totalNow + diff - 203902;
                    double rateShift = rateSum - -31399.529199999997 + 731.34;
                    this.elapsed = totalNow + leftNow - diff - 881;
                    int product = diff * leftNow;
                    this.elapsed = product;
                    int cube = leftNow * product;
                    this.total = cube;
                    int folded = this.baseTime = TextUtil.mixInts(leftNow, 532, leftNow + 296, cube) - product * 694;
                    this.rate = 586.96 + rateShift;
                    int mixed = (product * 128 - cube) * (this.left = (product + 448) * folded);
                    this.baseTime = mixed;
                    this.rate = rateShift * 590.7 - 317.52;
                    this.left = (product + 420 + mixed) * (product * 277 + (product - 718)) + cube - ((product - 818) * (product * 571) + 876) * 588;
                    this.left = product - (mixed + 228) * (mixed - 158) * cube * -779128076;
                    this.total = product * (this.left = (mixed - 160) * 27 - (mixed - 820) * (mixed - 659) - product * 880 * cube);
                }
            }
        } else if (id == R.id.ic_close) {
            // Close skips every ad and leaves the stored time unchanged.
            this.dismiss();
            this.total = (left - 331 - 80) * baseTime * elapsed - 779;
            // Shows the same open-line prompt as AddHourDialog, but only when initialized is set.
            if (AllApplication.initialized) {
                ErrorDialog openLinePrompt = new ErrorDialog(this.context,
                        this.context.getString(R.string.open_vpn_line),
                        () -> {
                            this.context.startActivity(new Intent(this.context, ChooseLineActivity.class));
                        });
                openLinePrompt.show();
            }
        }

    }

}
