/*
 * Runnable that, when run, cancels every notification posted through the given service's
 * notificationManager and does nothing else.
 */
package app.vpn.proxy;

import com.beldelor.ings.pix.onvpn.vpn.S5VPNService;

public final class CancelNotificationTask implements Runnable {

    public final S5VPNService service;

    public CancelNotificationTask(S5VPNService service) {
        this.service = service;

    }

    @Override
    public final void run() {

        service.notificationManager.cancelAll();

    }
}
