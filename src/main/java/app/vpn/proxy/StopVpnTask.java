/*
 * Runnable that sends a broadcast with a fixed action and clears all of the service's
 * notifications. It then posts one notification with id 1, built from the noti_connect_end string
 * with the flag true.
 */
package app.vpn.proxy;

import android.app.Notification;
import android.content.Intent;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.vpn.S5VPNService;

public final class StopVpnTask implements Runnable {

    public final S5VPNService service;

    public StopVpnTask(S5VPNService service) {
    this.service = service;

    }

    @Override
    public final void run() {

        try {
            service.sendBroadcast(new Intent("bvfobfx"));
            service.notificationManager.cancelAll();

            Notification noti = service.buildNotification(
                    service.getString(R.string.noti_connect_end),
                    "", true
            );

            service.notificationManager.notify(1, noti);
        } catch (Exception e) {
        // Any failure is only printed, so the steps after it are skipped and the caller never sees
        // it.
        e.printStackTrace();
    }
}
}
