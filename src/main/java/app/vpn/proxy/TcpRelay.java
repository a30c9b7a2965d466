package app.vpn.proxy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

import app.AppLogger;
import app.util.ByteUtil;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;

/**
 * Relays one connection accepted by the ProxyServer: finds its session by the client's port,
 * connects to the line's SOCKS5 proxy (RFC 1928, username/password auth of RFC 1929) asking for
 * the session's original address and port, then pumps both ways until the server side ends.
 */
public final class TcpRelay implements Runnable {

    public final ProxyServer server;
    public final SocketChannel client;

    public TcpRelay(ProxyServer server, SocketChannel client) {
        this.server = server;
        this.client = client;
    }

    @Override
    public void run() {
        SocketChannel upstream = null;
        try {
            // The session key is the client's port as the short that processPacket stored.
            SessionTable.SessionInfo session = SessionTable.lookupSession((short) this.client.socket().getPort());
            // Without a session the original destination is unknown, so the connection is dropped;
            // finally closes the client.
            if (session == null) {
                AppLogger.log("NoSession for port " + this.client.socket().getPort());
                return;
            }
            StatsPayload config = VpnStorage.loadConfig();
            upstream = SocketChannel.open();
            // The proxy connection must not go back into the tunnel.
            this.server.holder.service.protect(upstream.socket());
            // The connect blocks; a failure goes to the catch, and finally closes both channels.
            upstream.connect(new InetSocketAddress(config.getCarrier(), config.getBatteryLevel()));
            // The SOCKS5 exchange must finish before the pumps start, or its reply bytes would
            // reach the client.
            connectThroughProxy(upstream, config.getRegion(), config.locale, session.remoteAddress, session.remotePort);
            AppLogger.log("relay " + session.label + ":" + (session.remotePort & 0xFFFF));

            final Tunnel tunnel = new Tunnel(this.server, this.client, upstream);
            // A final copy so the anonymous thread can use it.
            final SocketChannel outbound = upstream;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new ClientPump(tunnel).run();
                    // The client is done sending: pass the end on to the server.
                    try {
                        // Half-close: the server can still send its reply, which ServerPump keeps
                        // reading.
                        outbound.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                }
            }).start();
            // Runs on this thread; once it returns, finally closes both channels even if the
            // client pump is still running.
            new ServerPump(tunnel).run();
        } catch (Exception e) {
            AppLogger.log("relay failed: " + e);
        } finally {
            close(this.client);
            close(upstream);
        }
    }

    /** SOCKS5 greeting, username/password sub-negotiation when the proxy asks for it, and CONNECT to ip:port. */
    private static void connectThroughProxy(SocketChannel proxy, String user, String password, int ip, short port) throws IOException {
        // A null user or password is sent as empty.
        byte[] userBytes = (user == null ? "" : user).getBytes(StandardCharsets.UTF_8);
        byte[] passwordBytes = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
        // Methods offered: 0 (no authentication) and 2 (username/password).
        write(proxy, new byte[]{5, 2, 0, 2});
        byte[] choice = read(proxy, 2);
        // Any other method, including 0xFF (no acceptable method), ends the relay.
        if (choice[0] != 5 || (choice[1] != 0 && choice[1] != 2)) {
            throw new IOException("SOCKS5 method refused");
        }
        if (choice[1] == 2) {
            // The RFC 1929 request has version 1 and single-byte lengths, so user and password fit
            // only up to 255 bytes each.
            ByteBuffer auth = ByteBuffer.allocate(3 + userBytes.length + passwordBytes.length);
            auth.put((byte) 1).put((byte) userBytes.length).put(userBytes).put((byte) passwordBytes.length).put(passwordBytes);
            write(proxy, auth.array());
            // A second byte of 0 means success; the version byte is not checked.
            if (read(proxy, 2)[1] != 0) {
                throw new IOException("SOCKS5 authentication failed");
            }
        }
        // CONNECT: version 5, command 1, reserved 0, address type 1 (IPv4), then 4 address and 2
        // port bytes, 10 in all.
        byte[] request = new byte[10];
        request[0] = 5;
        request[1] = 1;
        request[3] = 1;
        ByteUtil.writeInt(request, 4, ip);
        ByteUtil.writeShort(request, 8, port);
        write(proxy, request);
        byte[] reply = read(proxy, 4);
        if (reply[1] != 0) {
            throw new IOException("SOCKS5 connect failed: " + reply[1]);
        }
        // The bound address that follows: IPv4 4 bytes, a name with its length byte, or IPv6 16 bytes; then the port.
        int addressLength = reply[3] == 1 ? 4 : reply[3] == 4 ? 16 : read(proxy, 1)[0] & 0xFF;
        // The bound address and port are read and dropped, so the next bytes are relayed data.
        read(proxy, addressLength + 2);
    }

    private static void write(SocketChannel channel, byte[] data) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // write may send only part of the buffer, so it loops until nothing remains.
        while (buffer.hasRemaining()) {
            channel.write(buffer);
        }
    }

    private static byte[] read(SocketChannel channel, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        while (buffer.hasRemaining()) {
            // read may return fewer bytes than asked; -1 means the proxy closed before a full
            // reply.
            if (channel.read(buffer) < 0) {
                throw new IOException("SOCKS5 proxy closed the connection");
            }
        }
        return buffer.array();
    }

    private static void close(SocketChannel channel) {
        try {
            if (channel != null) {
                channel.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * The two sides of a relayed connection: inbound is the accepted client, outbound the proxy
     * connection. ClientPump copies inbound to outbound, ServerPump the other way.
     */
    public static final class Tunnel {
        public final ProxyServer server;
        public final SocketChannel inbound;
        public final SocketChannel outbound;

        public Tunnel(ProxyServer server, SocketChannel inbound, SocketChannel outbound) {
            this.server = server;
            this.inbound = inbound;
            this.outbound = outbound;
        }

        /** True once the ProxyServer was interrupted (the VPN stopped) or has ended. */
        public boolean isInterrupted() {
            // Also true before the ProxyServer thread has started.
            return this.server.isInterrupted() || !this.server.isAlive();
        }

        /** True once either side is closed. */
        public boolean isDisconnected() {
            return !this.inbound.isConnected() || !this.outbound.isConnected();
        }
    }
}
