/*
 * Click handler for the language screen. It only shows a short toast saying English is the sole
 * supported language; nothing is changed or stored.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.beldelor.ings.pix.onvpn.act.LanguageActivity;

public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageActivity activity;
    public LanguageClickListener(LanguageActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        Toast.makeText(activity, "Currently only supports English", Toast.LENGTH_SHORT).show();
    }
}
