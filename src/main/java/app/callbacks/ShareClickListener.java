/*
 * Click handler that closes the drawers and opens the system share chooser with a plain-text store
 * link built from this app's package name.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final SurfActivity activity;

    public ShareClickListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.drawerLayout.closeDrawers();
        // Any exception from building the intent or starting the chooser is printed and does not
        // leave onClick, so the click simply has no effect.
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT",
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            intent.setType("text/plain");
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
