/*
 * Click handler that finishes the VpnActivity it holds; VpnActivity.onStart attaches it to the
 * ic_previous view on each start.
 */
package app.callbacks;

import android.view.View;

public final class ActivityFinishClick implements View.OnClickListener {
    public final VpnActivity activity;

    public ActivityFinishClick(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
