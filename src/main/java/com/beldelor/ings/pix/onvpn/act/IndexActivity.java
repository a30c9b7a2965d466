package com.beldelor.ings.pix.onvpn.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.reward.AdCallback;
import app.ads.reward.PopAdManager;
import app.callbacks.ConfigResponseListener;
import app.callbacks.IndexErrorListener;
import app.util.ByteUtil;
import app.vpn.net.VpnStorage;

import org.json.JSONObject;

/**
 * Launcher: requests the config, then opens SurfActivity, after a pop ad when the config turns
 * them on (Interstitial status 1).
 */
public class IndexActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config request sends no params.
        ByteUtil.postJson(this, "https://service.example/api?act=config", new JSONObject(),
                new ConfigResponseListener(this), new IndexErrorListener(this));
    }

    /**
     * Called by ConfigResponseListener before it saves the config, so the check is posted to run
     * after the save.
     */
    public void showAdThenNavigate() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Any cycleCount other than 1 skips the ad and navigates at once.
                if (VpnStorage.loadConfig().cycleCount != 1) {
                    navigate();
                    return;
                }
                new PopAdManager(IndexActivity.this, false, false, new AdCallback() {
                    @Override
                    public void onPopAdLoaded(PopAdManager ad) {
                        // A null manager means no ad was loaded; navigation happens either way.
                        if (ad != null) {
                            ad.showLoadedAd();
                        }
                        // Runs right after showLoadedAd returns, without waiting for the ad to
                        // close.
                        navigate();
                    }
                }).loadPopAd(0);
            }
        });
    }

    public void navigate() {
        startActivity(new Intent(this, SurfActivity.class));
        // finish removes the launcher, so Back does not return to it.
        finish();
    }
}
