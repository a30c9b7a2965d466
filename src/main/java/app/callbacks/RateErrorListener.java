/*
 * Error callback for the rating post. It shows the same "successful" toast as the success callback
 * and finishes the activity, so a failed request looks the same to the user.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.RateActivity;

public final class RateErrorListener implements Response.ErrorListener {

    public final RateActivity activity;

    public RateErrorListener(RateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.context, R.string.successful, Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
