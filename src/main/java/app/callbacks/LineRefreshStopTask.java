/*
 * Runnable that turns off the swipe-refresh spinner; LineListUpdater posts it at the start of each
 * applyLines call.
 */
package app.callbacks;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

public final class LineRefreshStopTask implements Runnable {
    public final ChooseLineActivity activity;

    public LineRefreshStopTask(ChooseLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.swipeRefresh.setRefreshing(false);
    }
}
