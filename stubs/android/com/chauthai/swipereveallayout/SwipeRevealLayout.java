// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry serves here:
// only the members this app calls.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds two children: the first is the secondary view, laid at the right end, the second is the
 * main view on top. Opening slides the main view left by the secondary view's width.
 */
public class SwipeRevealLayout extends FrameLayout {

    private static final long ANIMATION_MILLIS = 200;

    private final int touchSlop;
    private SwipeListener swipeListener;
    private boolean opened;
    private boolean dragging;
    private boolean animating;
    private float downX;
    private float downY;
    private float downTranslation;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes are never read here. The secondary view always sits at the right end and
     * the main view slides left, whereas the library reads dragEdge and mode from the layout and
     * moves the main view by relaying it out rather than by translationX.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /** Slides the main view left to reveal the secondary view; the listener hears of a change. */
    public void open(boolean animation) {
        settle(true, animation);
    }

    /** Slides the main view back over the secondary view; the listener hears of a change. */
    public void close(boolean animation) {
        settle(false, animation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View secondary = getSecondaryView();
        if (secondary != null) {
            // Keep the secondary view at the right end, whatever its gravity.
            int offset = (right - left - getPaddingRight()) - secondary.getRight();
            secondary.offsetLeftAndRight(offset);
        }
        View main = getMainView();
        if (main != null && !dragging && !animating) {
            // Applies a state set before the first layout, or after the secondary width changed.
            main.setTranslationX(opened ? -getRevealWidth() : 0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taps stay with the children; only a horizontal move past the slop is taken over.
        return trackTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackTouch(event);
        return true;
    }

    private boolean trackTouch(MotionEvent event) {
        View main = getMainView();
        if (main == null || getRevealWidth() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    animating = false;
                    main.animate().cancel();
                    downX = event.getX();
                    downTranslation = main.getTranslationX();
                    dx = 0f;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    int width = getRevealWidth();
                    float translation = Math.max(-width, Math.min(0f, downTranslation + dx));
                    main.setTranslationX(translation);
                    if (swipeListener != null) {
                        swipeListener.onSlide(this, -translation / width);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The stub opens or closes only by whether the drag passed half the reveal
                    // width. The library also settles by fling speed, so in this stub a short fast
                    // swipe springs back.
                    settle(-main.getTranslationX() > getRevealWidth() / 2f, true);
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void settle(boolean open, boolean animation) {
        boolean changed = opened != open;
        opened = open;
        View main = getMainView();
        if (main != null) {
            animating = false;
            main.animate().cancel();
            float target = open ? -getRevealWidth() : 0f;
            if (animation && isLaidOut()) {
                animating = true;
                main.animate().translationX(target).setDuration(ANIMATION_MILLIS)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                animating = false;
                            }
                        }).start();
            } else {
                // Before the first layout the width is 0; onLayout applies the state again.
                main.setTranslationX(target);
            }
        }
        if (changed && swipeListener != null) {
            swipeListener.onSlide(this, open ? 1f : 0f);
            if (open) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    private View getSecondaryView() {
        return getChildCount() >= 2 ? getChildAt(0) : null;
    }

    private View getMainView() {
        return getChildCount() >= 2 ? getChildAt(1) : null;
    }

    private int getRevealWidth() {
        View secondary = getSecondaryView();
        return secondary == null ? 0 : secondary.getWidth();
    }

    public interface SwipeListener {

        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }
}
