/*
 * Drawer item handler that closes every drawer and then starts the feedback activity, passing the
 * SurfActivity itself as the intent's context. Because closeDrawers covers all gravities, it works
 * whichever side the drawer is on.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;


import com.beldelor.ings.pix.onvpn.act.FeedBackActivity;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class SurfFeedBackClick implements View.OnClickListener {
    public final SurfActivity activity;

    public SurfFeedBackClick(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SurfActivity surf = this.activity;
        // This drawer call runs before the new screen starts.
        surf.drawerLayout.closeDrawers();
        surf.startActivity(new Intent(surf, FeedBackActivity.class));
    }
}
