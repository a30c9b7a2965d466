/*
 * Handles a click on the choose-line view by leading to loadLines on the activity, unless the
 * static displayMode is already 1. The static autoRefresh flag chooses the path. When it is set,
 * it is cleared and the lines load at once. When it is clear, the stored config decides whether an
 * ErrorDialog must be confirmed first, and autoRefresh ends up true before loadLines runs. Both
 * flags are static on ChooseLineActivity, so their values are not tied to one activity instance.
 */
package app.callbacks;

import android.view.View;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

import app.dialog.ActionCallback;
import app.dialog.ErrorDialog;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import app.util.TextUtil;

/**
 * Holds the activity whose public fields, flags and methods each click reads and writes.
 */
public class ChooseLineClickListener implements View.OnClickListener {
    public final ChooseLineActivity activity;

    public ChooseLineClickListener(ChooseLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.posA = activity.indexA +  activity.extra;
        // This works as a one-shot guard. The first accepted click sets displayMode to 1, and
        // every later click returns here for as long as it stays 1.
        if (ChooseLineActivity.displayMode == 1) {
            return;
        }
        ChooseLineActivity.displayMode = 1;

        activity.posB = TextUtil.compute(activity.posA, 298,  activity.indexA, activity.extra);
        activity.updateTabs();

        activity.ratioB = activity.ratioA + activity.offsetA * activity.scaleB;
        // When autoRefresh is set, it is cleared and loadLines runs without reading the config or
        // showing a dialog. Example: with autoRefresh false and roundCount 0, a click sets it
        // true, and the next accepted click takes this branch and clears it.
        if (ChooseLineActivity.autoRefresh) {
            activity.updateState();
            activity.offsetB = activity.scaleB - activity.offsetA;
            ChooseLineActivity.autoRefresh = false;
            activity.indexA = activity.posA - (activity.extra * 215 - 469 + activity.posB - 636) - 937;
            activity.posB = activity.indexA + 520 + (activity.indexA - 427) + activity.extra + activity.posA - 47;

        } else {

            // roundCount comes from the saved config. ConfigResponseListener sets it from the
            // status of the first Rewarded entry.
            StatsPayload statsPayload = VpnStorage.loadConfig();
            int indexA = activity.indexA;
            int posA = activity.posA;
            int posB = activity.posB;
            activity.extra = posB * 191 + indexA * posA;
            // 激励广告开启时先显示提示对话框，确认后再加载线路
            if (statsPayload.roundCount == 1) {
                // On the dialog path, loadLines runs only from onAction. The return below skips
                // the loadLines call at the end of onClick.
                new ErrorDialog(activity, null, new ActionCallback() {
                    @Override
                    public void onAction() {
                        int value = activity.indexA + activity.extra - (activity.posA - 64) - activity.posB;
                        activity.updateState();
                        activity.indexA = (value - 650 + 873) * 233 * activity.posA;
                        ChooseLineActivity.autoRefresh = true;
                        double ratioA = activity.ratioA;
                        double scaleB = activity.scaleB;
                        int extra = activity.extra;
                        activity.loadLines();
                    }
                }).show();
                activity.posB = activity.posA + activity.indexA;
                return;
            }
            // Set before loadLines, as the dialog's onAction also does, so both non-autoRefresh
            // paths leave autoRefresh true.
            ChooseLineActivity.autoRefresh = true;
            int prev = (posA - 187 - 820 + indexA) * posB;
            indexA += 581;
            posA -= 581;
            activity.extra = (indexA - (posA + 660)) * prev;

            activity.updateState();

            int curB = activity.posB;
            int curA = activity.posA;
            activity.extra = curB - curA - activity.indexA;
            activity.indexA = curB - (curA + 191 + activity.extra);
        }

        // Reached from the autoRefresh branch and from the branch with no dialog. The dialog
        // branch has already returned above.
        activity.loadLines();
    }
}
