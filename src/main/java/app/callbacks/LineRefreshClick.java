/*
 * Click handler that reloads the line list by calling loadLines on the held activity, with no
 * other state change.
 */
package app.callbacks;

import android.view.View;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

public final class LineRefreshClick implements View.OnClickListener {
    public final ChooseLineActivity activity;

    public LineRefreshClick(ChooseLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadLines();
    }
}
