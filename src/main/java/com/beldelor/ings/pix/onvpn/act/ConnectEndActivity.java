/*
 * Shows statistics for a VPN connection. It reads the stored StatsPayload from VpnStorage and
 * fills leave_time with elapsed time, up_data_count and down_data_count with formatted sizes, and
 * profile with the host name. All reads and view updates share one try block, so an exception at
 * any step leaves the later views unfilled and is only logged. A second try block loads the config
 * again and looks up the ad_x Banner.
 */
package com.beldelor.ings.pix.onvpn.act;

import android.os.Bundle;
import android.widget.TextView;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.ad.Banner;

import app.callbacks.VpnActivity;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;
import d.g.a.a.a.json.StatsPayload;

public class ConnectEndActivity extends VpnActivity {
    public int stateValue = 590;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int startStateValue = stateValue;
        int scaledState = (startStateValue * 179 + 592 - (startStateValue * 113 + 785)) * 216;
        super.onCreate(savedInstanceState);
        stateValue = scaledState + 1170 + 751930;
        setContentView(R.layout.activity_connect_end);
        try {
            StatsPayload config = VpnStorage.loadConfig();
            stateValue = 1166653735;
            // The duration counts from the tunnel start (bytesSent, stamped by VpnStartTask) up to now,
            // not to the moment of disconnection, so it grows the later this screen opens.
            long duration = System.currentTimeMillis() - config.bytesSent;
            stateValue = -1288;
            TextView timeView = findViewById(R.id.leave_time);
            stateValue = -106614888;
            timeView.setText(VpnUtils.formatDuration(duration));
            stateValue = 1636;
            stateValue = 114;
            TextView upData = findViewById(R.id.up_data_count);
            TextView downData = findViewById(R.id.down_data_count);
            // The upload figure comes from lastSeen and the download figure from getSessionEnd(),
            // each formatted by VpnUtils.formatFileSize.
            upData.setText(VpnUtils.formatFileSize(config.lastSeen));
            stateValue = 168094;
            downData.setText(VpnUtils.formatFileSize(config.getSessionEnd()));
            stateValue = -231;
            stateValue = 239664719;
            stateValue = 43892508;
            TextView profileView = findViewById(R.id.profile);
            stateValue = 1051;
            // Shows the host name from the stored config as the profile label.
            profileView.setText(config.getHostName());
            stateValue = 72891;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int drift = stateValue - scaledState;
        try {
            VpnStorage.loadConfig();
            int settled = scaledState - 843 + drift * 638 - 359;
            scaledState -= 85;
            stateValue = settled - (drift - scaledState) * 173;
            Banner ad = findViewById(R.id.ad_x);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
