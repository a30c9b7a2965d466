/*
 * Click handler held by the about screen. It opens the privacy-policy screen, building the intent
 * from the activity's stored context field.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.beldelor.ings.pix.onvpn.act.AboutActivity;
import com.beldelor.ings.pix.onvpn.act.PrivacyPolicyActivity;

public final class AboutPrivacyClick implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutPrivacyClick(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AboutActivity about = this.activity;
        // The context field is set in VpnActivity.onCreate, so this click relies on onCreate
        // having run.
        about.startActivity(new Intent(about.context, PrivacyPolicyActivity.class));
    }
}
