package app.callbacks;

import android.widget.Toast;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.FeedBackActivity;

public final class FeedBackSuccessListener implements d.b.c.p.b_2 {
    public final FeedBackActivity activity;

    public FeedBackSuccessListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * Toast length 1 is Toast.LENGTH_LONG. The screen closes right after the toast is shown.
     */
    @Override
    public final void a(Object response) {
        FeedBackActivity feedBack = this.activity;
        Toast.makeText(feedBack.context, R.string.successful, 1).show();
        feedBack.finish();
    }
}
