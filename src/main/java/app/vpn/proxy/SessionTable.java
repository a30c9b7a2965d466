/*
 * Keeps a process-wide table of SessionInfo entries keyed by port, with a lookup that refreshes an
 * entry's lastSeen with System.nanoTime before returning it.
 */
package app.vpn.proxy;

import android.util.SparseArray;

public class SessionTable {

    public static class SessionInfo {
        public String label;
        public int remoteAddress;
        public short remotePort;
        
        public long lastSeen;
        
        public int count;
        public int size;
    }

    /**
     * Static, so all callers share one table; a port with no entry makes lookupSession return
     * null.
     */
    public static final SparseArray<SessionInfo> sessions = new SparseArray<>();

    /** Looks up an entry and refreshes its timestamp when present. */
    public static SessionInfo lookupSession(int port) {
        SessionInfo info = sessions.get(port);
        if (info != null) {
            info.lastSeen = System.nanoTime();
        }
        return sessions.get(port);
    }
}
