package app.callbacks;

import android.widget.Toast;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.FeedBackActivity;

public final class FeedBackErrorListener implements d.b.c.p.a {
    public final FeedBackActivity activity;

    public FeedBackErrorListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the same string and closes the screen, exactly as FeedBackSuccessListener does.
     */
    @Override
    public final void a(d.b.c.t error) {
        FeedBackActivity feedBack = this.activity;
        Toast.makeText(feedBack.context, R.string.successful, 1).show();
        feedBack.finish();
    }
}
