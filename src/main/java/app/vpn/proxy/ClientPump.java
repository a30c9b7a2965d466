package app.vpn.proxy;

import java.nio.ByteBuffer;

import app.AppLogger;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;

/**
 * Pumps data from the client to the server.
 */
public final class ClientPump implements Runnable {
    /**
     * The client-to-server tunnel; this pump reads from its inbound side and writes to its
     * outbound side.
     */
    public final TcpRelay.Tunnel tunnel;
    
    public ClientPump(TcpRelay.Tunnel tunnel) {
        this.tunnel = tunnel;
    }
    
    @Override
    public final void run() {
        // One 32767-byte buffer is reused for every read, so a single read forwards at most that
        // many bytes.
        ByteBuffer buffer = ByteBuffer.allocate(32767);

        boolean isContinue = true;

        // The loop stops on interruption, disconnect, end of stream (-1), or any exception, and
        // exceptions are swallowed.
        while (isContinue && !tunnel.isInterrupted()) {
            try {
                if (tunnel.isDisconnected()) {
                    break;
                }

                int read = tunnel.inbound.read(buffer);

                int written = -1;

                // Only positive reads are counted and forwarded. A read of 0 just loops again.
                if (read > 0) {

                    // The stored lastSeen total grows by each read count before that data is
                    // written out. The server pump updates the same stored config, so each
                    // load-add-save holds the storage's class lock, which loadConfig takes first.
                    synchronized (VpnStorage.class) {
                        StatsPayload config = VpnStorage.loadConfig();
                        config.lastSeen += read;
                        VpnStorage.saveConfig(config);
                    }
                    
                    written = VpnUtils.writeFully(tunnel.outbound, buffer);
                    // Clear out the read buffer so it's ready for more data.
                    buffer.clear();
                }
                else if (read == -1) {
                    isContinue = false;
                }

                AppLogger.log("clent read=" + read + "," + written);

            } catch (Exception ignored) {
                isContinue = false;
            }
        }
    }
}
