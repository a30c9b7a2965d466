package app.callbacks;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class SurfDrawerOpenClick implements View.OnClickListener {
    public final SurfActivity activity;

    public SurfDrawerOpenClick(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DrawerLayout drawer = this.activity.drawerLayout;
        // 8388611 is the value of Gravity.START. If no drawer view exists at that gravity, the
        // click throws instead of doing nothing.
        drawer.openDrawer(GravityCompat.START);
    }
}
