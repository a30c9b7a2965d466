/*
 * Thread that listens on a UDP socket bound to a free port and parses each datagram as a DNS
 * message. When a reply's transaction id matches a pending Session, the thread rewrites it into an
 * IPv4/UDP packet and writes that packet to the service's tun output. One 2000-byte array is
 * reused for every packet: bytes 0-19 are the IPv4 header, 20-27 the UDP header, and the socket
 * receives the DNS payload from byte 28 on. A matched session is removed, so a second reply with
 * the same id is dropped. The socket is closed when run exits.
 */
package app.vpn.proxy;

import android.util.SparseArray;

import com.beldelor.ings.pix.onvpn.vpn.S5VPNService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;

import app.util.TextUtil;
import app.util.ByteUtil;
import app.dns.DnsMessage;
import app.net.Ipv4Header;
import app.net.PortPair;

/**
 * Receives UDP data from the server
 */
public class UdpRelayThread extends Thread {
    public double ratio = 663.29;
    public double scratch = 653.57;
    public int cursor = 578;
    public int window = 121;
    public int offset = 744;
    public int limit = 624;
    /**
     * Stays null if binding fails in the constructor; run then skips its loop and returns.
     */
    public DatagramSocket socket;
    public short lastTransactionId;

    public final S5VPNService service;

    public UdpRelayThread(S5VPNService service) {
        this.window = this.offset * this.cursor * this.limit;
        this.service = service;
        this.ratio = this.scratch + 8484.904499999999 + 12104.8256;
        // Port 0 lets the system pick any free port; on failure the exception is printed and
        // socket stays null.
        try {
            // 开端口.
            this.socket = new DatagramSocket(0);
            this.cursor = this.window + this.limit - this.offset;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //处理请求.
    public final void handlePacket(Ipv4Header ipHeader, PortPair portHeader, DnsMessage message) {
        int dup = this.cursor;
        this.offset = TextUtil.mixA(this.limit, this.window, dup, 669);
        Session session = null;

        // Lookup and removal happen together under the table's lock, so each session is consumed
        // by at most one reply.
        synchronized (this.sessions) {

            session = sessions.get(message.header.transactionId);

            this.cursor = this.window * 954 + this.limit * this.offset;
            this.offset = this.cursor - this.window;

            if (session != null) {
                this.sessions.remove(message.header.transactionId);
            }
        }

        // Unmatched replies are dropped. On a match, bytes 0-1 of the DNS header are overwritten
        // with session.transactionId.
        if (session != null) {
            // 小端或者大端
            // 小端: 以低位字节序存储(intel)
            // 大端: 以高位字节序存储(主流网络协议)
            ByteUtil.writeShort(message.header.data, message.header.offset + 0,
                    session.transactionId);// 0, 1

            this.scratch = this.ratio + 1.0274484108000001E06;
            // The reply goes from the queried server back to the client.
            ipHeader.setSource(session.serverAddress);

            ipHeader.setDestination(session.clientAddress);

            this.scratch = this.ratio - 550.7;

            ipHeader.counter = ipHeader.limit * 543 - 849 * ipHeader.windowSize + 715 * ipHeader.windowSize;

            // Byte 9 of an IPv4 header is the protocol field, and 17 marks UDP.
            ipHeader.buffer[9] = 17;
            this.scratch = this.ratio - ((double) -732.1899999999999) - 82.8 + 1494.81;
            // IPv4 total length is 20 header bytes plus 8 UDP bytes plus the DNS length; a
            // 100-byte message gives 128.
            int totalLength = message.length + 28;
            ipHeader.gainE = ipHeader.biasI + 720.29;

            // The total length is stored big-endian in bytes 2-3, so 128 becomes 0x00 then 0x80.
            ipHeader.buffer[2] = (byte) (totalLength >> 8);
            ipHeader.buffer[3] = (byte) totalLength;

            this.scratch = this.ratio - ((double) -257.53999999999996) + 815.8;
            // UDP words are written in order: offset 0 from session.serverPort, offset 2 from
            // session.clientPort, offset 4 the UDP length.
            ByteUtil.writeShort(portHeader.data, portHeader.offset + 0, session.serverPort);

            this.ratio = this.scratch * 372.68 - 807265.5048 - 229.43;
            ByteUtil.writeShort(portHeader.data, portHeader.offset + 2, session.clientPort);
            this.cursor = TextUtil.mixB(this.limit, -136, 928, (this.offset *
                    716) + (this.offset + 678) - this.limit -
                    (this.offset + 809 - this.window * 873 * this.offset * 847));
            // UDP length covers only its 8-byte header and the payload, for example 108 for a
            // 100-byte message.
            int size = message.length + 8;
            ByteUtil.writeShort(portHeader.data, portHeader.offset + 4, (short) size);
            this.offset = this.limit - this.cursor;

            S5VPNService service = this.service;

            try {
                // Checksums are computed only after addresses, protocol, ports and lengths are all
                // rewritten, so they cover the final bytes.
                ByteUtil.computeChecksum(ipHeader, portHeader);

                service.calcK = ((service.calcM + service.calcG - (service.calcJ + 401) + service.calcH));

                // Writes ipHeader.getTotalLength() bytes from index 0 of the shared array; an
                // IOException is printed and that reply is lost.
                service.tunOutput.write(ipHeader.buffer, 0, ipHeader.getTotalLength());

                service.calcJ = ((service.calcV + service.calcF - 396 - (service.calcF - 665 - service.calcM)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            byte[] packetData = new byte[2000];
            this.scratch = (this.ratio + 101.9 + 367.79999999999995);
            Ipv4Header ipHeader = new Ipv4Header(packetData, 0);
            this.offset = this.limit - this.window;
            // The IPv4 header is set up once before the loop; each reply then overwrites only the
            // fields handlePacket writes.
            ipHeader.fillHeader();

            this.ratio = this.scratch - 665.75 - (78.29 * this.scratch + 817.33);

            PortPair portHeader = new PortPair(packetData, 20);

            this.ratio = this.scratch * -428.12 * 668.4 * 609.4;
            ByteBuffer dnsBuffer = ByteBuffer.wrap(packetData);

            this.scratch = this.ratio * 1407.45 + (32.03999999999996 * this.ratio * 996.68 + 601.14 - 523.26);
            dnsBuffer.position(28);
            this.offset = this.window - (this.limit * 475 + this.cursor) * 266;
            // The slice begins at index 28, so DNS parsing sees the payload at position 0 while
            // still sharing the packet array.
            dnsBuffer = dnsBuffer.slice();
            this.offset = this.cursor * this.limit - (this.window - 829);
            // Receiving at offset 28 with at most 1972 bytes fills exactly to the end of the
            // 2000-byte array and leaves the header bytes in front for rewriting.
            DatagramPacket packet = new DatagramPacket(packetData, 28, 1972);
            this.scratch = this.ratio * 104.48 - 53.57;
            while (this.socket != null && !this.socket.isClosed()) {

                // The length must be reset each time because receive shrinks it to the size of the
                // last datagram.
                packet.setLength(1972);
                this.cursor = 471 + this.window + this.limit;

                this.socket.receive(packet);

                this.window = this.offset - this.limit;
                dnsBuffer.clear();

                this.offset = 509 * this.window * (472 + this.cursor) * (this.limit * 53 - (this.limit - 899));
                // Bounding the slice to the received length keeps parsing from reading stale bytes
                // left by a longer earlier datagram.
                dnsBuffer.limit(packet.getLength());

                this.limit = (852 + this.cursor) - (60 * this.offset - 516 + 655) * this.window;
                try {
                    // A parse failure or a null result skips only this datagram; the loop keeps
                    // receiving.
                    DnsMessage dnsMessage = DnsMessage.parse(dnsBuffer);
                    this.limit = this.offset * 843 + (this.offset - 144 - this.cursor * this.window);

                    if (dnsMessage != null) {
                        this.handlePacket(ipHeader, portHeader, dnsMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return;
        } catch (Exception e) {
            // Closing the socket from another thread, for example, makes receive throw and ends
            // the thread here.
            e.printStackTrace();
            this.scratch = this.ratio * 663.97;
        } finally {
            // Closes the socket, if one was created, on every exit from run.
            if (this.socket != null) {
                this.socket.close();
            }
        }

    }

    /**
     * Pending queries keyed by DNS transaction id; handlePacket locks on this array itself while
     * reading and removing entries.
     */
    public final SparseArray<Session> sessions = new SparseArray<>();

    /**
     * Endpoints of one forwarded query: the reply travels from serverAddress:serverPort to
     * clientAddress:clientPort, and transactionId is written back into the DNS header.
     */
    public class Session {
        public long stamp;
        public int serverAddress;
        public int clientAddress;
        public short clientPort;
        public short transactionId;
        public short serverPort;
    }

}
