/*
 * Draws the float as an orange circle 48 dp across and turns its touches into callbacks. A touch
 * is measured in raw screen coordinates from its down point. Once it has travelled farther than
 * the touch slop it becomes a drag that moves the view with the finger. At the up, the touch is
 * reported either as the end of a drag or as a tap. The manager reads and writes status directly,
 * and the edge methods move the view by its x alone, keeping its y.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The float button. A touch that moves past the touch slop drags it; any other touch is a tap.
 * Its position is its x and y in the root layout.
 */
public class MiFloatView extends View {

    public enum STATUS {
        /** On screen and idle. */
        NORMAL,
        /** On screen with its menu open. */
        DISABLE,
        /** Half hidden past the left edge. */
        LEFT_HIDE,
        /** Half hidden past the right edge. */
        RIGHT_HIDE,
        /** Locked while the hide prompt asks. */
        NOTHING_CAN_DO
    }

    /**
     * Public and written by the manager as well as here; onTouchEvent does not look at it.
     */
    public STATUS status = STATUS.NORMAL;
    /**
     * Pixels for 48 dp, truncated: density 3 gives 144 and density 2.75 gives 132. The manager
     * sizes the close area and the menu from it.
     */
    final int size;
    private final FloatEventCallback callback;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The view's position at the down. Each move adds the finger's offset from downX and downY to
     * these, so the view keeps its distance from the finger.
     */
    private float startX;
    private float startY;
    private boolean dragging;

    public MiFloatView(Context context, FloatEventCallback callback) {
        super(context);
        this.callback = callback;
        this.size = (int) (48 * context.getResources().getDisplayMetrics().density);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(0xFFFF6700);
        setBackground(ball);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
    }

    public void moveTo(int x, int y) {
        setX(x);
        setY(y);
    }

    /** Back to NORMAL and fully opaque, wherever it is. */
    public void resetState() {
        status = STATUS.NORMAL;
        setAlpha(1f);
    }

    /** Back to NORMAL once its menu has closed. */
    public void restore() {
        status = STATUS.NORMAL;
    }

    /** Half hides it past the nearer side edge of its parent. */
    void hideToEdge() {
        // Needs a parent, and the nearer half decides the edge. In a 1080-pixel parent with size
        // 144, x 600 has its centre at 672, right of 540, so it goes to x 1008 with half its width
        // off screen. x 100 (centre 172) goes to x −72.
        int parentWidth = ((View) getParent()).getWidth();
        if (getX() + size / 2f < parentWidth / 2f) {
            status = STATUS.LEFT_HIDE;
            setX(-size / 2f);
        } else {
            status = STATUS.RIGHT_HIDE;
            setX(parentWidth - size / 2f);
        }
        // Half transparent while hidden. resetState brings alpha back to 1, while restore and the
        // show methods leave it as it is.
        setAlpha(0.5f);
    }

    public void showFromLeft() {
        // Only x changes; status stays whatever it was, so the caller sets it.
        moveTo(0, (int) getY());
    }

    public void showFromRight() {
        // Right edge flush with the parent: 1080 − 144 = 936.
        moveTo(((View) getParent()).getWidth() - size, (int) getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled while the hide prompt asks.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                callback.onTouchStart();
                // Raw coordinates, because the view itself moves during a drag and view-relative
                // ones would shift under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // With a slop of 24, moving 15 across and 20 down gives a distance of 25 and
                // starts a drag. Once set, dragging stays true until the next down, so onShown
                // fires once per gesture.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    callback.onShown();
                }
                if (dragging) {
                    moveTo((int) (startX + dx), (int) (startY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag saves its final position first and then reports release; a touch that
                // never passed the slop is a tap.
                if (dragging) {
                    callback.savePosition((int) getX(), (int) getY());
                    callback.onRelease();
                } else {
                    callback.onTouchEnd();
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }
}
