/*
 * Tests what the VPN service does with raw IPv4 packets written into the Robolectric VPN
 * interface. startVpn saves a line through the app's own path, starts the service and swaps its
 * interface output for a stream that records every packet written back. send writes one packet in
 * and returns the first packet that comes out afterwards. packet builds minimal TCP or UDP
 * packets, and assertEndpoints checks the rewritten addresses and ports, recomputing both
 * checksums with a separate one's-complement sum. The tests cover TCP relayed through the proxy
 * and SOCKS5 with byte counting, DNS answered by a local UDP responder, session naming from HTTP
 * Host or TLS SNI, idle-session purging, and the limits of the DNS parser.
 */
package com.beldelor.ings.pix.onvpn.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.beldelor.ings.pix.onvpn.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import app.dns.DnsMessage;
import app.stubs.ShadowVpnServiceBuilder;
import app.util.ByteUtil;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;
import app.vpn.proxy.SessionTable;
import app.vpn.proxy.UdpRelayThread;
import d.g.a.a.a.json.ProxyConfig;
import d.g.a.a.a.json.StatsPayload;

/** Packets read from the VPN interface: TCP looped to the local proxy and relayed over SOCKS5, DNS over UDP. */
@RunWith(RobolectricTestRunner.class)
public class TrafficRelayTest {
    /**
     * The interface-side address used as the source of every app packet, written big-endian by
     * ByteUtil.writeInt.
     */
    static final int TUN = 0x0A080002;
    /**
     * The loopback address as an int; packets sent to it still go through the tunnel path.
     */
    static final int LOCAL = 0x7F000001;

    /**
     * A thread-safe list, because the service's threads append to it while the test reads its
     * size.
     */
    final List<byte[]> written = new CopyOnWriteArrayList<>();
    S5VPNService service;

    @Before
    public void setUp() {
        // Each test starts from a fresh process state, so sessions and the stored config from
        // earlier tests do not leak in.
        Host.freshProcess();
    }

    @After
    public void tearDown() {
        // The service is null when a test failed before startVpn or never called it, so there is
        // nothing to stop.
        if (service != null) {
            service.onStartCommand(new Intent("stop"), 0, 99);
        }
    }

    /** Stores the line (the host's microsocks) through the app's own path, starts the service and captures what it writes to the interface. */
    void startVpn() throws Exception {
        Host.start();
        service = Host.service;
        // applyDelay: the deadline ten minutes ahead; the ports as an object, its socks5 port used
        VpnUtils.saveLineSettings(new ProxyConfig().fromJson("{\"id\":1,\"country_code\":\"US\",\"proxy_address\":\"127.0.0.1\","
                + "\"ports\":{\"http\":8118,\"socks5\":11080},\"username\":\"onvpn\",\"password\":\"onvpn-local\"}"), false, true);
        Context app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, S5VPNService.class).setAction("start"));
        // tunOutput being set means the service has opened the interface, so it is now safe to
        // replace it.
        assertTrue("tunnel up", Host.idleUntil(() -> service.tunOutput != null, 10000));
        // Only write(byte[], int, int) is overridden, so every write from the service must use
        // that overload; the /dev/null file just gives the superclass something to open.
        service.tunOutput = new FileOutputStream("/dev/null") {
            @Override
            public void write(byte[] b, int off, int len) {
                written.add(Arrays.copyOfRange(b, off, off + len));
            }
        };
    }

    /** Writes one packet into the interface and returns what the service writes back. */
    byte[] send(byte[] packet) throws Exception {
        // The size is taken before the packet goes in, so only packets written after it count as
        // the reply.
        int before = written.size();
        ShadowVpnServiceBuilder.last().writePacket(packet);
        assertTrue("packet written back", Host.idleUntil(() -> written.size() > before, 10000));
        // The packet returned is the first one written after the input, even if more followed.
        return written.get(before);
    }

    static byte[] packet(int protocol, int src, int dst, int sport, int dport, byte[] payload) {
        // A TCP header is 20 bytes and a UDP header 8, so a TCP packet with 5 payload bytes is 20
        // + 20 + 5 = 45 bytes long.
        int header = protocol == 6 ? 20 : 8;
        byte[] p = new byte[20 + header + payload.length];
        // 0x45 is IPv4 with a five-word, 20-byte header; byte 8 is the TTL and byte 9 the protocol
        // (6 for TCP, 17 for UDP).
        p[0] = 0x45;
        ByteUtil.writeShort(p, 2, (short) p.length);
        p[8] = 64;
        p[9] = (byte) protocol;
        ByteUtil.writeInt(p, 12, src);
        ByteUtil.writeInt(p, 16, dst);
        ByteUtil.writeShort(p, 20, (short) sport);
        ByteUtil.writeShort(p, 22, (short) dport);
        if (protocol == 6) {
            // 0x50 sets a five-word TCP header. The flag byte is SYN for an empty segment and
            // PSH+ACK when data is carried.
            p[32] = 0x50;
            p[33] = (byte) (payload.length == 0 ? 0x02 : 0x18);
        } else {
            // The UDP length covers its 8-byte header plus the payload.
            ByteUtil.writeShort(p, 24, (short) (8 + payload.length));
        }
        // Both checksum fields are left at zero here; only the packets the service writes back are
        // checked.
        System.arraycopy(payload, 0, p, 20 + header, payload.length);
        return p;
    }

    static void assertEndpoints(byte[] p, int src, int sport, int dst, int dport) {
        // Addresses are compared as dotted strings so a failure prints readable addresses.
        assertEquals(ByteUtil.ipToString(src), ByteUtil.ipToString(ByteUtil.readInt(p, 12)));
        assertEquals(ByteUtil.ipToString(dst), ByteUtil.ipToString(ByteUtil.readInt(p, 16)));
        // Ports are masked to 0xFFFF because readShort returns a signed short, and ports above
        // 32767 would otherwise come out negative.
        assertEquals(sport, ByteUtil.readShort(p, 20) & 0xFFFF);
        assertEquals(dport, ByteUtil.readShort(p, 22) & 0xFFFF);
        assertChecksums(p);
    }

    /** Checks the IP header checksum and the TCP/UDP checksum over the pseudo header, computed independently. */
    private static void assertChecksums(byte[] p) {
        int ihl = (p[0] & 0x0F) * 4;
        // The transport length is the IP total length minus the header: a 45-byte TCP packet gives
        // 25.
        int length = (ByteUtil.readShort(p, 2) & 0xFFFF) - ihl;
        // A header with a correct checksum sums to 0xFFFF in one's complement, the checksum field
        // included.
        assertEquals("IP checksum", 0xFFFF, onesSum(p, 0, ihl, 0));
        // The pseudo header is the source and destination addresses (bytes 12 to 19), the protocol
        // number and the transport length, added into the starting sum.
        long pseudo = onesSum(p, 12, 8, 0) + (p[9] & 0xFF) + length;
        assertEquals("transport checksum", 0xFFFF, onesSum(p, ihl, length, pseudo));
    }

    private static int onesSum(byte[] b, int off, int len, long s) {
        for (int i = 0; i < len; i++) {
            // Even offsets are high bytes and odd offsets low bytes, so an odd length pads its
            // last byte as a high byte.
            s += (i & 1) == 0 ? (b[off + i] & 0xFF) << 8 : b[off + i] & 0xFF;
        }
        while (s >> 16 != 0) {
            // Carries are folded back in until the sum fits in 16 bits: 0x12345 becomes 0x2345 + 1
            // = 0x2346.
            s = (s & 0xFFFF) + (s >> 16);
        }
        return (int) s;
    }

    @Test
    public void tcpConnectionIsRelayedThroughSocksBothWays() throws Exception {
        try (ServerSocket echo = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // The echo thread serves one connection and copies everything it reads straight back,
            // until the client closes.
            new Thread(() -> {
                try (Socket s = echo.accept()) {
                    s.getInputStream().transferTo(s.getOutputStream());
                } catch (Exception ignored) {
                }
            }).start();
            startVpn();
            // listenPort is masked because it is kept as a short.
            int listen = service.proxyServer.listenPort & 0xFFFF;
            int clientPort;
            int bulk = 1 << 20;
            try (Socket client = new Socket()) {
                // The client is bound first so that its port is known and can be placed in the SYN
                // packet as the source port.
                client.bind(new InetSocketAddress("127.0.0.1", 0));
                clientPort = client.getLocalPort();

                // The SYN is looped back to the proxy listener.
                byte[] syn = send(packet(6, TUN, LOCAL, clientPort, echo.getLocalPort(), new byte[0]));
                // The SYN comes back rewritten: it now appears to come from LOCAL at the client's
                // port and goes to the proxy's listen port on TUN.
                assertEndpoints(syn, LOCAL, clientPort, TUN, listen);

                // What the system does with it: the connection from the client's port reaches the proxy.
                client.connect(new InetSocketAddress("127.0.0.1", listen));
                client.setSoTimeout(10000);
                client.getOutputStream().write("hello socks".getBytes(StandardCharsets.US_ASCII));
                InputStream in = client.getInputStream();
                // "hello socks" is exactly 11 bytes, so it is read back whole after passing
                // through the proxy, SOCKS5 and the echo server.
                assertEquals("hello socks", new String(in.readNBytes(11), StandardCharsets.US_ASCII));

                // Both pumps count at once, each way a megabyte, and every byte is counted.
                new Thread(() -> {
                    try {
                        client.getOutputStream().write(new byte[bulk]);
                    } catch (Exception ignored) {
                    }
                }).start();
                assertEquals(bulk, in.readNBytes(bulk).length);
            }
            StatsPayload config = VpnStorage.loadConfig();
            // Each direction carries 11 + 1048576 = 1048587 bytes, stored in lastSeen for one way
            // and in the session end value for the other.
            assertEquals(11 + bulk, config.lastSeen);
            assertEquals(11 + bulk, config.getSessionEnd());

            // The proxy's answer goes back to the app as from the original server.
            byte[] reply = send(packet(6, TUN, LOCAL, listen, clientPort, "reply".getBytes(StandardCharsets.US_ASCII)));
            // The reply from the proxy is rewritten to look as if it came from the echo server's
            // port, addressed to the client's port.
            assertEndpoints(reply, LOCAL, echo.getLocalPort(), TUN, clientPort);
            // The payload starts at byte 40, after the 20-byte IP header and the 20-byte TCP
            // header.
            assertEquals("reply", new String(reply, 40, 5, StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void dnsQueryIsAnsweredWithItsOwnId() throws Exception {
        // The query goes to the address and port it was sent to: a responder on a loopback address, port 53.
        int server = 0x7F000099;
        try (DatagramSocket dns = new DatagramSocket(new InetSocketAddress("127.0.0.153", 53))) {
            dns.setSoTimeout(10000);
            new Thread(() -> {
                try {
                    DatagramPacket q = new DatagramPacket(new byte[512], 512);
                    dns.receive(q);
                    // The answer record is a pointer to the question name at offset 12, type A,
                    // class IN, a TTL of 60 and the 4-byte address 1.2.3.4.
                    byte[] answer = {(byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 1, 2, 3, 4};
                    byte[] r = Arrays.copyOf(q.getData(), q.getLength() + answer.length);
                    System.arraycopy(answer, 0, r, q.getLength(), answer.length);
                    // The flags mark the message as a response with recursion desired and
                    // available, and byte 7 sets the answer count to 1.
                    r[2] = (byte) 0x81;
                    r[3] = (byte) 0x80;
                    r[7] = 1;
                    dns.send(new DatagramPacket(r, r.length, q.getSocketAddress()));
                } catch (Exception ignored) {
                }
            }).start();
            startVpn();
            UdpRelayThread relay = service.udpWorker;
            // A session is planted under key 7777 with a stamp 11 seconds old; the test then
            // expects the relay to purge it.
            UdpRelayThread.Session stale = relay.new Session();
            stale.stamp = System.nanoTime() - 11_000_000_000L;
            relay.sessions.put(7777, stale);

            // The query has ID 0x1234, the recursion-desired flag, one question for example.com,
            // type A and class IN.
            byte[] query = {0x12, 0x34, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0,
                    7, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 3, 'c', 'o', 'm', 0, 0, 1, 0, 1};
            // The query is sent from port 5353 to port 53 at the server address, and the reply
            // must come back with both swapped.
            byte[] r = send(packet(17, TUN, server, 5353, 53, query));
            assertEndpoints(r, server, 53, TUN, 5353);
            // The DNS ID sits at byte 28, after the 20-byte IP header and the 8-byte UDP header.
            assertEquals(0x1234, ByteUtil.readShort(r, 28));
            // The expected length is 20 + 8 + the query's 29 bytes + the 16-byte answer record.
            assertEquals(28 + query.length + 16, r.length);
            assertEquals(0x01020304, ByteUtil.readInt(r, r.length - 4));
            // Both the planted stale session and the session just answered must be gone.
            assertEquals("stale and answered sessions purged", 0, relay.sessions.size());
        }
    }

    @Test
    public void sessionsAreNamedBySniffingAndPurgedWhenIdle() throws Exception {
        startVpn();
        byte[] get = "GET / HTTP/1.1\r\nHost: www.example.com\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        send(packet(6, TUN, LOCAL, 20001, 80, new byte[0]));
        // Before any payload arrives, the session created by the SYN is labelled with its
        // destination address.
        assertEquals("127.0.0.1", SessionTable.lookupSession(20001).label);
        send(packet(6, TUN, LOCAL, 20001, 80, get));
        // Only the first payload of a session is sniffed.
        send(packet(6, TUN, LOCAL, 20001, 80, "GET / HTTP/1.1\r\nHost: other.example\r\n\r\n".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("www.example.com", SessionTable.lookupSession(20001).label);

        // Over 60 sessions: those idle for over 60 s go when a new one starts.
        long old = System.nanoTime() - 61_000_000_000L;
        // These 60 idle sessions plus port 20001 make 61, so adding the next one goes over the
        // limit.
        for (int port = 21000; port < 21060; port++) {
            SessionTable.SessionInfo idle = new SessionTable.SessionInfo();
            idle.lastSeen = old;
            SessionTable.sessions.put(port, idle);
        }
        send(packet(6, TUN, LOCAL, 20002, 443, new byte[0]));
        // Only the two recent sessions, 20001 and 20002, survive the purge.
        assertEquals(2, SessionTable.sessions.size());
        assertNotNull(SessionTable.sessions.get(20001));

        // A TLS ClientHello (the JDK's own) is named by its SNI.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, null, null);
        SSLEngine engine = ssl.createSSLEngine("example.org", 443);
        engine.setUseClientMode(true);
        ByteBuffer hello = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
        // Wrapping empty application data on a fresh client engine produces the first handshake
        // record, a ClientHello that carries example.org as its SNI.
        engine.wrap(ByteBuffer.allocate(0), hello);
        send(packet(6, TUN, LOCAL, 20002, 443, Arrays.copyOf(hello.array(), hello.position())));
        assertEquals("example.org", SessionTable.lookupSession(20002).label);
    }

    @Test
    public void dnsMessagesParseWithCompressedNamesAndLimits() {
        byte[] reply = {0x12, 0x34, (byte) 0x81, (byte) 0x80, 0, 1, 0, 1, 0, 0, 0, 0,
                3, 'a', 'b', 'c', 0, 0, 1, 0, 1,
                (byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 9, 8, 7, 6};
        // Pointers that lead back into the name end it instead of looping.
        assertEquals("", DnsMessage.readName(ByteBuffer.wrap(new byte[]{(byte) 0xC0, 0}), 0));
        // A pointer back to the start of the name must end it after "abc" instead of repeating it
        // forever.
        assertTrue(DnsMessage.readName(ByteBuffer.wrap(new byte[]{3, 'a', 'b', 'c', (byte) 0xC0, 0}), 0).startsWith("abc"));

        // The question count is raised to 3, more than the parser accepts, so parse returns null.
        reply[5] = 3;
        assertNull("more than two questions", DnsMessage.parse(ByteBuffer.wrap(reply)));
        // slice() makes a buffer that is only 11 bytes long, one short of the 12-byte DNS header.
        assertNull("shorter than a header", DnsMessage.parse(ByteBuffer.wrap(reply, 0, 11).slice()));
    }
}
