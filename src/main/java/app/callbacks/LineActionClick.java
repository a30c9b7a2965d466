/*
 * Click handler on the line-choosing screen. It resets the static display mode to 0, refreshes the
 * tabs, clears the static lineChanged flag and reloads the lines. The static fields are shared by
 * every ChooseLineActivity instance, not only the one held here.
 */
package app.callbacks;

import android.view.View;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

public class LineActionClick implements View.OnClickListener {
    public final ChooseLineActivity activity;

    public LineActionClick(ChooseLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ChooseLineActivity lineActivity = this.activity;
        int seed = lineActivity.baseIndex - lineActivity.counter * 104;
        // A click while the mode is already 0 returns before any state changes, so repeated clicks
        // in that mode neither redraw the tabs nor reload.
        if (ChooseLineActivity.displayMode == 0) {
            return;
        }
        ChooseLineActivity.displayMode = 0;
        int delta = lineActivity.multiplier - seed - lineActivity.step;
        lineActivity.updateTabs();
        ChooseLineActivity current = this.activity;
        int mixed = seed * 772 - delta - seed * 782 * current.step;
        // lineChanged is cleared only after updateTabs, and the lines reload last.
        ChooseLineActivity.lineChanged = false;
        int base = current.baseIndex;
        current.counter = ((delta - 263) * 273 - base) * seed;
        current.step = mixed * base + (current.multiplier + delta);
        current.loadLines();
    }
}
