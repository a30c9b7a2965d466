/*
 * Click handler that opens a TipsDialog offering to lift the daily ad limit by watching an ad,
 * with a SurfAdListener for the activity as the dialog's listener.
 */
package app.callbacks;

import android.view.View;

import d.g.a.a.a.h.dialog.TipsDialog;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class RemoveAdsClickListener implements View.OnClickListener {
    public final SurfActivity activity;

    public RemoveAdsClickListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new TipsDialog(activity, "Remove Ads", "Watch an ad \n Can remove the ad limit of the day",
                new SurfAdListener(activity)).show();
    }
}
