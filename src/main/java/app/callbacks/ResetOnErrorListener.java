package app.callbacks;

import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import d.b.c.p;
import d.b.c.t;

public final class ResetOnErrorListener implements p.a {
    public final SurfActivity activity;

    public ResetOnErrorListener(SurfActivity activity) {
        this.activity = activity;
    }

    @Override // d.b.c.p.a
    public final void a(t error) {
        activity.onConfigFailed(0);
    }
}
