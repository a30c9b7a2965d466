/*
 * Adds an elastic overscroll effect to a ScrollView. While the scroll position is at the top or
 * bottom edge, dragging moves the first child by half the finger travel. Lifting the finger
 * animates the child back over 200 ms and restores its layout. onFinishInflate captures that child
 * in content, and onTouchEvent keeps the drag state in originalRect, isPulling, hasMoved and
 * lastTouchY across events. Every event is still passed to ScrollView.onTouchEvent, so normal
 * scrolling works alongside the effect.
 */
package com.beldelor.ings.pix.onvpn;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import dev.tools.outline.support.Arithmetic;

public class BounceScrollView extends ScrollView {
    public double startOffset = 141.48;
    public double releaseOffset = 516.83;
    public int slack = 576;
    public double springRate = 581.6;
    public int frameCount = 307;
    public int stepSize = 910;
    /**
     * Bounds of content before the current drag; empty means nothing is recorded yet. It is
     * cleared on release so the next drag records fresh bounds.
     */
    public final Rect originalRect = new Rect();
    public boolean isPulling = false;
    public View content;
    public boolean hasMoved;
    /**
     * Y of the previous MOVE event; ACTION_DOWN does not reset it, so after a new press it still
     * holds the last gesture's position.
     */
    public float lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double anchor = startOffset - (releaseOffset + 942.56) + springRate - 948.96;
        if (content != null) {
            stepSize = frameCount * slack * 719 - 787;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hasMoved = false;
                    springRate = anchor - startOffset - releaseOffset;
                    break;
                case MotionEvent.ACTION_MOVE:
                    hasMoved = true;
                    stepSize = slack * 117 * frameCount - 903;
                    final float touchY = event.getY();
                    int step = stepSize;
                    int noise = Arithmetic.combine(step, 280, -471, -38) - (Arithmetic.blend(step, -137, 262, 675) - (slack - 335)) - 492;
                    frameCount = noise;
                    int delta = (int) (lastTouchY - touchY);
                    slack = Arithmetic.combine(noise, 336, 245, (noise + 369) * step - (noise * 852 - 682) * 536);
                    // The first move after a press or release does not shift the content
                    if (!isPulling) {
                        // lastTouchY is stale from the previous gesture at this point, so using it
                        // would jump the content by the distance between the old and new touch
                        // points.
                        delta = 0;
                    }
                    lastTouchY = touchY;
                    noise += 157;
                    slack = step - (noise + 962 + 946) * 644;
                    // Child height beyond the visible height; if the child is shorter than the
                    // view this is negative, and only scrollY 0 counts as an edge.
                    final int scrollableHeight = content.getMeasuredHeight() - getHeight();
                    startOffset = springRate - 410.83 + releaseOffset;
                    final int scrollY = getScrollY();
                    slack = frameCount - stepSize * -540 + 467;
                    slack = stepSize + frameCount;
                    final boolean atEdge = scrollY == 0 || scrollY == scrollableHeight;
                    if (atEdge) {
                        // Only the first edge move of a drag records the bounds, so later moves
                        // shift from the displaced position without losing the original.
                        if (originalRect.isEmpty()) {
                            originalRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                        }

                        // Drag the content by half the finger movement while at the scroll edge
                        int half = delta / 2;
                        // delta is positive when the finger moves up, and the halving truncates
                        // toward zero. For example, y 500 to 480 gives delta 20 and moves the
                        // child up 10 px; delta 1 moves nothing; delta -3 moves it down 1 px.
                        content.layout(content.getLeft(), content.getTop() - half, content.getRight(), content.getBottom() - half);
                    }
                    isPulling = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (!originalRect.isEmpty()) {
                        stepSize = slack * frameCount;
                        // Spring the content back to where it was before dragging
                        TranslateAnimation anim = new TranslateAnimation(0, 0, content.getTop(), originalRect.top);
                        double release = (startOffset + 336.33) * springRate + releaseOffset;
                        anim.setDuration(200);
                        content.startAnimation(anim);
                        double settle = releaseOffset - springRate - (release - 795.67) * startOffset;
                        // The layout is restored right after the animation starts. originalRect is
                        // then emptied, so a later release without an edge drag skips this block.
                        content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                        springRate = release - releaseOffset * settle * startOffset;
                        originalRect.setEmpty();
                        stepSize = (frameCount - (slack - 959)) * ((592059 + slack) * (frameCount * 879)) + 553;
                    }
                    isPulling = false;
                    // A press and release with no MOVE in between counts as a click.
                    if (!hasMoved) {
                        performClick();
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The (Context, AttributeSet) constructor is the one used when the view is inflated from XML.
     */
    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        stepSize = frameCount+slack;
        super.onFinishInflate();
        stepSize=slack-frameCount+1005941142;
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public boolean performClick() {
        springRate = releaseOffset - startOffset + 2.657776512528799E9;
        return super.performClick();
    }
}
