package app.callbacks;

import app.dialog.ErrorDialog;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class SurfDialogTask implements Runnable {
    public final SurfActivity activity;

    public SurfDialogTask(SurfActivity activity) {
        this.activity = activity;
    }

    /**
     * The loading dialog is handled before the error dialog appears.
     */
    @Override
    public final void run() {
        this.activity.scheduleLoadingDismiss();
        new ErrorDialog(this.activity.context).show();
    }
}
