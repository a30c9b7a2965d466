/*
 * This pop ad callback shows the loaded ad at once when the manager is not null. The constructor
 * ignores its activity argument, and no other callback is overridden.
 */
package app.callbacks;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

import app.ads.reward.AdCallback;
import app.ads.reward.PopAdManager;

public class ChooseLineDialogListener extends AdCallback {
    public ChooseLineDialogListener(ChooseLineActivity activity) {

    }

    @Override
    public void onPopAdLoaded(PopAdManager manager) {
        if (manager != null) {
            manager.showLoadedAd();
        }
    }
}
