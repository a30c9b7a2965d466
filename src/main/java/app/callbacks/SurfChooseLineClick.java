/*
 * Click handler on the surf screen that starts the line-choosing activity, using the activity's
 * context field for the intent. Unlike the drawer item handlers, it closes no drawer first.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class SurfChooseLineClick implements View.OnClickListener {
    public final SurfActivity activity;

    public SurfChooseLineClick(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SurfActivity surf = this.activity;
        surf.startActivity(new Intent(surf.context, ChooseLineActivity.class));
    }
}
