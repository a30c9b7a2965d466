package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import app.net.Ipv4Header;
import app.net.PortPair;
import app.vpn.client.core.base.proxy.packet.IpPacket;

/** The packet helpers of the VPN data path: byte order, checksums, host sniffing. */
@RunWith(RobolectricTestRunner.class)
public class ByteUtilTest {

    /** Checks the IP header checksum and the TCP/UDP checksum over the pseudo header, computed independently. */
    public static void assertChecksums(byte[] p) {
        int ihl = (p[0] & 0x0F) * 4;
        int length = (ByteUtil.readShort(p, 2) & 0xFFFF) - ihl;
        assertEquals("IP checksum", 0xFFFF, onesSum(p, 0, ihl, 0));
        long pseudo = onesSum(p, 12, 8, 0) + (p[9] & 0xFF) + length;
        assertEquals("transport checksum", 0xFFFF, onesSum(p, ihl, length, pseudo));
    }

    private static int onesSum(byte[] b, int off, int len, long s) {
        for (int i = 0; i < len; i++) {
            s += (i & 1) == 0 ? (b[off + i] & 0xFF) << 8 : b[off + i] & 0xFF;
        }
        while (s >> 16 != 0) {
            s = (s & 0xFFFF) + (s >> 16);
        }
        return (int) s;
    }

    @Test
    public void bigEndianHelpersAndDottedAddresses() {
        byte[] b = new byte[7];
        ByteUtil.writeInt(b, 1, 0xC0A801C8);
        ByteUtil.writeShort(b, 5, (short) 0xFFEE);
        assertArrayEquals(new byte[]{0, (byte) 0xC0, (byte) 0xA8, 1, (byte) 0xC8, (byte) 0xFF, (byte) 0xEE}, b);
        assertEquals(0xC0A801C8, ByteUtil.readInt(b, 1));
        assertEquals((short) 0xFFEE, ByteUtil.readShort(b, 5));
        assertEquals("192.168.1.200", ByteUtil.ipToString(ByteUtil.readInt(b, 1)));
    }

    @Test
    public void rewrittenPacketsGetValidChecksums() {
        // TCP with 4 bytes of IP options and an odd payload, stale checksums in place.
        byte[] tcp = new byte[24 + 20 + 3];
        tcp[0] = 0x46;
        ByteUtil.writeShort(tcp, 2, (short) tcp.length);
        tcp[8] = 64;
        tcp[9] = 6;
        tcp[10] = 0x12;
        ByteUtil.writeInt(tcp, 12, 0x7F000001);
        ByteUtil.writeInt(tcp, 16, 0x0A080002);
        ByteUtil.writeShort(tcp, 24, (short) 443);
        ByteUtil.writeShort(tcp, 26, (short) 50000);
        tcp[36] = 0x50;
        tcp[37] = 0x18;
        tcp[40] = 0x34;
        tcp[44] = 'a';
        tcp[45] = 'b';
        tcp[46] = 'c';
        ByteUtil.swapEndpoints(new Ipv4Header(tcp, 0), new IpPacket(tcp, 24));
        assertChecksums(tcp);

        byte[] udp = new byte[28 + 5];
        udp[0] = 0x45;
        ByteUtil.writeShort(udp, 2, (short) udp.length);
        udp[8] = 64;
        udp[9] = 17;
        ByteUtil.writeInt(udp, 12, 0x08080808);
        ByteUtil.writeInt(udp, 16, 0x0A080002);
        ByteUtil.writeShort(udp, 20, (short) 53);
        ByteUtil.writeShort(udp, 22, (short) 40000);
        ByteUtil.writeShort(udp, 24, (short) 13);
        udp[26] = 0x55;
        udp[28] = 1;
        udp[32] = 5;
        ByteUtil.computeChecksum(new Ipv4Header(udp, 0), new PortPair(udp, 20));
        assertChecksums(udp);
    }

    @Test
    public void hostNamesAreSniffedFromTlsAndHttp() throws Exception {
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, null, null);
        SSLEngine engine = ssl.createSSLEngine("example.org", 443);
        engine.setUseClientMode(true);
        ByteBuffer hello = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
        engine.wrap(ByteBuffer.allocate(0), hello);
        byte[] record = new byte[7 + hello.position()];
        System.arraycopy(hello.array(), 0, record, 7, hello.position());
        assertEquals("example.org", ByteUtil.extractTlsHostName(record, 7, record.length - 7));
        assertNull(ByteUtil.extractTlsHostName(record, 7, 60));

        byte[] get = "GET / HTTP/1.1\r\nUser-Agent: x\r\nhost: www.example.com \r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        assertEquals("www.example.com", ByteUtil.extractHttpHostName(get, 0, get.length));
        byte[] post = "POST / HTTP/1.1\r\nA: b\r\n\r\nHost: body.example".getBytes(StandardCharsets.US_ASCII);
        assertNull(ByteUtil.extractHttpHostName(post, 0, post.length));
    }
}
