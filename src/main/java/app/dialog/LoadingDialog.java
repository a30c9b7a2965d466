package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.beldelor.ings.pix.onvpn.R;

/**
 * Loading overlay shown while a request or an ad is pending; its owner dismisses it.
 */
public class LoadingDialog extends CustomDialog {

    public LoadingDialog(Context context) {
        super(context);
        // Inflated without a parent, so the root's layout params take effect only once
        // setContentView attaches it.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        this.configureWindow();
        this.setContentView(this.contentView);
    }
}
