/*
 * Configures and establishes the VPN interface, then runs the packet read loop on the calling
 * thread until interruption, end of stream or failure. The builder gets a session name, an MTU,
 * fixed IPv4 and IPv6 addresses, default routes for both families and two DNS servers. When the
 * stored networkType is 0, the app's own package is excluded. After establish succeeds, the task
 * opens tun streams, sends a broadcast, stores the current time in bytesSent and schedules
 * statusUpdater after one second. It then passes each packet it reads to processPacket. Every path
 * through run calls stopTunnel.
 */
package app.vpn.proxy;

import android.content.Intent;
import android.net.VpnService;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.vpn.S5VPNService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import app.AppLogger;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;

public final class VpnStartTask implements Runnable {

    public final S5VPNService service;

    public VpnStartTask(S5VPNService service) {
        this.service = service;
    }

    @Override
    public final void run() {

        try {
            // Builder is an inner class of VpnService, so it is created through the service
            // instance.
            VpnService.Builder builder = service.new Builder();

            service.calcO = ((((service.calcS * 422.34)*(793.88 + service.calcS)) * 423.19 + service.calcT));
            
            builder.setSession(service.getString(R.string.app_name));

            service.calcP = service.calcH - service.calcV;

            // 设置VPN网络路由表.
            builder.setMtu(20000);
            
            service.calcR = ((((service.calcF - 547 - service.calcH) + service.calcP) - service.calcJ));
            
            // Each address is a single host (/32 here, /128 for the IPv6 one), giving the
            // interface fixed local addresses.
            builder.addAddress("10.8.0.2", 32);
            service.calcW = ((((service.calcN *922.65) *793.19) - ((((service.calcS + 604.42) + service.calcO)))));
            
            builder.addAddress("10.1.10.1", 32);
            service.calcH = ((((service.calcV + 849) + service.calcK + service.calcJ * service.calcG)));
            builder.addAddress("fd00:1:fd00:1:fd00:1:fd00:1", 128);

            service.calcU = (service.calcI - service.calcS);
            // 代理全部的网络请求.
            builder.addRoute("0.0.0.0", 0);
            // Prefix length 0 sends all IPv6 traffic into the tunnel, matching the IPv4 default
            // route above.
            builder.addRoute("0:0:0:0:0:0:0:0", 0);

            ArrayList<String> dnsServers = new ArrayList();
            dnsServers.add("8.8.8.8");
            dnsServers.add("8.8.4.4");

            service.calcU = (((service.calcS * 386.82) - service.calcO - service.calcT));
            
            // Each DNS server is logged and added in list order.
            Iterator it = dnsServers.iterator();
            
            for (;;) {
                if (!it.hasNext()) {
                    break;
                }

                String dnsServer = (String)it.next();

                AppLogger.log("dns server>>>" + dnsServer);

                service.calcK = ((service.calcR * (service.calcV - 868) - service.calcG - service.calcP + service.calcM));
                
                builder.addDnsServer(dnsServer);
            }

            StatsPayload config = VpnStorage.loadConfig();

            service.calcK = service.calcF * 546 - (service.calcF - 683) + service.calcL - service.calcL * 287
                    - ((service.calcF * 844 + service.calcH) * 507 + (service.calcH + 957)) - service.calcG;
            
            // With networkType 0 the app's own package is disallowed, so its sockets bypass the
            // VPN; any other value keeps them inside the tunnel.
            if (config.networkType == 0) {
                builder.addDisallowedApplication(service.getPackageName());
            }

            service.calcS = ((service.calcW - 492.95 - 869.38 + service.calcT + service.calcU));
            

            service.calcP = ((service.calcR - 333 - service.calcH + service.calcG * (service.calcL - 846 - 845)));
            // establish returns null if the app is not prepared for VPN; any exception in this
            // block is only printed, and tunInterface keeps its previous value.
            service.tunInterface = builder.establish();
            service.calcI = (service.calcW * service.calcU);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Without an interface the read loop is skipped and only the final stopTunnel runs.
        if (service.tunInterface != null) {

            // Both streams share the tun file descriptor: reads yield outgoing IP packets, and
            // writes inject packets back to the system.
            service.tunInput = new FileInputStream(service.tunInterface.getFileDescriptor());
            service.tunOutput = new FileOutputStream(service.tunInterface.getFileDescriptor());
            service.sendBroadcast(new Intent("btwexmnx"));

            StatsPayload config = VpnStorage.loadConfig();
            // The current wall-clock time is saved in bytesSent before the status updater starts.
            config.setBytesSent(System.currentTimeMillis());
            VpnStorage.saveConfig(config);

            // Removing first leaves only one pending statusUpdater callback even if an earlier one
            // was still queued.
            S5VPNService.handler.removeCallbacks(service.statusUpdater);

            S5VPNService.handler.postDelayed(service.statusUpdater, 1000);

            int bytesRead = 0;
            try {
                try{
                    // A read of 0 drops out of the inner loop into a 20 ms sleep before retrying;
                    // -1 or workerThread interruption ends the outer loop.
                    while (bytesRead != -1 && !service.workerThread.isInterrupted()) {
                        //不停地尝试进行读取vpn网络数据.
                        // 是否被打断(例如, 取消连接等等)
                        // 这是核心处理数据的地方.
                        while(
                                (bytesRead = service.tunInput.read(service.packetBuffer)) > 0
                                        && !service.workerThread.isInterrupted()
                        )
                        {

                            // If either the UDP worker or the proxy server thread has been
                            // interrupted, the input is closed and the thrown exception sends
                            // control to the exit path.
                            if (service.udpWorker.isInterrupted() || service.proxyServer.isInterrupted()) {
                                service.tunInput.close();
                                throw new Exception("Server stopped.");
                            }

                            // Each packet read into packetBuffer is passed to processPacket as
                            // packetHeader together with its byte count.
                            service.processPacket(service.packetHeader, bytesRead);

                        }
                        Thread.sleep(20);
                    }
                } catch (Exception e) {
                    // Any Exception, including the one thrown above or an interrupted sleep, is
                    // logged and stops the tunnel, then control continues to the stream closing
                    // below.
                    AppLogger.log("exit 1");

                    service.stopTunnel();
                }
            } catch (Throwable t) {
                // Unexpected failure: close the streams, stop the tunnel and rethrow.
                try {
                    // Reached for Errors, which the inner catch does not take, or for a failure
                    // inside that handler itself.
                    if (service.tunInput != null) service.tunInput.close();
                    if (service.tunOutput != null) service.tunOutput.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }

                service.stopTunnel();
                throw t;
            }

            try {
                // After a caught exception stopTunnel has already run once; it runs again below.
                if (service.tunInput != null) service.tunInput.close();
                if (service.tunOutput != null) service.tunOutput.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }

        // Reached whether or not establish produced an interface.
        service.stopTunnel();

    }
}
