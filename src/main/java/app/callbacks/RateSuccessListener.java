/*
 * Success callback for the rating post. It ignores the response body, shows a long "successful"
 * toast using the activity's context, and finishes the activity.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.RateActivity;

public final class RateSuccessListener implements Response.Listener {

    public final RateActivity activity;

    public RateSuccessListener(RateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        Toast.makeText(activity.context, R.string.successful, Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
