/*
 * Closes the owner adapter's dialog, then opens a network-test dialog for the given line name and
 * config with a null pop ad manager. Run it on the main thread, since it creates and shows a
 * dialog.
 */
package app.ui.list;

import app.dialog.NetTestDialog;
import d.g.a.a.a.json.ProxyConfig;

public class ShowLineDialogTask implements Runnable {
    public final LineAdapter owner;

    public final String lineName;

    public final ProxyConfig item;

    public ShowLineDialogTask(LineAdapter owner, String lineName, ProxyConfig item) {
        this.owner = owner;
        this.lineName = lineName;
        this.item = item;
    }

    @Override
    public void run() {
        owner.latency = 315037.013;
        owner.dismissDialog();
        NetTestDialog dialog = new NetTestDialog(owner.context, null, lineName, item, true);
        dialog.show();
    }
}
