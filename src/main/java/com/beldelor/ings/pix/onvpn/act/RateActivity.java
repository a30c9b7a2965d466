package com.beldelor.ings.pix.onvpn.act;

import android.os.Bundle;
import android.widget.RatingBar;

import com.beldelor.ings.pix.onvpn.R;

import app.callbacks.RateClickListener;
import app.callbacks.VpnActivity;

/**
 * Rating screen: the stars are sent by RateClickListener.
 */
public class RateActivity extends VpnActivity {
    /**
     * Public, and set in onCreate before the submit button is wired.
     */
    public RatingBar ratingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        ratingBar = findViewById(R.id.ratingBar);
        // The listener gets the activity, so ratingBar is already set when a click arrives.
        findViewById(R.id.submit).setOnClickListener(new RateClickListener(this));
    }

    // Covers the screen with the loading dialog while the rating is sent.
    public void prepareSubmit() {
        showLoading();
    }
}
