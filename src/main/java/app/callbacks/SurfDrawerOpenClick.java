package app.callbacks;

import android.view.View;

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
        View drawerView = drawer.d(8388611);
        if (drawerView != null) {
            drawer.o(drawerView, true);
        } else {
            // The message names the gravity through DrawerLayout's own formatter, not the raw
            // number.
            StringBuilder message = d.b.b.a.a.p("No drawer view found with gravity ");
            int gravity = 8388611;
            message.append(DrawerLayout.i(gravity));
            throw new IllegalArgumentException(message.toString());
        }
    }
}
