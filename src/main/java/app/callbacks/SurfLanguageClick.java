package app.callbacks;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.beldelor.ings.pix.onvpn.act.LanguageActivity;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

public final class SurfLanguageClick implements View.OnClickListener {
    public final SurfActivity activity;

    public SurfLanguageClick(SurfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SurfActivity surf = this.activity;
        // Unlike the other drawer items, this one closes only the start drawer first.
        // No drawer view at that gravity is treated as an error, so the language screen never
        // opens.
        surf.drawerLayout.closeDrawer(GravityCompat.START);
        surf.startActivity(new Intent(surf, LanguageActivity.class));
    }
}
