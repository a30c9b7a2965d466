package app.dialog;

import android.view.View;

import app.ads.reward.PopAdManager;
import app.vpn.net.VpnStorage;

public final class DismissCallbackListener implements View.OnClickListener {
    public final NetTestDialog dialog;
    public final PopAdManager callback;

    public DismissCallbackListener(NetTestDialog dialog, PopAdManager callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Closes the test dialog and reloads the stored config. A preloaded pop ad is shown only when
     * a manager was supplied; null skips the ad.
     */
    public final void onClick(View view) {
        NetTestDialog dialog = this.dialog;
        PopAdManager callback = this.callback;
        dialog.dismiss();
        VpnStorage.loadConfig();
        if (callback != null) {
            callback.showLoadedAd();
        }

    }
}
