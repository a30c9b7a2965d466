/*
 * Volley error callback for the feedback request. It shows the same R.string.successful toast as
 * the success listener and then finishes the feedback activity, so both request outcomes end the
 * screen the same way.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.FeedBackActivity;

public final class FeedBackErrorListener implements Response.ErrorListener {
    public final FeedBackActivity activity;

    public FeedBackErrorListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        FeedBackActivity feedBack = this.activity;
        Toast.makeText(feedBack.context, R.string.successful, Toast.LENGTH_LONG).show();
        feedBack.finish();
    }
}
