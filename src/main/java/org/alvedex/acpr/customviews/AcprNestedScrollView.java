/*
 * Lets mostly horizontal drags pass to child views instead of scrolling vertically. Absolute
 * movement is summed per gesture from ACTION_DOWN; once horizontal travel exceeds vertical travel
 * a move is not intercepted, and otherwise the default NestedScrollView decision applies, extended
 * to intercept whenever exactly two pointers are down.
 */
package org.alvedex.acpr.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class AcprNestedScrollView extends NestedScrollView {

    private float totalDx;
    private float totalDy;
    private float lastX;
    private float lastY;

    public AcprNestedScrollView(Context context) {
        super(context);
    }

    public AcprNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AcprNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Leaves mostly horizontal drags to the children; intercepts otherwise or on two-finger gestures.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart with each new gesture.
                totalDy = 0;
                totalDx = 0;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Absolute steps are summed, so moves of (+5, +2) then (-5, +2) give totalDx 10
                // and totalDy 4, and the gesture still counts as horizontal although its net x
                // change is 0.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastY = y;
                lastX = x;

                if (totalDx > totalDy) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event) || event.getPointerCount() == 2;
    }
}
