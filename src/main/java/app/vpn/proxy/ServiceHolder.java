/*
 * Immutable holder that only keeps a reference to one S5VPNService instance.
 */
package app.vpn.proxy;

import com.beldelor.ings.pix.onvpn.vpn.S5VPNService;

public final class ServiceHolder{

    public final S5VPNService service;

    public ServiceHolder(S5VPNService service){
        this.service = service;
    }
}
