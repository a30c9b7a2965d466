/*
 * Runnable that starts ConnectEndActivity, using the SurfActivity's context field as the intent
 * source.
 */
package app.callbacks;

import android.content.Intent;

import com.beldelor.ings.pix.onvpn.act.ConnectEndActivity;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class ConnectEndLauncher implements Runnable {
    public final SurfActivity activity;

    public ConnectEndLauncher(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity.context, ConnectEndActivity.class));
    }
}
