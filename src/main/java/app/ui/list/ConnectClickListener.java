/*
 * Handles a click on a line row's connect control. It reaches the choose-line activity through the
 * adapter's callback, cast to LineLoadCallback. If AllApplication.initialized is set, it shows
 * loading and posts LineExitTask after a random delay plus 200 ms. Otherwise it shows loading,
 * clears SurfActivity.firstCheck, stops any running VPN, saves the chosen line's settings and
 * starts the VPN again.
 */
package app.ui.list;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.callbacks.LineExitTask;
import app.callbacks.LineLoadCallback;
import d.g.a.a.a.json.ProxyConfig;
import app.vpn.net.VpnUtils;
import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import java.util.Objects;

public final class ConnectClickListener implements View.OnClickListener {
    public final LineAdapter host;
    public final int position;
    public final ProxyConfig item;

    public ConnectClickListener(LineAdapter host, int position, ProxyConfig item) {
        this.host = host;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        BaseListAdapter host = this.host;
        ProxyConfig item = this.item;
        // The cast fails unless the adapter's callback is a LineLoadCallback, and requireNonNull
        // throws if it holds no activity.
        ChooseLineActivity activity = ((LineLoadCallback) host.callback).activity;
        Objects.requireNonNull(activity);
        if (AllApplication.initialized) {
            Log.e("TAG", new StringBuilder("MyApplication.isConnected: ").append(AllApplication.initialized).toString());
            activity.showLoading();
            // The handler binds to the clicking thread's Looper, so LineExitTask runs back on that
            // thread.
            new Handler().postDelayed(new LineExitTask(activity), VpnUtils.randomDelay() + 200);
        } else {
            try {
                activity.showLoading();
                SurfActivity.firstCheck = false;
                // An active connection is stopped before the new line's settings are saved and the
                // VPN is restarted with them.
                if (activity.isVpnConnected()) {
                    activity.stopVpn();
                }
                activity.posA = activity.indexB * activity.posB - activity.indexA;
                try {
                    // A failure while saving or applying is only printed. showLoading and the
                    // cleared firstCheck are not undone.
                    VpnUtils.saveLineSettings(item, true, true);
                    activity.indexB = activity.posA + activity.posB + activity.indexA + 458;
                    activity.startVpn(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
