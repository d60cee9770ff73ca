package loco.shopper.thailand.stage4_web_view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that reports only a double tap as handled, so the detector's onTouchEvent
 * returns true for the second tap and false for every other touch.
 */
public class DoubleTabListener extends GestureDetector.SimpleOnGestureListener
{
    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        return true;
    }
}
