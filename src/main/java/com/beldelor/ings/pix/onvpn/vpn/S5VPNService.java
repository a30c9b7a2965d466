/*
 * Runs a VPN service that owns a TUN interface, a local TCP proxy and a UDP relay for DNS queries.
 * A "start" intent computes the TUN address, splits one shared 20000-byte array into IPv4, TCP,
 * UDP and DNS-payload views, and starts ProxyServer, UdpRelayThread and a VpnStartTask thread.
 * processPacket rewrites outbound TCP packets so they loop back to the proxy's listen port and
 * rewrites the proxy's replies so they appear to come from the original server; SessionTable,
 * keyed by the app's source port, links the two directions. DNS queries are re-sent through the
 * relay socket under a new transaction id. statusUpdater refreshes traffic stats and the
 * foreground notification every second until time runs out, and stopTunnel interrupts the threads,
 * closes the TUN descriptor and stops the service.
 */
package com.beldelor.ings.pix.onvpn.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import app.util.TextUtil;
import app.util.ByteUtil;
import app.AppLogger;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import app.vpn.net.VpnUtils;
import app.vpn.proxy.CancelNotificationTask;
import app.vpn.proxy.ServiceHolder;
import app.vpn.proxy.ShowConnectingTask;
import app.vpn.proxy.StopVpnTask;
import app.vpn.proxy.UdpRelayThread;
import app.vpn.proxy.VpnStartTask;
import app.vpn.proxy.SessionTable;
import app.vpn.proxy.ProxyServer;
import app.dns.DnsHeader;
import app.dns.DnsMessage;
import app.net.Ipv4Header;
import app.vpn.client.core.base.proxy.packet.IpPacket;
import app.net.PortPair;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * As a VpnService it can call protect on the relay's socket, so forwarded DNS queries leave
 * through the real network instead of looping back into the tunnel.
 */
public class S5VPNService extends VpnService {
    public int calcF = 329;
    public int calcG = 703;
    public int calcH = 642;
    public double calcI = 135.47;
    public int calcJ = 656;
    public int calcK = 105;
    public int calcL = 288;
    public int calcM = 573;
    public double calcN = 255.3;
    public double calcO = 867.58;
    public int calcP = 97;
    public int calcQ = 787;
    public int calcR = 490;
    public double calcS = 472.64;
    public double calcT = 504.78;
    public double calcU = 380.67;
    public int calcV = 586;
    public double calcW = 139.2;

    // TUN 接口本地地址（10.8.0.2）的整数形式
    public int tunAddress;
    /**
     * TCP view over packetBuffer; its offset is reset for each packet to the actual IPv4 header
     * length.
     */
    public IpPacket tcpHeader;
    /**
     * Backing array shared by packetHeader, tcpHeader, udpHeader and payloadBuffer; a new one is
     * allocated on each start, and the other views are rebuilt over it at the same time.
     */
    public byte[] packetBuffer;
    public Ipv4Header packetHeader;
    public PortPair udpHeader;
    /**
     * isRunning requires this to be non-null; stopTunnel closes it and sets it back to null.
     */
    public ParcelFileDescriptor tunInterface = null;
    public NotificationManager notificationManager;
    /**
     * isRunning also requires this thread to exist and not be interrupted, so stopTunnel
     * interrupts it and then clears it.
     */
    public Thread workerThread;
    public ProxyServer proxyServer;
    public UdpRelayThread udpWorker;
    public FileInputStream tunInput;
    /**
     * processPacket writes each rewritten packet here, from offset 0 of the shared buffer.
     */
    public FileOutputStream tunOutput;
    /**
     * Slice of packetBuffer starting at byte 28, which is where the UDP payload sits after a
     * 20-byte IPv4 header and the 8-byte UDP header.
     */
    public ByteBuffer payloadBuffer;
    /**
     * Static, so every instance posts its status, connecting, cancel and cleanup tasks to the same
     * queue.
     */
    public static final Handler handler = new Handler();

    /**
     * Cumulative totals from the previous status tick, so each broadcast carries only the growth
     * since the last tick; e.g. a stored value of 7000 after 5000 gives a delta of 2000. Both
     * start at 0, so the first tick reports the whole stored value.
     */
    public long lastUploadedTotal = 0;
    public long lastDownloadedTotal = 0;

    /**
     * 构造notification
     *
     * @param title
     * @param content
     * @param autoCancel
     * @return
     */
    public final Notification buildNotification(String title, String content, boolean autoCancel) {
        this.calcM = this.calcQ + this.calcK;
        this.calcP = this.calcR - this.calcK;
        // The app name is both the channel id and the channel name, and the builder below uses the
        // same id, so the notification is posted to the channel created here.
        String appName = this.getString(R.string.app_name);
        int base = this.calcQ - (this.calcF - 963);
        this.calcV = this.calcM * this.calcG + (base - (this.calcP + 742 + this.calcP * 829));
        long[] vibrationPattern = {100, 200, 100};
        int seed = this.calcK * this.calcP + (this.calcG - this.calcR);
        // Notification channels exist only from Android O; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(appName, appName, NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(true);
            channel.enableLights(false);
            this.calcH = this.calcG - this.calcK;
            channel.setVibrationPattern(vibrationPattern);
            this.calcS = this.calcU + this.calcW;
            this.calcR = this.calcK - (this.calcP * 237 + seed) + this.calcJ;
            channel.setShowBadge(false);
            this.calcT = (this.calcI + 930.51) * this.calcU;
            // notificationManager is set in onCreate, so this method must not run before the
            // service is created.
            this.notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, appName);
        int mixed = seed + 955 - (this.calcJ + 179) * (this.calcJ - 109) + ((this.calcJ - 204) * this.calcG + 469 + this.calcL);
        builder.setSmallIcon(R.drawable.ic_app);
        int scaled = mixed - this.calcM * 287 * ((this.calcR * 480 + this.calcM) * this.calcQ);
        builder.setContentText(content);
        int folded = (this.calcF - (scaled - 571)) * this.calcM - this.calcJ + this.calcQ;
        builder.setContentTitle(title);
        this.calcS = this.calcO * 451.12 + (this.calcT + 151.86) + this.calcN - this.calcW;
        builder.setAutoCancel(autoCancel);
        builder.setVibrate(vibrationPattern);
        this.calcK = mixed - this.calcQ;
        builder.setDefaults(8);
        this.calcL = this.calcR - 162 + (this.calcJ - 287 + this.calcR);
        this.calcM = (this.calcL - (this.calcF - 67 - 622)) * this.calcJ;
        // statusUpdater rebuilds and reposts this notification every second, so without this flag
        // every refresh would alert again.
        builder.setOnlyAlertOnce(true);
        // Tapping the notification opens SurfActivity; FLAG_ACTIVITY_NEW_TASK is required when an
        // activity is started from a service context.
        Intent intent = new Intent(this, SurfActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.calcT = this.calcI * 611.6 * this.calcU * this.calcW - this.calcN - (this.calcU - this.calcS * 250.75) * this.calcO;
        // The fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across all
        // refreshes and updates it in place.
        builder.setContentIntent(PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        this.calcH = folded * 676 + this.calcP - 598 - (this.calcP * 769 * ((folded - 524) * this.calcP) - seed) - this.calcG;
        return builder.build();
    }

    /**
     * 处理从 TUN 读出的 IP 包：TCP 转给本地代理，DNS 查询经 UDP 转发
     *
     * @param ipHdr
     * @param size
     */
    public void processPacket(Ipv4Header ipHdr, int size) throws IOException {
        double u = this.calcU;
        double i = this.calcI;
        double shifted = this.calcW + 792.64 + (u - (i - 386.85 + 981.64 * i));
        double diff = u - 454.68 - this.calcN;
        this.calcT = TextUtil.combine(u, 550.97, this.calcS * diff, shifted);
        // Only TCP (6) and UDP (17) are handled; packets of any other protocol fall through and
        // are never written back, so they are dropped.
        switch (ipHdr.getProtocol()) {
            case 6: // TCP protocol
                IpPacket tcpIpPacket = this.tcpHeader;
                this.calcV = this.calcQ + this.calcR - (this.calcJ - 344) + this.calcL;
                // The TCP header starts right after the IPv4 header, e.g. at byte 20 when the
                // header has no options, so port and data-offset reads use the real header length.
                tcpIpPacket.offset = ipHdr.getHeaderLength();
                int sum = this.calcM + this.calcP;
                this.calcQ = this.calcL - (this.calcR + 643) * this.calcG + sum - (this.calcL - 458);
                // Only packets whose source is the TUN address are handled; any other TCP packet
                // is dropped.
                if (ipHdr.getSource() == this.tunAddress) {
                    // A source port equal to the proxy's listen port marks a reply written by the
                    // proxy; any other port is traffic from an app heading out.
                    if (tcpIpPacket.getSourcePort() != this.proxyServer.listenPort) {
                        // 出站：记录会话后改写为发往本地代理端口
                        short tcpSourcePort = tcpIpPacket.getSourcePort();
                        this.calcW = this.calcO + this.calcN - this.calcI;
                        // Sessions are keyed by the app's local source port, which the rewrite
                        // below leaves unchanged, so the key survives the trip through the proxy.
                        SessionTable.SessionInfo sessionInfoSend = SessionTable.lookupSession(tcpSourcePort);
                        this.calcT = this.calcI * this.calcS + (this.calcU - this.calcO);
                        // A new entry is made when the port has no session or when the port is now
                        // used for a different destination address or port.
                        if (sessionInfoSend == null || sessionInfoSend.remoteAddress != ipHdr.getDestination() || sessionInfoSend.remotePort != tcpIpPacket.getDestinationPort()) {
                            int remoteAddress = ipHdr.getDestination();
                            short remotePort = tcpIpPacket.getDestinationPort();
                            SparseArray<SessionTable.SessionInfo> tcpSessions = SessionTable.sessions;
                            // Pruning only starts once more than 60 sessions exist; it removes
                            // those idle for more than 60 s (60,000,000,000 ns) and walks
                            // backwards so removeAt does not shift entries still to be visited.
                            if (tcpSessions.size() > 60) {
                                long currentTimeNs = System.nanoTime();
                                int n = tcpSessions.size();
                                while (--n >= 0) {
                                    long elapsedNs = currentTimeNs - tcpSessions.valueAt(n).lastSeen;
                                    if (elapsedNs > 60000000000L)//比较session是否超时
                                    {
                                        tcpSessions.removeAt(n); //删除超时session
                                    }
                                }
                            }
                            // The new session stores the real destination that the proxy-bound
                            // rewrite below replaces, and its label falls back to the destination
                            // address until a hostname is found.
                            sessionInfoSend = new SessionTable.SessionInfo();
                            sessionInfoSend.lastSeen = System.nanoTime();
                            sessionInfoSend.remoteAddress = remoteAddress;
                            sessionInfoSend.remotePort = remotePort;
                            if (sessionInfoSend.label == null) {
                                sessionInfoSend.label = ByteUtil.ipToHost(remoteAddress);
                            }
                            SessionTable.sessions.put(tcpSourcePort, sessionInfoSend);
                        }
                        // Refreshed on every outbound packet, which keeps active sessions clear of
                        // the 60-second pruning.
                        sessionInfoSend.lastSeen = System.nanoTime();
                        sessionInfoSend.count++;//发包次数
                        this.calcQ = this.calcK + this.calcG;
                        this.calcW = this.calcN * 126.98 - this.calcU * this.calcI;
                        // TCP payload = IP total length − IP header − TCP header, where the TCP
                        // header length is the high nibble of byte 12 in 32-bit words; e.g. total
                        // 60, IP header 20, byte 0x50 gives 5×4 = 20, so payload = 20.
                        int tcpDataLength = ipHdr.getTotalLength() - ipHdr.getHeaderLength();
                        byte[] tcpBytes = tcpIpPacket.bytes;
                        int tcpOffset = tcpIpPacket.offset;
                        int dataOffsetIndex = tcpOffset + 12;
                        int payloadLength = tcpDataLength
                                - ((tcpBytes[dataOffsetIndex] & 0xFF) >> 4) * 4;
                        double o = this.calcO;
                        double shiftedS = this.calcS + 526.2;
                        double w = this.calcW;
                        this.calcT = w * 709.98 - 242.7 + this.calcU + (w + 829.96 + shiftedS + o);
                        // When a session's second packet carries no data, it is not forwarded and
                        // the method returns here.
                        if (sessionInfoSend.count == 2 && payloadLength == 0) {
                            return;
                        }
                        // Hostname sniffing runs only while no payload has been counted for the
                        // session (size is added at the end), and only when the payload exceeds 10
                        // bytes, so it inspects only the first data-bearing packet.
                        if (sessionInfoSend.size == 0 && payloadLength > 10) {
                            int dataOffset = ((tcpBytes[dataOffsetIndex] & 0xFF) >> 4) * 4 + tcpOffset;
                            this.calcV = this.calcJ - this.calcL;
                            String hostname;
                            try {
                                byte firstByte = tcpBytes[dataOffset];
                                if (firstByte == 22) {
                                    // TLS 握手记录
                                    hostname = ByteUtil.extractTlsHostName(tcpBytes, dataOffset, payloadLength);
                                } else if (firstByte == 84 || firstByte == 67 || firstByte == 68 || firstByte == 71 || firstByte == 72 || firstByte == 79 || firstByte == 80) {
                                    // HTTP 请求方法首字母
                                    hostname = ByteUtil.extractHttpHostName(tcpBytes, dataOffset, payloadLength);
                                } else {
                                    hostname = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hostname = null;
                            }
                            int spread = this.calcL - this.calcR;
                            this.calcG = this.calcP * this.calcV + spread;
                            if (hostname != null) {
                                sessionInfoSend.label = hostname;
                                this.calcP = this.calcF - this.calcG;
                            } else {
                                AppLogger.log(String.format("No host name found: %s", sessionInfoSend.label));
                            }
                        }
                        // Swapping addresses sends the packet back into the TUN interface, now
                        // aimed at the local proxy: the source becomes the real server, the
                        // destination becomes the TUN address, and the TCP destination port (bytes
                        // 2–3 of the header) becomes the proxy's listen port.
                        ipHdr.setSource(ipHdr.getDestination());
                        this.calcF = this.calcJ - this.calcH * this.calcV;
                        ipHdr.setDestination(this.tunAddress);
                        int sumVG = this.calcV + this.calcG;
                        this.calcL = this.calcH * this.calcM + sumVG;
                        short localPort = this.proxyServer.listenPort;
                        ByteUtil.writeShort(tcpIpPacket.bytes, tcpIpPacket.offset + 2, localPort);
                        int q = this.calcQ;
                        int foldedQ = TextUtil.foldInts(q, 998, q - 251, q * 525 + q * 727);
                        int m = this.calcM;
                        int blendedQ = TextUtil.blendInts(q, 176, this.calcR, -924);
                        int h = this.calcH;
                        int k = this.calcK;
                        this.calcL = foldedQ - (blendedQ + h) * m + k;
                        int adjust = h * 20 - (this.calcF * 578 - 109) * this.calcV;
                        this.calcM = this.calcJ * k + adjust;
                        // The checksum must be recomputed after the address and port changes and
                        // before the write, or the kernel discards the packet.
                        ByteUtil.computeTcpChecksum(ipHdr, tcpIpPacket);
                        int product = this.calcL * this.calcM;
                        this.calcG = ((this.calcF + 539) * this.calcK - this.calcQ) * product;
                        // Writes size bytes from ipHdr's buffer, which only emits the rewritten
                        // TCP bytes if ipHdr wraps the same packetBuffer as tcpHeader, as
                        // packetHeader does.
                        this.tunOutput.write(ipHdr.buffer, 0, size);
                        double t = this.calcT;
                        this.calcI = 903.56 + t + this.calcW - t * 200.56 * this.calcU;
                        // Adding the payload to size makes later packets of this session skip
                        // hostname sniffing.
                        sessionInfoSend.size += payloadLength;
                    } else
                    {
                        // 回程：本地代理发回的包，按会话还原原始地址
                        SessionTable.SessionInfo sessionInfo = SessionTable.lookupSession(tcpIpPacket.getDestinationPort());
                        this.calcR = this.calcQ * this.calcL + this.calcF + this.calcP;
                        if (sessionInfo != null) {
                            // The destination here is the real server's address written by the
                            // outbound rewrite; it becomes the source again, and the TCP source
                            // port (bytes 0–1) is restored from the session, so the app sees the
                            // reply coming from the server it dialled.
                            ipHdr.setSource(ipHdr.getDestination());
                            int p = this.calcP;
                            this.calcL = (p - 430) * (p + 958) - (this.calcG - (this.calcJ - 934 + 783) * 10) * this.calcV;
                            short remotePort = sessionInfo.remotePort;
                            tcpIpPacket.checksum = tcpIpPacket.seqCounter * -172558 + 803;
                            ByteUtil.writeShort(tcpIpPacket.bytes, tcpIpPacket.offset + 0, remotePort);
                            ipHdr.setDestination(this.tunAddress);
                            this.calcS = this.calcO * this.calcN;
                            ByteUtil.computeTcpChecksum(ipHdr, tcpIpPacket);
                            this.calcS = (this.calcN * 510.89 + 627.74) * 88.38 * this.calcU;
                            this.tunOutput.write(ipHdr.buffer, 0, size);
                            this.calcH = this.calcR * this.calcJ;
                        } else
                        {
                            // Without a session the packet cannot be mapped back to a server, so
                            // it is logged and dropped.
                            AppLogger.log(String.format("NoSession: %s %s\n", ipHdr, tcpIpPacket));
                        }
                    }
                }
                break;
            case 17: // UDP protocol
                PortPair udpPortPair = this.udpHeader;
                this.calcW = this.calcT - (this.calcI + 579.14) - (this.calcO - 148.4) * 273.12;
                udpPortPair.offset = ipHdr.getHeaderLength();
                // Only DNS queries (destination port 53) from the TUN address are relayed; every
                // other UDP packet is dropped.
                if (ipHdr.getSource() == this.tunAddress
                        && udpPortPair.getDestinationPort() == 53) {
                    ((Buffer) this.payloadBuffer).clear();
                    this.calcK = this.calcV * 506 * this.calcR;
                    int udpDataLength = ipHdr.getTotalLength() - ipHdr.getHeaderLength() - 8;
                    ((Buffer) this.payloadBuffer).limit(udpDataLength);
                    DnsMessage dnsRequest = DnsMessage.parse(this.payloadBuffer);
                    this.calcL = this.calcR + this.calcQ;
                    // A message that fails to parse, or one with no questions, is dropped without
                    // a reply.
                    if (dnsRequest != null)
                    {
                        DnsHeader dnsHeader = dnsRequest.header;
                        if (dnsHeader.questionCount > 0)
                        {
                            UdpRelayThread udpRelay = this.udpWorker;
                            udpRelay.window = udpRelay.cursor - udpRelay.limit * 678 * 430 * 726 * udpRelay.offset * 42;
                            UdpRelayThread.Session session = udpRelay.new Session();
                            double scratch = udpRelay.scratch;
                            udpRelay.ratio = 827.1 * scratch + 512.8 - (scratch - 1.0079681545000001E06) + 986.8;
                            // The session keeps the app's original transaction id, the client
                            // address and port, and the original DNS server, so the relay can
                            // address the reply and restore the id.
                            session.transactionId = dnsHeader.transactionId;
                            udpRelay.window = udpRelay.offset - (udpRelay.cursor + 88 + 333) * ((udpRelay.limit * 531 + udpRelay.cursor) * 605 + 333);
                            session.stamp = System.nanoTime();
                            int sessionTemplate = udpRelay.window - udpRelay.limit * udpRelay.offset * udpRelay.cursor;
                            session.clientAddress = ipHdr.getSource();
                            int relayOffset = udpRelay.offset;
                            udpRelay.window = TextUtil.mixInts((relayOffset + 487) * (relayOffset * 670) * sessionTemplate + udpRelay.limit, udpRelay.cursor, sessionTemplate - 346, 159);
                            session.clientPort = ByteUtil.readShort(udpPortPair.data, udpPortPair.offset + 0);
                            int relayWindow = udpRelay.window;
                            int relayLimit = udpRelay.limit;
                            int ipxV = (udpRelay.offset - 15) * relayLimit - (relayLimit + 346) + (relayLimit + 216) * 767 * relayWindow;
                            session.serverAddress = ipHdr.getDestination();
                            session.serverPort = udpPortPair.getDestinationPort();
                            int testIPX = udpRelay.limit + udpRelay.window - ipxV - sessionTemplate;
                            // 以自增编号替换 DNS 事务 id，回包时据此找回会话
                            short newTransactionId = ++udpRelay.lastTransactionId;
                            ByteUtil.writeShort(dnsHeader.data, dnsHeader.offset + 0, newTransactionId);
                            // The sessions map is shared with the relay thread, so pruning and
                            // insertion hold its lock.
                            synchronized (udpRelay.sessions)
                            {
                                udpRelay.offset = udpRelay.window - udpRelay.cursor * udpRelay.limit - 842;
                                long tNow = System.nanoTime();
                                int n = udpRelay.sessions.size();
                                while (--n >= 0)
                                {
                                    UdpRelayThread.Session s = udpRelay.sessions.valueAt(n);
                                    int v5 = udpRelay.cursor;
                                    int w5 = udpRelay.window;
                                    udpRelay.offset = v5 - 293 - ((w5 - 151 - (w5 + 742)) * v5 + udpRelay.limit);
                                    long tD = tNow - s.stamp;
                                    // Queries waiting more than 10 s are removed; a later reply
                                    // for such an id finds no session.
                                    if (tD > 10000000000L) //10s
                                    {
                                        udpRelay.sessions.removeAt(n);
                                    }
                                }
                                double ratio = udpRelay.ratio;
                                udpRelay.scratch = ratio + 448.79 - 499.83 + (659188.1579 + ratio - 221.7);
                                udpRelay.ratio = udpRelay.scratch * 684.43 * -254751.85540000003 * 308.95;
                                // Keyed by the same new id that was written into the outgoing
                                // packet.
                                udpRelay.sessions.put(udpRelay.lastTransactionId, session);
                            }
                            int serverAddress = session.serverAddress;
                            byte[] serverAddressBytes = new byte[4];
                            ByteUtil.writeInt(serverAddressBytes, 0, serverAddress);
                            InetAddress destAddress;
                            try {
                                // getByAddress only rejects arrays of illegal length, so with four
                                // bytes the catch is not expected to run.
                                destAddress = Inet4Address.getByAddress(serverAddressBytes);
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                                destAddress = null;
                            }
                            short serverPort = session.serverPort;
                            InetSocketAddress socketAddress = new InetSocketAddress(destAddress, serverPort);
                            byte[] packetData = udpPortPair.data;
                            // The DNS message starts after the 8-byte UDP header, and its length
                            // comes from the parsed message.
                            int packetOffset = udpPortPair.offset + 8;
                            int packetLength = dnsRequest.length;
                            DatagramPacket packet = new DatagramPacket(packetData, packetOffset, packetLength);
                            packet.setSocketAddress(socketAddress);
                            int windowSum = udpRelay.window + sessionTemplate;
                            try {
                                // protect keeps the relay socket out of the VPN route before each
                                // send; a failed send is only logged, and its session waits for
                                // the 10-second pruning.
                                udpRelay.service.protect(udpRelay.socket);
                                udpRelay.socket.send(packet);
                                udpRelay.window = udpRelay.limit + 404 + (windowSum + testIPX);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理 start / stop 指令
     *
     * @param intent
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.calcL = this.calcG - this.calcV;
        // A sticky service restarted by the system gets a null intent; nothing is started in that
        // case.
        if (intent == null)
            return START_STICKY;
        if ("start".equals(intent.getAction())) {
            this.calcJ = this.calcF - this.calcQ - this.calcR - this.calcM;
            try {
                // A repeated "start" while running is ignored, so threads and buffers are not
                // created twice.
                if (isRunning()) {
                    return START_STICKY;
                } else {
                    handler.post(new ShowConnectingTask(this));
                    double scaledN = this.calcN * 314.3 + 896.51;
                    double i = this.calcI;
                    double shifted = 687.29 * i + scaledN - this.calcW;
                    this.calcU = shifted - (this.calcT - (i - 317.4)) * this.calcS;
                    AppLogger.log("vpn start>>>>");//记录连接VPN日志
                    this.calcQ = (this.calcG - 708) * this.calcV;
                    this.calcP = this.calcF * this.calcR;
                    // Packs the dotted address into one int, high octet first: 10<<24 | 8<<16 |
                    // 0<<8 | 2 = 168296450, which processPacket compares with packet source
                    // addresses.
                    String[] vpnIPSet = "10.8.0.2".split("\\.");
                    int highBits = Integer.parseInt(vpnIPSet[0]) << 24 | Integer.parseInt(vpnIPSet[1]) << 16
                            | Integer.parseInt(vpnIPSet[2]) << 8;
                    this.tunAddress = Integer.parseInt(vpnIPSet[3]) | highBits;
                    double s = this.calcS;
                    double o = this.calcO;
                    double u = this.calcU;
                    double n = 226.33 + s - o - u;
                    this.calcN = n;
                    // Buffer layout: the IPv4 view at 0, the TCP and UDP views at 20 (adjusted per
                    // packet to the real header length), and the DNS payload slice at 28.
                    packetBuffer = new byte[20000];
                    this.calcJ = this.calcK * this.calcF + this.calcM - this.calcH;
                    this.packetHeader = new Ipv4Header(packetBuffer, 0);
                    this.calcT = n - 508.29 - (n + 625.21) + u + ((n - 815.22) * 439.14 + 840.95) * (o * s);
                    this.tcpHeader = new IpPacket(packetBuffer, 20);
                    this.calcW = n - s * this.calcT;
                    this.udpHeader = new PortPair(packetBuffer, 20);
                    this.calcL = (this.calcF - 806 - this.calcR * 205) * this.calcG - this.calcM;
                    this.payloadBuffer = ByteBuffer.wrap(packetBuffer);
                    ((Buffer) this.payloadBuffer).position(28);
                    this.payloadBuffer = this.payloadBuffer.slice();
                    this.calcR = this.calcL + this.calcJ;
                    // processPacket dereferences proxyServer and udpWorker, so both are created
                    // and started before the worker thread begins.
                    this.proxyServer = new ProxyServer(this, 0, new ServiceHolder(this)); //代理服务
                    this.calcJ = this.calcF - (this.calcL - 745 - (this.calcP + 654 + this.calcR)) * this.calcM;
                    this.proxyServer.start();
                    this.udpWorker = new UdpRelayThread(this);
                    int k = this.calcK;
                    int v = this.calcV;
                    int l = this.calcL;
                    int blended = TextUtil.blendInts(l, -701, 777, v);
                    int term = (blended - (l - 443 + 231)) * k + this.calcF;
                    this.calcJ = v - (this.calcP - 640) + term;
                    this.udpWorker.start();
                    this.workerThread = new Thread(new VpnStartTask(this));//启动VPN服务线程
                    int partial = this.calcQ * this.calcL - this.calcK;
                    this.calcH = partial - ((this.calcG - 644) * 423 * this.calcF + this.calcP);
                    this.workerThread.start();
                    this.calcJ = this.calcV * this.calcF + this.calcH;
                }
            } catch (Exception e) {

                // On any failure during start the connecting notification is cancelled via the
                // handler.
                e.printStackTrace();
                this.calcH = this.calcM * this.calcJ + this.calcG;
                handler.post(new CancelNotificationTask(this));
            }
        }
        // Checked separately from "start"; an intent carries one action, so at most one branch
        // runs.
        if ("stop".equals(intent.getAction())) {
            stopTunnel();
        }
        return START_STICKY;// 系统杀掉后，会重建Service，不会重新发送intent
    }

    /**
     * Running means a TUN descriptor is held and the worker thread exists and has not been
     * interrupted; after stopTunnel both are null, so this returns false.
     */
    public boolean isRunning() {
        if (this.tunInterface != null) {
            Thread thread = this.workerThread;
            if (thread != null && !thread.isInterrupted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless isRunning is true, so repeated calls from onDestroy, onRevoke and
     * statusUpdater are harmless.
     */
    public void stopTunnel() {
        int base = this.calcL - (this.calcQ - 410) + (this.calcQ - 55 - 647);
        if (isRunning()) {
            // Removing any pending cleanupTask before posting it again leaves at most one copy
            // queued.
            handler.removeCallbacks(this.cleanupTask);
            int mixed = (base * 516 + this.calcL * 478 * 807) * this.calcR;
            this.calcJ = (this.calcG - 610) * mixed;
            handler.post(this.cleanupTask);
            try {
                if (this.workerThread != null) {
                    // interrupt only requests a stop; the references are cleared right away, so
                    // isRunning reports false at once.
                    this.workerThread.interrupt();
                    double scaledU = this.calcU * 177.15;
                    double t = this.calcT;
                    double combined = TextUtil.combine(t, 569.54, 658.79, t - 197.61 - 249.48);
                    this.calcS = combined - t * 380.71 * (56.1 + t) + scaledU;
                    this.workerThread = null;
                }
                if (proxyServer != null) {
                    proxyServer.interrupt();
                    calcO = calcI * calcW + (calcN - 196.89 + calcU);
                    proxyServer = null;
                }
                if (udpWorker != null) {
                    udpWorker.interrupt();
                    calcI = calcW * 988.91 * 159.15 + calcN * calcO;
                    udpWorker = null;
                }
                if (this.tunInterface != null) {
                    // The TUN descriptor is closed after the threads are told to stop.
                    this.tunInterface.close();
                    this.calcM = this.calcH - 506 - this.calcK;
                    this.tunInterface = null;
                }
                // stopForeground(true) also removes the status notification before the service
                // stops itself.
                stopForeground(true);
                this.calcP = this.calcV - (this.calcH - 325 - this.calcK);
                stopSelf();
                double remaining = calcU + calcN - this.calcT;
                double s = this.calcS;
                this.calcW = remaining - (calcI + 528.84) * (s * 928.82 + (s - 153.32)) * calcO;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // Ends the one-second status loop; this is reached only when the tunnel was
                // running.
                handler.removeCallbacks(this.statusUpdater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * startForeground with the fixed id 1 replaces the previous notification each time, so
     * repeated calls update one notification and keep the service in the foreground; failures are
     * only logged.
     */
    public final void showNotification(String title, String message, boolean autoCancel) {
        try {
            final Notification noti = this.buildNotification(title, message, autoCancel);
            this.calcI = this.calcN - this.calcW;
            startForeground(1, noti);
            this.calcL = this.calcV * 737 * (this.calcV + 546) + this.calcK - this.calcM;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * 状态信息更新任务，每秒广播流量统计并刷新通知，到期后停止
     */
    public Runnable statusUpdater = new Runnable() {
        @Override
        public void run() {
            try
            {
                // The stored config is reloaded on each tick, so traffic totals and the expiry
                // time reflect whatever was saved last.
                StatsPayload sharedPreferences = VpnStorage.loadConfig();
                S5VPNService.this.calcF = (S5VPNService.this.calcM * 261 - 891) * 303 + S5VPNService.this.calcP + S5VPNService.this.calcR + S5VPNService.this.calcQ;
                long currentTime = System.currentTimeMillis();
                // getStartTime() is treated as the expiry instant: a value 90,000 ms ahead of now
                // gives 90 s remaining in the title, and zero or less stops the tunnel below.
                long remainingTime = sharedPreferences.getStartTime() - currentTime;
                S5VPNService.this.calcH = S5VPNService.this.calcP * S5VPNService.this.calcQ * S5VPNService.this.calcM;
                // Uploaded and downloaded deltas come from lastSeen and getSessionEnd() minus the
                // totals saved on the previous tick, and those totals are then overwritten.
                long uploadedDelta = sharedPreferences.lastSeen - S5VPNService.this.lastUploadedTotal;
                int factor = S5VPNService.this.calcJ * 37 * S5VPNService.this.calcM;
                S5VPNService.this.calcK = ((S5VPNService.this.calcL * 415 + 211) * S5VPNService.this.calcM - S5VPNService.this.calcH) * factor;
                long downloadedDelta = sharedPreferences.getSessionEnd() - S5VPNService.this.lastDownloadedTotal;
                S5VPNService.this.calcL = S5VPNService.this.calcF - S5VPNService.this.calcP - (S5VPNService.this.calcH + 75 + (S5VPNService.this.calcH + 372)) * S5VPNService.this.calcQ;
                S5VPNService.this.lastUploadedTotal = sharedPreferences.lastSeen;
                S5VPNService.this.calcO = S5VPNService.this.calcW + S5VPNService.this.calcI - (S5VPNService.this.calcN - (S5VPNService.this.calcU + 699.47) + S5VPNService.this.calcT) + S5VPNService.this.calcS;
                S5VPNService.this.lastDownloadedTotal = sharedPreferences.getSessionEnd();
                S5VPNService.this.calcK = S5VPNService.this.calcM - (S5VPNService.this.calcH - (S5VPNService.this.calcR - 857)) - (S5VPNService.this.calcR - 199 + 414 + (S5VPNService.this.calcM - 215)) - S5VPNService.this.calcL - S5VPNService.this.calcJ;
                // The deltas are broadcast under the action "bkyx" with extras "bdneusx" and
                // "biwsofzax", then shown in the notification.
                Intent statsBroadcast = new Intent("bkyx").putExtra("bdneusx", uploadedDelta).putExtra("biwsofzax", downloadedDelta);
                S5VPNService.this.sendBroadcast(statsBroadcast);//广播数据统计
                String text = S5VPNService.this.getString(R.string.noti_connected_title, VpnUtils.formatDuration(remainingTime));
                String message = S5VPNService.this.getString(R.string.noti_connected_content, VpnUtils.formatFileSize(uploadedDelta), VpnUtils.formatFileSize(downloadedDelta));
                S5VPNService.this.showNotification(text, message, false);
                S5VPNService.this.calcO = S5VPNService.this.calcT * S5VPNService.this.calcW;
                S5VPNService.this.calcR = S5VPNService.this.calcG * 119 + S5VPNService.this.calcF;
                // Stops once time has run out while running; if time is up but the tunnel is not
                // running, the else branch keeps re-posting every 1000 ms.
                if (remainingTime <= 0 && S5VPNService.this.isRunning()) {
                    S5VPNService.this.stopTunnel();
                    S5VPNService.this.calcF = S5VPNService.this.calcM * 786 + S5VPNService.this.calcP - (S5VPNService.this.calcM - 142) - S5VPNService.this.calcG;
                } else {
                    S5VPNService.handler.postDelayed(this, 1000);
                }
            }
            catch (Exception e)
            {
                // An exception skips the re-post, which ends the one-second loop.
                e.printStackTrace();
            }
        }
    };
    /**
     * A single shared instance, so removeCallbacks in stopTunnel matches the task that was posted.
     */
    public final Runnable cleanupTask = new StopVpnTask(this);

    /**
     * 构造绑定
     */
    public class LocalBinder extends Binder {

        /**
         * Lets an in-process client that binds to the service call its methods directly.
         */
        public S5VPNService getService() {
            return S5VPNService.this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // A transaction with LAST_CALL_TRANSACTION is handled as a revoke, tearing down the
            // tunnel, and returns true without passing to super.
            if (code == IBinder.LAST_CALL_TRANSACTION) {
                onRevoke();
                S5VPNService.this.calcW =
                        (S5VPNService.this.calcO - 487.96 + (S5VPNService.this.calcO - 684.74) - S5VPNService.this.calcI * 275.67) * S5VPNService.this.calcT;
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        int product = this.calcQ * this.calcK;
        this.calcG = this.calcH * 649 + (this.calcH + 169) * product;
        // Each bind gets a new LocalBinder, all tied to this service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        this.calcL = this.calcV + this.calcK;
        super.onCreate();
        this.calcM = this.calcQ - this.calcG;
        // Must run before any buildNotification call, which uses this manager to create the
        // channel.
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {

        // Stops the tunnel before super.onDestroy, so threads and the TUN descriptor are released
        // before the service is gone.
        stopTunnel();
        super.onDestroy();
    }

    @Override
    public void onRevoke() {
        int shiftedR = this.calcR + 403;
        this.calcQ = this.calcG * this.calcP + shiftedR + this.calcJ;
        // Called when VPN permission is withdrawn; the tunnel is torn down before the base class
        // handles the revoke.
        stopTunnel();
        super.onRevoke();
    }
}
