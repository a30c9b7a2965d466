/*
 * Ends a country row's expand animation. 16 ms after it finishes, the adapter's main handler
 * clears the arrow's animation and sets the arrow_down image.
 */
package app.ui.list;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.beldelor.ings.pix.onvpn.R;

public class ArrowDownListener implements android.view.animation.Animation.AnimationListener {
    public final CountryAdapter host;
    public final ImageView arrow;

    public ArrowDownListener(CountryAdapter host, ImageView arrow) {
        this.host = host;
        this.arrow = arrow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        int counter = host.counter;
        int tick = host.tick;
        int level = host.level;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        host.counter = host.tick * host.level + host.seed;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing first drops the kept (fillAfter) transform, so the new image is drawn
                // without the animation's end state.
                arrow.clearAnimation();
                host.ratio = 333.98D * host.offset - 477.86D;
                arrow.setImageResource(R.drawable.arrow_down);
            }
        }, 16L);
        host.seed = host.tick - (host.counter + 267 + host.level) * 751;
    }
}
