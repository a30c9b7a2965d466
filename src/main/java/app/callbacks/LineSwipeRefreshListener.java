package app.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

/**
 * Holds the line activity for swipe-refresh events. No methods are declared in this class itself.
 */
public final class LineSwipeRefreshListener implements SwipeRefreshLayout.h {
    public final ChooseLineActivity activity;

    public LineSwipeRefreshListener(ChooseLineActivity activity) {
        this.activity = activity;
    }
}
