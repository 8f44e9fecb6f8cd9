/*
 * A RelativeLayout that reports the screen coordinates of each touch-down inside it to a
 * registered listener before any child handles the touch. Touch dispatch itself is left as in
 * RelativeLayout.
 */
package com.norbenix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.norbenix.sdk.interfaces.OnCustomLayoutActionTouchListener;

public class CustomRelLayout extends RelativeLayout {

    /**
     * Optional; while it is null, touch-downs are not reported.
     */
    private OnCustomLayoutActionTouchListener layoutActionTouchListener;

    public CustomRelLayout(Context context) {
        super(context);
    }

    public CustomRelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Intercept is called for the down event before the children see it, so the listener is
     * notified even when a child consumes the gesture. The superclass result is returned
     * unchanged, so interception is not altered.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, not to this layout.
                float x = event.getRawX();
                float y = event.getRawY();
                if (layoutActionTouchListener != null)
                    layoutActionTouchListener.touchDown(x, y);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Passes straight through to RelativeLayout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnCustomLayoutActionTouchListener(OnCustomLayoutActionTouchListener layoutActionTouchListener) {
        this.layoutActionTouchListener = layoutActionTouchListener;
    }


}
