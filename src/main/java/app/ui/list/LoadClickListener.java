/*
 * On a click, replaces any open loading dialog with a new one. When the stored cycleCount is 1 it
 * loads a pop-up ad at index 5, whose LineDialogCallback carries the line name and config.
 * Otherwise it posts ShowLineDialogTask after a random delay plus 500 ms.
 */
package app.ui.list;

import android.app.Activity;
import android.os.Handler;

import app.ads.reward.PopAdManager;
import app.dialog.LoadingDialog;
import d.g.a.a.a.json.ProxyConfig;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;

public final class LoadClickListener implements android.view.View.OnClickListener {
    public final LineAdapter host;
    public final String lineName;
    public final ProxyConfig line;

    public LoadClickListener(LineAdapter host, String lineName, ProxyConfig line) {
        this.host = host;
        this.lineName = lineName;
        this.line = line;
    }

    @Override
    public final void onClick(android.view.View view) {
        LineAdapter host = this.host;
        String type = this.lineName;
        ProxyConfig proxy = this.line;

        // Closing the old dialog first keeps two loading dialogs from stacking.
        host.dismissDialog();

        try {
            host.dialog = new LoadingDialog(host.context);
            host.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (VpnStorage.loadConfig().cycleCount == 1) {
            // Casts the adapter's context, so the adapter must have been built with an Activity.
            new PopAdManager((Activity) host.context, false, false, new LineDialogCallback(host, type, proxy)).loadPopAd(5);
        } else {
            new Handler().postDelayed(new ShowLineDialogTask(host, type, proxy), VpnUtils.randomDelay() + 500);
        }
    }
}
