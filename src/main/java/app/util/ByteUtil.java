package app.util;

import android.content.Context;
import android.util.Base64;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.net.Ipv4Header;
import app.net.PortPair;
import app.vpn.client.core.base.proxy.packet.IpPacket;
import app.vpn.net.PlatformTrustManager;
import app.vpn.net.VpnRequest;

/** Requests to the backend, dates, Base64, and the byte and packet helpers of the VPN. */
public final class ByteUtil {
    /** System property that, when set (e.g. http://127.0.0.1:8080), sends the backend's URLs there. */
    public static final String API_BASE = "onvpn.api";

    /**
     * Created on the first post and shared by every later one; it holds the application context,
     * not the caller's.
     */
    private static RequestQueue queue;

    /** Posts the JSON object's fields as form params to url, on the app's one request queue. */
    public static void postJson(Context context, String url, JSONObject json,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // HTTPS defaults are installed once, just before the queue is built.
        if (queue == null) {
            PlatformTrustManager.installHttpsDefaults();
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        Map<String, String> params = new HashMap<>();
        // Every value is sent as a string; optString gives nested objects as their JSON text.
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            params.put(key, json.optString(key));
        }
        String base = System.getProperty(API_BASE);
        if (base != null && !base.isEmpty()) {
            // Only the scheme and host are replaced; the path and query from the first '/' after
            // "//" are kept, so url must have a path after its host.
            url = base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
        }
        queue.add(new VpnRequest(url, params, null, listener, errorListener));
    }

    /** Today's date, as the "rvtime" pref stores it. */
    public static String now() {
        // Uses the device's time zone, so the stored day changes at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String encode(String text) {
        // getBytes uses the platform default charset; NO_WRAP keeps the output on one line.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /** Big-endian short at offset. */
    public static short readShort(byte[] data, int offset) {
        // Masking each byte with 0xFF stops sign extension; e.g. 0x12, 0x34 give 0x1234.
        return (short) ((data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF));
    }

    /**
     * High byte first; each cast keeps only the low 8 bits of the shifted value.
     */
    public static void writeShort(byte[] data, int offset, short value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    /** Big-endian int at offset. */
    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16
                | (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
    }

    public static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    /** An IPv4 address in its int form, as dotted text. */
    public static String ipToString(int ip) {
        // >>> keeps the top byte unsigned; e.g. 0xC0A80001 gives 192.168.0.1.
        return String.format(Locale.US, "%d.%d.%d.%d", ip >>> 24, ip >> 16 & 0xFF, ip >> 8 & 0xFF, ip & 0xFF);
    }

    /** The host label of an address that has no sniffed name yet: its dotted text. */
    public static String ipToHost(int ip) {
        return ipToString(ip);
    }

    /** Sets the IP header checksum and the UDP checksum (over the pseudo header) of the packet. */
    public static void computeChecksum(Ipv4Header ipHeader, PortPair udpHeader) {
        setIpChecksum(ipHeader);
        // The UDP length at offset 4 covers header and payload; the mask reads it unsigned.
        int udpLength = readShort(udpHeader.data, udpHeader.offset + 4) & 0xFFFF;
        // The checksum field must be zero while summing, or its old value would be counted.
        writeShort(udpHeader.data, udpHeader.offset + 6, (short) 0);
        // 17 is UDP's protocol number in the pseudo header.
        short sum = transportChecksum(ipHeader, 17, udpHeader.data, udpHeader.offset, udpLength);
        // In UDP a computed 0 is sent as all ones; 0 means no checksum.
        writeShort(udpHeader.data, udpHeader.offset + 6, sum == 0 ? (short) 0xFFFF : sum);
    }

    /** Sets the IP header checksum and the TCP checksum of a packet whose addresses or ports were rewritten. */
    public static void computeTcpChecksum(Ipv4Header ipHeader, IpPacket tcpHeader) {
        setIpChecksum(ipHeader);
        // TCP has no length field, so the segment length is the IP total length less the IP
        // header.
        int tcpLength = ipHeader.getTotalLength() - ipHeader.getHeaderLength();
        // The checksum field at offset 16 is cleared before summing, as for UDP.
        writeShort(tcpHeader.bytes, tcpHeader.offset + 16, (short) 0);
        // 6 is TCP's protocol number; unlike UDP, a result of 0 is written as it is.
        writeShort(tcpHeader.bytes, tcpHeader.offset + 16, transportChecksum(ipHeader, 6, tcpHeader.bytes, tcpHeader.offset, tcpLength));
    }

    private static void setIpChecksum(Ipv4Header ipHeader) {
        // Zeroed first because the summed header contains this field; the header is taken to start
        // at index 0 of buffer.
        ipHeader.setChecksum((short) 0);
        ipHeader.setChecksum(fold(sum(0, ipHeader.buffer, 0, ipHeader.getHeaderLength())));
    }

    private static short transportChecksum(Ipv4Header ipHeader, int protocol, byte[] data, int offset, int length) {
        // Pseudo header: source and destination addresses at 12 to 19 of the IP header, plus
        // protocol and length as 16-bit words.
        long pseudo = sum(0, ipHeader.buffer, 12, 8) + protocol + length;
        return fold(sum(pseudo, data, offset, length));
    }

    /** Adds the 16-bit big-endian words of data to sum; an odd last byte is padded with zero. */
    private static long sum(long sum, byte[] data, int offset, int length) {
        int end = offset + length;
        for (int i = offset; i + 1 < end; i += 2) {
            sum += (data[i] & 0xFF) << 8 | (data[i + 1] & 0xFF);
        }
        // With an odd length, the last byte is the high half of a final word.
        if ((length & 1) != 0) {
            sum += (data[end - 1] & 0xFF) << 8;
        }
        return sum;
    }

    private static short fold(long sum) {
        // Carries are added back until the sum fits 16 bits; e.g. 0x1FFFE folds to 0xFFFF, and ~
        // then gives 0.
        while ((sum >> 16) != 0) {
            sum = (sum & 0xFFFF) + (sum >> 16);
        }
        return (short) ~sum;
    }

    /** The server name (SNI) of a TLS ClientHello record at offset, or null. */
    public static String extractTlsHostName(byte[] data, int offset, int length) {
        // The 44-byte minimum reaches the session id length byte at offset + 43; 22 is the
        // handshake record type.
        int end = offset + length;
        // Record header 5 bytes, then the handshake: type 1 is ClientHello.
        if (length < 44 || data[offset] != 22 || data[offset + 5] != 1) {
            return null;
        }
        // Handshake header 4, client version 2, random 32.
        int pos = offset + 5 + 4 + 2 + 32;
        pos += 1 + (data[pos] & 0xFF);                                   // session id
        // Each length field is checked to lie inside the record before it is read.
        if (pos + 2 > end) return null;
        pos += 2 + (readShort(data, pos) & 0xFFFF);                       // cipher suites
        if (pos + 1 > end) return null;
        pos += 1 + (data[pos] & 0xFF);                                   // compression methods
        if (pos + 2 > end) return null;
        // The extension list is clamped to the record, so an overlong claimed length just ends the
        // walk early.
        int extensionsEnd = Math.min(end, pos + 2 + (readShort(data, pos) & 0xFFFF));
        pos += 2;
        while (pos + 4 <= extensionsEnd) {
            int type = readShort(data, pos) & 0xFFFF;
            int extensionLength = readShort(data, pos + 2) & 0xFFFF;
            pos += 4;
            if (type == 0) {
                // server_name: list length 2, then entries of type 1 (0 = host name) and length 2.
                int listEnd = Math.min(extensionsEnd, pos + 2 + (readShort(data, pos) & 0xFFFF));
                int entry = pos + 2;
                while (entry + 3 <= listEnd) {
                    int nameLength = readShort(data, entry + 1) & 0xFFFF;
                    // A name that would run past the list is skipped, not read.
                    if (data[entry] == 0 && entry + 3 + nameLength <= listEnd) {
                        return new String(data, entry + 3, nameLength, StandardCharsets.US_ASCII);
                    }
                    entry += 3 + nameLength;
                }
                // Only the first server_name extension is searched; if it has no host name entry,
                // the result is null.
                return null;
            }
            // extensionLength is not clamped; a value past the list ends the loop.
            pos += extensionLength;
        }
        return null;
    }

    /** The Host header of an HTTP request at offset, or null. */
    public static String extractHttpHostName(byte[] data, int offset, int length) {
        // ISO-8859-1 maps every byte to one char, so any bytes decode without error.
        String request = new String(data, offset, length, StandardCharsets.ISO_8859_1);
        for (String line : request.split("\r\n")) {
            // An empty line ends the headers, so a Host line in the body is never taken.
            if (line.isEmpty()) {
                break;
            }
            // Header names are case-insensitive, so "host:" matches too.
            if (line.regionMatches(true, 0, "Host:", 0, 5)) {
                return line.substring(5).trim();
            }
        }
        return null;
    }
}
