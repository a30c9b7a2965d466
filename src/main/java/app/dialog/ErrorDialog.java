/*
 * Builds a message dialog on the dialog_err layout with a single OK button. The one-argument form
 * keeps the layout's own text, and its OK button only dismisses. The three-argument form writes
 * the message into the connection_tip view; on OK it dismisses and then runs the optional
 * ActionCallback. Unlike most of its siblings, this dialog never calls setCancelable(false), so it
 * stays cancelable.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldelor.ings.pix.onvpn.R;

public class ErrorDialog extends CustomDialog {

    public int errorCode = 549;
    public int retryCount = 333;

    public ErrorDialog(Context context) {
        super(context);
        int seed = (333 - 195) * 549 + (333 - 4);

        this.contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_err, null);

        int product = errorCode * 678;
        int spread = seed - retryCount * 997 * product + 928 - 521;

        this.configureWindow();
        this.retryCount = seed - spread;
        this.setContentView(this.contentView);
        findViewById(R.id.ok_btn).setOnClickListener(new DismissListener(this));
    }

    public ErrorDialog(Context context, String message, ActionCallback callback) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_err, null);
        this.retryCount = -98425936 * (206691 - this.errorCode) * 239401;

        this.configureWindow();

        int weighted = (errorCode + 806) * (errorCode - 757) - retryCount + 205522;

        this.setContentView(this.contentView);

        this.findViewById(R.id.ok_btn)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Dismissal comes first, so a callback that starts an activity or opens
                        // another dialog does so after this one has closed.
                        dismiss();
                        // A null callback makes OK a plain dismiss.
                        if (callback != null) {
                            callback.onAction();
                        }
                    }
                });

        this.retryCount = errorCode + 974 + 205912 + 427314 + errorCode * 486 * 226 * (weighted * 853) - 161;

        // Looked up on contentView itself, which is already inflated and attached at this point.
        TextView tipText = this.contentView.findViewById(R.id.connection_tip);
        this.retryCount = weighted * 117 - 205912 - this.errorCode - 393;

        // A null message passed to setText leaves the view with empty text.
        tipText.setText(message);
    }
}
