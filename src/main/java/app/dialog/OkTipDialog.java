/*
 * Shows a non-cancelable tip dialog on dialog_err_tip. Its OK button, through
 * DismissAndFinishListener, dismisses it and then finishes the context, so the context must be an
 * Activity for the finish to happen.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.beldelor.ings.pix.onvpn.R;

public class OkTipDialog extends CustomDialog {

    public OkTipDialog(Context context) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_err_tip, null);
        this.configureWindow();
        this.setContentView(this.contentView);
        this.setCancelable(false);
        this.findViewById(R.id.ok_btn).setOnClickListener(new DismissAndFinishListener(this, context));
    }
}
