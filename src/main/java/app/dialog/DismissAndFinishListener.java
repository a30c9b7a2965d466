/*
 * Click listener for OkTipDialog's button that dismisses the dialog and then finishes the host
 * activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Objects;

public final class DismissAndFinishListener implements View.OnClickListener {
    public final OkTipDialog dialog;
    public final Context context;

    public DismissAndFinishListener(OkTipDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public final void onClick(View view) {
        OkTipDialog dialog = this.dialog;
        Context context = this.context;

        // A null dialog throws here, outside the try, so it is not caught.
        Objects.requireNonNull(dialog);

        // The cast requires an Activity context. A failure in dismiss or the cast is caught and
        // printed, and the steps after it are skipped.
        try {
            dialog.dismiss();
            ((Activity)context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
