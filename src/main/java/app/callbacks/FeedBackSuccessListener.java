/*
 * Volley success callback for the feedback post. Whatever the response holds, it shows the
 * R.string.successful toast for a long duration and finishes the feedback activity; the response
 * object is not read.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.FeedBackActivity;

public final class FeedBackSuccessListener implements Response.Listener {
    public final FeedBackActivity activity;

    public FeedBackSuccessListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * The screen closes right after the toast is shown.
     */
    @Override
    public final void onResponse(Object response) {
        FeedBackActivity feedBack = this.activity;
        Toast.makeText(feedBack.context, R.string.successful, Toast.LENGTH_LONG).show();
        feedBack.finish();
    }
}
