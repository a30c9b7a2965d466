/*
 * Click listener that dismisses a NetTestDialog, then shows the loaded pop ad from the given
 * manager when one was passed.
 */
package app.dialog;

import android.view.View;

import app.ads.reward.PopAdManager;
import app.vpn.net.VpnStorage;

public final class DismissCallbackListener implements View.OnClickListener {
    public final NetTestDialog dialog;
    public final PopAdManager popAdManager;

    public DismissCallbackListener(NetTestDialog dialog, PopAdManager popAdManager) {
        this.dialog = dialog;
        this.popAdManager = popAdManager;
    }

    public final void onClick(View view) {
        NetTestDialog dialog = this.dialog;
        PopAdManager popAdManager = this.popAdManager;
        dialog.dismiss();
        VpnStorage.loadConfig();
        // With a null manager, only the dismiss happens.
        if (popAdManager != null) {
            popAdManager.showLoadedAd();
        }

    }
}
