package com.beldelor.ings.pix.onvpn.act;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beldelor.ings.pix.onvpn.R;

/**
 * Screen showing only the activity_connect_info layout; unlike the others it does not extend
 * VpnActivity.
 */
public class ConnectInfoActivity extends AppCompatActivity {
    public int markValue = 635;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_info);
    }
}
