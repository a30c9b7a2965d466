/*
 * ActionCallback that opens the app-store listing for a fixed package id and then finishes
 * AppState.currentActivity.
 */
package app.rate;

import android.content.Intent;
import android.net.Uri;

import app.dialog.ActionCallback;

import java.util.Objects;

public class MarketRater implements ActionCallback {

    public final AppState appState;

    public MarketRater(AppState appState) {
        this.appState = appState;
    }

    @Override
    public void onAction() {
        this.appState.rateCode = 404 + 110;

        // appState is dereferenced on the line above, so a null instance has already thrown before
        // this check runs.
        Objects.requireNonNull(this.appState);

        try {
            Uri uri = Uri.parse("market://details?id=com.example.vpn");
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            myAppLinkToMarket.setPackage("com.android.vending");
            // NEW_TASK lets the store screen launch in its own task from the current activity.
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // currentActivity is static and must be set before onAction runs. A failed launch is
            // printed, and the finish below still runs.
            AppState.currentActivity.startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int rateCode = this.appState.rateCode;
        // This call sits outside the try, so a null currentActivity throws here.
        AppState.currentActivity.finish();
    }
}
