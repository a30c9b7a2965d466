/*
 * Stand-in for the VPN device's socket protection: a Robolectric shadow of android.net.VpnService
 * whose protect(DatagramSocket) answers true, as Robolectric's own ShadowVpnService (kept as its
 * parent) does for protect(Socket). The platform's version needs Android's libcore
 * (DatagramSocket.getFileDescriptor$) and fails under Robolectric.
 */
package app.stubs;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import java.net.DatagramSocket;

@Implements(VpnService.class)
public class ShadowVpnServiceProtect extends ShadowVpnService {

    @Implementation
    protected boolean protect(DatagramSocket socket) {
        return true;
    }
}
