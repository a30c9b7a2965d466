package app.callbacks;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class SurfDrawerOpenClick implements View.OnClickListener {
    public final SurfActivity activity;

    public SurfDrawerOpenClick(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // If no drawer view exists at GravityCompat.START, the click throws instead of doing
        // nothing.
        this.activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
