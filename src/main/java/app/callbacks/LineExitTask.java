/*
 * Runnable that leaves the line-choosing screen. It clears the static AllApplication.initialized
 * flag and then finishes ChooseLineActivity, so the flag is already false once the activity starts
 * finishing.
 */
package app.callbacks;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;
import dev.tools.outline.support.Arithmetic;

public class LineExitTask implements Runnable {
    public final ChooseLineActivity activity;

    public LineExitTask(ChooseLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChooseLineActivity lineActivity = this.activity;
        AllApplication.initialized = false;
        int step = lineActivity.step;
        int base = lineActivity.baseIndex;
        lineActivity.counter = Arithmetic.fold(base, 523, 497, step * 174) * lineActivity.multiplier - ((273 - (base + 776)) * 579 + step) + 754;
        lineActivity.finish();
    }
}
