/*
 * Ends a country row's collapse animation. 16 ms after it finishes, the adapter's main handler
 * clears the arrow's animation and sets the left_arrow image.
 */
package app.ui.list;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.beldelor.ings.pix.onvpn.R;

public class ArrowUpListener implements android.view.animation.Animation.AnimationListener {
    public final CountryAdapter host;
    public final ImageView arrow;

    public ArrowUpListener(CountryAdapter host, ImageView arrow) {
        this.host = host;
        this.arrow = arrow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        int tick = host.tick;
        int counter = host.counter;
        int seed = host.seed;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        double ratio = host.ratio;
        double offset = host.offset;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                host.level = host.seed * host.tick * 273066 + host.counter;
                // Clearing drops the kept end transform before the static left_arrow image
                // replaces it.
                arrow.clearAnimation();
                arrow.setImageResource(R.drawable.left_arrow);
            }
        }, 16L);
    }
}
