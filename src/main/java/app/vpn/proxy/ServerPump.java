/*
 * Copies bytes from a tunnel's outbound channel to its inbound channel on the calling thread. It
 * stops at end of stream, on tunnel interruption or disconnection, or on any exception. Each chunk
 * of up to 32767 bytes is added to the stored sessionEnd value before it is forwarded. That
 * load-add-save holds the VpnStorage class lock, which ClientPump also takes while pumping the
 * opposite direction over the same tunnel.
 */
package app.vpn.proxy;

import java.nio.ByteBuffer;

import app.AppLogger;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;

/**
 * Pumps data from the server to the client.
 */
public final class ServerPump implements Runnable {
    public final TcpRelay.Tunnel tunnel;
    
    public ServerPump(TcpRelay.Tunnel tunnel) {
        this.tunnel = tunnel;
    }
    
    @Override
    public final void run() {
        ByteBuffer buffer = ByteBuffer.allocate(32767);

        boolean isContinue = true;

        while (isContinue && !tunnel.isInterrupted()) {

            try {

                if (tunnel.isDisconnected()) {
                    break;
                }

                // A read of 0 forwards nothing and loops again; -1 ends the loop after the log
                // line.
                int read = tunnel.outbound.read(buffer);
                int written = -1;

                if (read > 0) {

                    // Each positive read adds its byte count to the stored sessionEnd value before
                    // forwarding, under the same lock as ClientPump's update.
                    synchronized (VpnStorage.class) {
                        StatsPayload config = VpnStorage.loadConfig();
                        config.setSessionEnd(config.getSessionEnd() + read);
                        VpnStorage.saveConfig(config);
                    }
                    written = VpnUtils.writeFully(tunnel.inbound, buffer);
                    // Resetting position and limit lets the next read fill the buffer from index
                    // 0.
                    buffer.clear();
                }
                else if (read == -1) {
                    isContinue = false;
                }

                AppLogger.log("server read=" + read + "," + written + ",");

            }
            catch (Exception ignored) {
                // Any failure, from the read, the storage update or the write, silently ends only
                // this direction.
                isContinue = false;
            }
        }
    }
}
