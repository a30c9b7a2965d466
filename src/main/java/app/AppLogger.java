package app;

import android.util.Log;

/** The app's debug log. */
public final class AppLogger {
    public static void log(String message) {
        // String.valueOf makes a null message print as "null".
        Log.d("onvpn", String.valueOf(message));
    }
}
