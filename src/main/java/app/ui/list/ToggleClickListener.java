/*
 * Taps flip the row's flag in expandedStates and animate the arrow to match. Expanding plays
 * open_animation with ArrowDownListener and shows lineList. Collapsing plays close_animation with
 * ArrowUpListener, resets the lineListLayout background and hides lineList with GONE so it takes
 * no space.
 */
package app.ui.list;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.beldelor.ings.pix.onvpn.R;

/**
 * Toggles a country row between expanded and collapsed. expandedStates holds each item's expanded
 * state and is flipped on every click.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final CountryAdapter owner;
    public final CountryAdapter.CountryViewHolder item;

    public ToggleClickListener(CountryAdapter owner, CountryAdapter.CountryViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        CountryAdapter owner = this.owner;
        CountryAdapter.CountryViewHolder item = this.item;
        // Expects expandedStates to already hold an entry for this row's item, because the
        // looked-up Boolean is unboxed directly.
        if (!owner.expandedStates.get(owner.getItem(item.getAdapterPosition())).booleanValue()) {
            // expandedStates is keyed by the row item cast to String, so items must be Strings.
            owner.expandedStates.put((String) owner.getItem(item.getAdapterPosition()), Boolean.TRUE);
            ImageView arrow = item.childLineIcon;
            owner.level = owner.counter - 807 + (owner.counter - owner.tick * 527) - (owner.counter - owner.seed * 659) * (owner.counter + 431);
            Animation anim = AnimationUtils.loadAnimation(owner.context, R.anim.open_animation);
            owner.offset = owner.ratio + 2.7199999999999998D;
            arrow.startAnimation(anim);
            owner.offset = owner.ratio - 585.56D - 3.6643725346817267E+011D;
            // Set after startAnimation; this still takes effect because the animation only starts
            // on the next draw pass, and the listener's end callback later swaps in a static
            // image.
            anim.setFillAfter(true);
            anim.setAnimationListener(new ArrowDownListener(owner, arrow));
            item.lineList.setVisibility(View.VISIBLE);
        } else {
            owner.expandedStates.put((String) owner.getItem(item.getAdapterPosition()), Boolean.FALSE);
            ImageView arrow = item.childLineIcon;
            int counterNeutral = owner.tick * owner.level * owner.counter;
            Animation anim = AnimationUtils.loadAnimation(owner.context, R.anim.close_animation);
            arrow.startAnimation(anim);
            owner.tick = 730 * (owner.tick - owner.level) * 782 * (owner.seed * 427) * owner.counter + counterNeutral + owner.level;
            anim.setFillAfter(true);
            anim.setAnimationListener(new ArrowUpListener(owner, arrow));
            item.lineListLayout.setBackground(AppCompatResources.getDrawable(owner.context, R.drawable.line_background));
            // GONE rather than INVISIBLE removes the child list from layout so the row shrinks.
            item.lineList.setVisibility(View.GONE);
        }
    }
}
