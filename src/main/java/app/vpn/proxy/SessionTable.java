package app.vpn.proxy;

import android.util.SparseArray;

public class SessionTable {

    public static class SessionInfo {
        public String label;
        public int ownerId;
        public short flags;
        
        public long lastSeen;
        
        public int count;
        public int size;
    }

    public static final SparseArray<SessionInfo> sessions = new SparseArray<>();

    /** Looks up an entry and refreshes its timestamp when present. */
    public static SessionInfo lookupSession(int sessionId) {
        SessionInfo info = sessions.get(sessionId);
        if (info != null) {
            info.lastSeen = System.nanoTime();
        }
        return sessions.get(sessionId);
    }
}
