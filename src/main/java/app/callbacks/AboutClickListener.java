/*
 * Click handler for a SurfActivity drawer entry: it closes the drawers first, then starts
 * AboutActivity from this activity.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.beldelor.ings.pix.onvpn.act.AboutActivity;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class AboutClickListener implements View.OnClickListener {
    public final SurfActivity activity;

    public AboutClickListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.drawerLayout.closeDrawers();
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
