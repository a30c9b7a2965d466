/*
 * Runnable that calls scheduleLoadingDismiss on the activity held by the given
 * SurfActivityCallback, then shows an ErrorDialog on that activity's context.
 */
package app.callbacks;

import app.dialog.ErrorDialog;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class DialogShowTask implements Runnable {
    public final SurfActivity.SurfActivityCallback holder;

    public DialogShowTask(SurfActivity.SurfActivityCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        SurfActivity activity = holder.activity;
        activity.scheduleLoadingDismiss();
        new ErrorDialog(activity.context).show();
    }
}
