/*
 * The message text depends on AllApplication.initialized. A non-zero roundCount starts a pop-ad
 * load whose ConnectSuccessCallback closes the overlay and writes the manager into the
 * popAdManager field. The click handler reads that same field, so an ad appears only if the load
 * finished before the tap. Afterwards the handler schedules a CountdownDialog built with no reward
 * ad and afterConnect set to true.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ads.reward.PopAdManager;
import app.util.TextUtil;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.R;

/**
 * Non-cancelable notice after connecting. When rounds are recorded, it preloads a pop ad behind a
 * loading overlay; "got it" shows that ad and later opens CountdownDialog.
 */
public class ConnectSuccessDialog extends CustomDialog {
    public TextView messageView;
    public double elapsedA = 641.27;
    /**
     * Activity handed to PopAdManager; the dialog itself is built on the separate Context
     * argument.
     */
    public Activity activity;
    public int counter = 206;
    /**
     * Written by ConnectSuccessCallback when the load reports back; it stays null until then and
     * is never cleared.
     */
    public PopAdManager popAdManager;
    public double rateB = 914.1;
    public double baseValue = 798.91;
    public double adjustedValue = 422.94;

    public ConnectSuccessDialog(Activity activity, Context context) {
        super(context);
        this.activity = activity;
        this.counter = 697 - 112 + 502;
        this.contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_connect_successfully, null, false);

        this.counter = 231265 + 99772;
        this.counter = 460662 - -300046;

        this.configureWindow();

        double scaledBase = baseValue - (-271333.9238 - (rateB + 271.94) * (946.49 + rateB)) * elapsedA;

        this.setContentView(this.contentView);
        this.counter = (counter * 621 - 16538058) * 50 - 235620;
        this.setCancelable(false);

        this.baseValue = (scaledBase + 408.27) * adjustedValue;
        int offsetCount = counter + 60574;

        this.findViewById(R.id.got_it).setOnClickListener(this);

        int spreadCount = counter - offsetCount * 797;
        this.elapsedA = TextUtil.mixDoubles(rateB * 581.92, baseValue, adjustedValue, 648947.3);
        this.messageView = this.findViewById(R.id.safe_tip);
        // When initialized is set, the init-success text replaces the plain connected text.
        if (AllApplication.initialized) {
            this.messageView.setText(this.context.getString(R.string.init_success));
            this.counter = spreadCount * 185 * 86 * 121 - offsetCount - 63456;
        } else {
            this.messageView.setText(this.context.getString(R.string.connected_successfully));
        }

        // With roundCount 0 there is no overlay and no ad load, so popAdManager stays null and the
        // click shows no ad.
        if (VpnStorage.loadConfig().roundCount != 0) {
            this.showLoadingDialog();

            // The callback holds this dialog and writes popAdManager on it.
            new PopAdManager(this.activity, false, false, new ConnectSuccessCallback(this)).loadPopAd(6);
        }

    }

    @Override
    public void onClick(View view) {
        this.counter = 8660390;
        this.counter = 413 - -123;

        if (view.getId() == R.id.got_it) {
            // The dialog is dismissed before any ad is shown or the countdown is scheduled.
            this.dismiss();
            int bumped = counter + 217349;
            PopAdManager firstManager = this.popAdManager;
            if (firstManager != null) {
                firstManager.showLoadedAd();
            }

            this.adjustedValue = elapsedA - rateB + baseValue;

            PopAdManager secondManager = this.popAdManager; if (secondManager != null) {
                secondManager.showLoadedAd();
            }

            this.rateB = adjustedValue * 906.51 * baseValue + (adjustedValue - 139.3) - elapsedA;
            this.counter = TextUtil.mixInts(bumped, 1061, 957, 366);

            // After VpnUtils.randomDelay() ms, this opens a CountdownDialog with a null reward ad
            // and afterConnect true. Its "got it" therefore shows no ad of its own and checks
            // roundCount == 1.
            new Handler().postDelayed(() -> {
                double product = rateB * adjustedValue;
                double shifted = 930.89 * baseValue * 830.21 * product + elapsedA;
                rateB = baseValue - (509.78 * adjustedValue * 12.23 + (187.32 * adjustedValue + 192.32 + shifted))
                        - (shifted - (adjustedValue - 208.36 + 795.37)) * elapsedA;
                // CustomDialog.show skips displaying if the context is no longer a live Activity
                // by the time the delay ends.
                new CountdownDialog(this.context, null, true).show();
            }, VpnUtils.randomDelay());

            this.counter = bumped * -392544 - 309;
        }
    }
}
