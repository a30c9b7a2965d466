package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.ads.reward.PopAdManager;
import d.g.a.a.a.json.ProxyConfig;

import com.beldelor.ings.pix.onvpn.R;

/**
 * Shows the chosen line's name. OK closes it and shows the pop ad when a manager was given.
 */
public class NetTestDialog extends CustomDialog {
    public TextView lineView;

    public NetTestDialog(Context context, PopAdManager manager, String lineName, ProxyConfig line, boolean flag) {
        super(context);
        // attachToRoot is false; setContentView below attaches the view.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_net_test, null, false);
        this.configureWindow();
        this.setContentView(this.contentView);
        this.lineView = this.findViewById(R.id.tv_line);
        this.lineView.setText(lineName);
        // OK hands both this dialog and the manager to the listener, so a null manager means the
        // button only closes the dialog.
        this.findViewById(R.id.ok_btn).setOnClickListener(new DismissCallbackListener(this, manager));
    }
}
