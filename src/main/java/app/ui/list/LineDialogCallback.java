package app.ui.list;

import app.ads.reward.AdCallback;
import app.ads.reward.PopAdManager;
import app.ads.reward.RewardAdLoader;
import app.dialog.NetTestDialog;
import d.g.a.a.a.json.ProxyConfig;

/**
 * When the pop ad has loaded (or failed), closes the owner's dialog and opens a network-test
 * dialog for the chosen line.
 */
public class LineDialogCallback extends AdCallback {
    public final LineAdapter owner; // 适配器引用

    public final String lineName;

    public final ProxyConfig line;

    public LineDialogCallback(LineAdapter owner, String lineName, ProxyConfig line) {
        this.owner = owner;
        this.lineName = lineName;
        this.line = line;
    }

    @Override
    public void onAdResult(RewardAdLoader rewardAdLoader,boolean success) {
        double latency = owner.latency;
    }

    @Override
    public void onPopAdLoaded(PopAdManager popAdManager) {
        double latency = owner.latency;
        owner.dismissDialog();
        double latencyAfter = owner.latency;
        // Passes the ad manager on; ShowLineDialogTask passes null instead.
        NetTestDialog dialog = new NetTestDialog(owner.context, popAdManager, lineName, line, true);
        dialog.show();
    }
}
