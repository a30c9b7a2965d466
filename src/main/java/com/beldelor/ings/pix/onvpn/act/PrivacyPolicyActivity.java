package com.beldelor.ings.pix.onvpn.act;

import android.os.Bundle;

import com.beldelor.ings.pix.onvpn.R;

import app.callbacks.VpnActivity;

/**
 * Shows the privacy policy text in a BounceScrollView.
 */
public class PrivacyPolicyActivity extends VpnActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All content comes from the layout; this screen sets no listeners.
        setContentView(R.layout.activity_privacy_policy);
    }
}
