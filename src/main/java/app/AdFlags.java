package app;

/** App-wide ad flags, and the JSON keys StatsPayload writes by position. */
public final class AdFlags {
    /** Set when the reward ad has been watched today. */
    public static boolean rewardGranted;
    /** The config's custom incentive switch. */
    public static boolean incentiveCustom;

    /**
     * StatsPayload writes each value under the key at the same index, so inserting, removing or
     * reordering entries renames the fields it writes.
     */
    public static final String[] keys = {
            "hostName", "region", "locale", "carrier", "batteryLevel", "startTime", "retryCount",
            "networkType", "bytesSent", "bytesReceived", "connectTime", "pingTime", "uptime",
            "errorCount", "signalStrength", "speedKbps", "lastSeen", "sessionEnd", "priority",
            "userAgent", "appVersion", "osName", "deviceModel", "sdkVersion", "rank", "flags",
            "sessionCount"
    };
}
