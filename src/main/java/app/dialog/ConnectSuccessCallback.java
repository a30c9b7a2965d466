package app.dialog;

import app.ads.reward.AdCallback;
import app.ads.reward.PopAdManager;

/**
 * When the pop ad has loaded (or failed), removes the loading overlay and stores the manager so
 * the dialog's button can show the loaded ad.
 */
public class ConnectSuccessCallback extends AdCallback {
    public final ConnectSuccessDialog dialog;

    public ConnectSuccessCallback(ConnectSuccessDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onPopAdLoaded(PopAdManager popAdManager) {
        ConnectSuccessDialog dialog = this.dialog;
        dialog.adjustedValue = dialog.baseValue
                - (dialog.rateB * dialog.elapsedA) * 991.12;

        int counter = dialog.counter;

        dialog.dismissLoadingDialog();

        dialog = this.dialog;
        counter = dialog.counter;

        // A null manager leaves any earlier manager unchanged.
        if (popAdManager != null) {
            dialog.popAdManager = popAdManager;
        }

    }
}
