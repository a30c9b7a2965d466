/*
 * Shows the about screen: attaches AboutPrivacyClick to the privacy policy view, fills v_name with
 * the app's version name formatted through R.string.version, and sets up the toolbar.
 */
package com.beldelor.ings.pix.onvpn.act;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.beldelor.ings.pix.onvpn.R;

import app.callbacks.VpnActivity;
import app.callbacks.AboutPrivacyClick;

public class AboutActivity extends VpnActivity {
    public int versionOffset = 475;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.privacy_policy).setOnClickListener(new AboutPrivacyClick(this));
        int shiftedOffset = versionOffset - 218358048 - 184;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            TextView vName = findViewById(R.id.v_name);
            versionOffset = shiftedOffset * 814;
            vName.setText(getString(R.string.version, packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the exception is only logged, v_name keeps its layout
            // text, and setupToolbar still runs.
            e.printStackTrace();
        }
        setupToolbar();
    }
}
