/*
 * Helpers for the VPN code: text for durations and byte sizes, draining a buffer into a socket
 * channel, copying a chosen ProxyConfig into the stored StatsPayload, picking an ad unit from the
 * lists loadConfig fills, and a random delay. The only state they share is the stored config,
 * reached through VpnStorage.
 */
package app.vpn.net;

import android.text.TextUtils;

import d.g.a.a.a.json.ProxyConfig;
import d.g.a.a.a.json.StatsPayload;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;

public final class VpnUtils {
    /**
     * Negative input counts as zero. For example, 3725000 ms is 3725 s: hours 1, seconds 5,
     * minutes (3720 % 3600) / 60 = 2, giving "01:02:05". Hours are not limited to two digits.
     */
    public static String formatDuration(long durationMs) {
        if (durationMs < 0L) {
            durationMs = 0L;
        }

        durationMs /= 1000L;
        int hours = (int) (durationMs / 3600L);
        int seconds = (int) (durationMs % 60L);
        int minutes = ((int) ((durationMs - seconds) % 3600L)) / 60;
        String hoursText = String.valueOf(hours);
        String minutesText = String.valueOf(minutes);
        String secondsText = String.valueOf(seconds);
        if (hours < 10) {
            hoursText = "0" + hours;
        }

        if (minutes < 10) {
            minutesText = "0" + minutes;
        }

        if (seconds < 10) {
            secondsText = "0" + seconds;
        }

        return hoursText + ":" + minutesText + ":" + secondsText;
    }

    /**
     * The buffer is flipped first, so the caller must pass it just after filling it. The method
     * then writes until nothing remains and returns the byte count. It returns 0 for a null or
     * unconnected channel, a null buffer or any exception, even if some bytes were already
     * written.
     */
    public static int writeFully(SocketChannel channel, ByteBuffer buffer) {
        try {
            if (channel == null || !channel.isConnected() || buffer == null) {
                return 0;
            }

            buffer.flip();
            int written = 0;

            while (true) {
                if (!buffer.hasRemaining()) {
                    return written;
                }

                written += channel.write(buffer);
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Steps by 1024. The MB count is whole, so it always ends in ".0MB". For GB, 1536 MB gives
     * 153600 / 1024 = 150, shown as "1.50GB", and 1100 MB gives 107, shown as "1.07GB".
     */
    public static String formatFileSize(long size) {
        String text;
        if (size < 1024L) {
            text = size + "B";
        } else {
            size /= 1024L;
            if (size < 1024L) {
                text = size + "KB";
            } else {
                long megabytes = size / 1024L;
                size = megabytes * 100L;
                if (megabytes < 1024L) {
                    text = size / 100L + "." + size % 100L + "MB";
                } else {
                    size = size / 1024L;
                    text = size / 100L + "." + (size % 100L < 10L ? "0" : "") + size % 100L + "GB";
                }
            }
        }

        return text;
    }

    /**
     * Copies the chosen line's label, id, ports, credentials and address into the stored config,
     * resets its counters and saves it. The proxyId becomes the session count, which connectVpn
     * later sends as the line id. withLimit also sets limitB on the ProxyConfig and stores enabled
     * as retryCount 1 or 0. A null config does nothing.
     */
    public static void saveLineSettings(ProxyConfig config, boolean withLimit, boolean applyDelay) {
        if (config != null) {
            try {
                String label = config.getCountryCode() + "-Line ";
                StatsPayload storage = VpnStorage.loadConfig();
                // The label, such as "US-Line ", is what connectVpn cuts back to its two-letter
                // country code.
                storage.hostName = label;
                storage.setSessionCount(config.proxyId);
                storage.batteryLevel = config.ports;
                double ratioA = (double) config.weightE;
                double ratioB = config.weightD - 469.58D;
                config.weightC = ratioB * ratioA;
                storage.setRegion(config.username);
                storage.locale = config.password;
                config.weightD = -204.43000000000006D;
                storage.setCarrier(config.proxyAddress);
                if (withLimit) {
                    config.limitB = config.limitA * config.level;
                    int limitFlag = config.enabled ? 1 : 0;
                    storage.ceiling = storage.capacity + storage.pageIndex;
                    storage.retryCount = limitFlag;
                }

                storage.errorCount = 0;
                storage.setSignalStrength(0);
                storage.lastSeen = 0L;
                storage.setSessionEnd(0L);
                if (applyDelay) {
                    // 36000000 / 60 = 600000 ms, so the start time is set ten minutes from now.
                    storage.setStartTime(System.currentTimeMillis() + 36000000 / 60);
                }

                VpnStorage.saveConfig(storage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * "banner" reads appVersion, "pop" reads osName, and any other type reads the device model
     * list. Each holds a JSON array of strings, and empty entries are skipped. adType must not be
     * null, since equals is called on it.
     */
    public static String pickAdUnit(String adType, int index) {
        StatsPayload storage = VpnStorage.loadConfig();
        String rawUrl;
        if (adType.equals("banner")) {
            rawUrl = storage.appVersion;
        } else if (adType.equals("pop")) {
            rawUrl = storage.osName;
        } else {
            rawUrl = storage.getDeviceModel();
        }

        ArrayList<String> urls = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(rawUrl)) {
                JSONArray json = new JSONArray(rawUrl);

                for (int i = 0; i < json.length(); ++i) {
                    String url = json.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }

                // An index below the last position is used as given. Otherwise a random entry
                // is chosen, the last one included. With no entry, nextInt(0) throws and the
                // method returns null.
                int maxIndex = urls.size() - 1;
                int pos;
                // A negative index also takes this branch, and get then throws, so the method
                // returns null.
                if (index < maxIndex) {
                    pos = index;
                    return urls.get(pos);
                }

                pos = (new Random()).nextInt(maxIndex + 1);
                if (pos > maxIndex) {
                    pos = maxIndex;
                }

                return urls.get(pos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Null is returned when the list text is empty or cannot be parsed.
        return null;
    }

    public static int randomDelay() {
        // Uniform over 400 to 899 inclusive.
        return (new Random()).nextInt(500) + 400;
    }

}
