/*
 * Shows the feedback layout, attaches a FeedBackSubmitClick built with this activity to the submit
 * view, then sets up the toolbar; the layout is set first so those views exist.
 */
package com.beldelor.ings.pix.onvpn.act;

import android.os.Bundle;

import com.beldelor.ings.pix.onvpn.R;

import app.callbacks.VpnActivity;
import app.callbacks.FeedBackSubmitClick;

/**
 * Feedback screen; submitting is handled entirely by FeedBackSubmitClick.
 */
public class FeedBackActivity extends VpnActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        findViewById(R.id.submit).setOnClickListener(new FeedBackSubmitClick(this));
        setupToolbar();
    }
}
