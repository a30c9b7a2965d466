/*
 * Volley error handler for the line-list request. On failure it passes null to
 * LineListUpdater.applyLines, the same null the updater gets when a successful response cannot be
 * parsed.
 */
package app.vpn.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.callbacks.LineListUpdater;


public final class LoadErrorListener implements Response.ErrorListener {
    public final LineListUpdater callback;

    public LoadErrorListener(final LineListUpdater lineListUpdater) {
        this.callback = lineListUpdater;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        LineListUpdater updater = this.callback;
        if (updater != null) {
            updater.applyLines(null);
        }
    }
}
