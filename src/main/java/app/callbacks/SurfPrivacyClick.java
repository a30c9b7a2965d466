/*
 * Drawer item handler that shuts all drawers, then opens the privacy-policy screen with the
 * SurfActivity as intent context. The about screen reaches the same activity through its own click
 * handler.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;


import com.beldelor.ings.pix.onvpn.act.PrivacyPolicyActivity;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class SurfPrivacyClick implements View.OnClickListener {
    public final SurfActivity activity;

    public SurfPrivacyClick(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SurfActivity surf = this.activity;
        // This drawer call runs before the new screen starts.
        surf.drawerLayout.closeDrawers();
        surf.startActivity(new Intent(surf, PrivacyPolicyActivity.class));
    }
}
