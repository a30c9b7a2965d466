/*
 * Submits a star rating from the rate screen. A rating of zero or less shows a tip toast and
 * stops. Otherwise the activity prepares for submission and the rating is posted as {"stars":
 * rating} through ByteUtil.postJson. Both the success and error listeners then close the activity.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.RateActivity;

import app.util.ByteUtil;

import org.json.JSONObject;

public final class RateClickListener implements View.OnClickListener {

    public final RateActivity activity;

    public RateClickListener(RateActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        RateActivity rateActivity = activity;

        if (rateActivity.ratingBar.getRating() <= 0) {
            Toast.makeText(rateActivity, R.string.submit_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        float rating = rateActivity.ratingBar.getRating();

        rateActivity.prepareSubmit();

        // JSONObject.put throws for a non-finite number. Any exception here is only printed,
        // leaving the activity in whatever state prepareSubmit left it.
        try {
            JSONObject json = new JSONObject();
            json.put("stars", rating);

            ByteUtil.postJson(rateActivity,
                    "https://rate.vpnservice.example/api?act=feedback",
                    json,
                    new RateSuccessListener(rateActivity),
                    new RateErrorListener(rateActivity)
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
