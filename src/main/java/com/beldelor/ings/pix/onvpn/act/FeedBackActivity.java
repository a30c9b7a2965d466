package com.beldelor.ings.pix.onvpn.act;

import android.os.Bundle;

import com.beldelor.ings.pix.onvpn.R;

import dev.surf.app.vpn.core.ui.BaseActivity;
import dev.surf.app.vpn.core.ui.SubmitClickListener;

/**
 * Feedback screen; submitting is handled entirely by SubmitClickListener.
 */
public class FeedBackActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        findViewById(R.id.submit).setOnClickListener(new SubmitClickListener(this));
        // The toolbar is set up after setContentView, since the toolbar view only exists once the
        // layout is inflated.
        setupToolbar();
    }
}
