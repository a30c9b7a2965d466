package app.vpn.proxy;

import com.beldelor.ings.pix.onvpn.vpn.S5VPNService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import app.AppLogger;

/**
 * The local TCP proxy. processPacket loops each outbound TCP flow back to this listener; every
 * accepted connection is relayed through the line's SOCKS5 proxy by a TcpRelay. Interrupting the
 * thread closes the listener and ends it.
 */
public class ProxyServer extends Thread {

    public final ServiceHolder holder;
    public final ServerSocketChannel serverChannel;
    public short listenPort;

    public ProxyServer(S5VPNService service, int port, ServiceHolder holder) throws IOException {
        this.holder = holder;
        this.serverChannel = ServerSocketChannel.open();
        // Port 0 binds any free local port, which processPacket writes into the rewritten packets.
        this.serverChannel.socket().bind(new InetSocketAddress(port));
        // Kept as a short to match the packet's port field, so ports above 32767 are stored
        // negative.
        this.listenPort = (short) this.serverChannel.socket().getLocalPort();
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // Interrupting the thread while it blocks here closes the channel and throws
                // ClosedByInterruptException, which ends the loop.
                SocketChannel client = this.serverChannel.accept();
                // One thread per connection, so a failing relay never stops the listener.
                new Thread(new TcpRelay(this, client)).start();
            }
        } catch (Exception e) {
            AppLogger.log("proxy server stopped: " + e);
        } finally {
            try {
                this.serverChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
