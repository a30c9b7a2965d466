package app.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

/**
 * Holds the line activity for swipe-refresh events; a pull reloads the lines.
 */
public final class LineSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChooseLineActivity activity;

    public LineSwipeRefreshListener(ChooseLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.loadLines();
    }
}
