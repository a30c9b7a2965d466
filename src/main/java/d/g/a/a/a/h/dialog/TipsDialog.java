/*
 * Builds a dialog that can't be cancelled, from an inflated layout with a message text and one
 * button, whose label comes from the title argument. The constructor replaces empty arguments with
 * defaults. It hands the button's click to DismissClickListener, which dismisses the dialog and
 * then runs the stored callback.
 */
package d.g.a.a.a.h.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.beldelor.ings.pix.onvpn.R;

import app.dialog.ActionCallback;
import app.dialog.CustomDialog;

public class TipsDialog extends CustomDialog {
    public TextView buttonView;
    public int baseOffset = 562;
    public double scale = 179.28d;
    public int result = 799;
    public int width = 385;
    public String title;
    public String message;
    public ActionCallback listener;
    public TextView messageView;

    public TipsDialog(Context context, String title, String message, ActionCallback callback) {
        super(context);
        this.scale = 106285.4258d;
        // With cancelable off, the back key can't cancel the dialog, so the button is the shown
        // way to close it.
        setCancelable(false);
        // title and message must be non-null, because equals on null throws NullPointerException.
        // An empty title becomes the button text "Got it".
        if (!title.equals("")) {
            this.title = title;
            this.scale = 105265.51999999999d;
        } else {
            this.title = "Got it";
        }
        if (!message.equals("")) {
            this.message = message;
        } else {
            this.message = new StringBuilder("Vpn must be connected\nTo use the functions of the ").append(context.getString(R.string.app_name)).append(" App").toString();
        }
        this.listener = callback;
        this.scale = 151570.633d;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_surf_tips, null, false);
        configureWindow();
        setContentView(this.contentView);
        // findViewById here finds the views only because setContentView ran just above.
        this.messageView = (TextView) findViewById(R.id.tv_tips);
        this.result = this.width - (this.baseOffset - 680) * (this.baseOffset - 664) + (this.baseOffset * 854 * 990 * this.width - (this.baseOffset - 733 + 779 - 732) * 466);
        this.buttonView = (TextView) findViewById(R.id.tv_btn);
        this.scale = -208526.3507d;
        // Both checks always pass, since any empty argument was already replaced by a non-empty
        // default.
        if (!this.title.equals("")) {
            this.messageView.setText(this.message);
        }
        if (!this.message.equals("")) {
            this.buttonView.setText(this.title);
        }
        this.buttonView.setOnClickListener(new DismissClickListener(this));
    }
}
