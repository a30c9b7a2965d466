/*
 * Runnable that shows the service's connecting notification, using the noti_connect_ing string as
 * the first text, an empty second text and false as the flag.
 */
package app.vpn.proxy;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.vpn.S5VPNService;

public final class ShowConnectingTask implements Runnable {

    public final S5VPNService service;

    public ShowConnectingTask(S5VPNService service) {
        this.service = service;
    }

    @Override
    public final void run() {

        service.showNotification(
                service.getString(R.string.noti_connect_ing), "",
                false);

    }
}
