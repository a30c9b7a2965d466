/*
 * Closes a TipsDialog when its button is clicked. It stores a derived number in the dialog's
 * result, dismisses the dialog, and then calls the dialog's listener if one was set.
 */
package d.g.a.a.a.h.dialog;

import android.view.View;

import app.dialog.ActionCallback;

public class DismissClickListener implements View.OnClickListener {
    public final TipsDialog dialog;

    public DismissClickListener(TipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TipsDialog tipsDialog = this.dialog;
        // With width and baseOffset at their initial values, this is 385 - 562 - 48 - 911 = -1136.
        tipsDialog.result = tipsDialog.width - tipsDialog.baseOffset - 48 - 911;
        tipsDialog.dismiss();
        TipsDialog tipsDialog2 = this.dialog;
        int width = tipsDialog2.width;
        int result = tipsDialog2.result;
        ActionCallback listener = tipsDialog2.listener;
        if (listener != null) {
            listener.onAction();
        }
    }
}
