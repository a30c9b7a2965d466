/*
 * Adapter callback type for the line-choosing screen; it only stores the activity and declares no
 * methods of its own.
 */
package app.callbacks;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

import app.ui.list.BaseListAdapter;

public final class LineLoadCallback implements BaseListAdapter.Callback {
    public final ChooseLineActivity activity;

    public LineLoadCallback(ChooseLineActivity activity) {
        this.activity = activity;
    }
}
