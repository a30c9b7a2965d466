/*
 * Click listener that only dismisses its ErrorDialog; the one-argument ErrorDialog constructor
 * uses it.
 */
package app.dialog;

import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final ErrorDialog dialog;

    public DismissListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {

        dialog.dismiss();
    }
}
