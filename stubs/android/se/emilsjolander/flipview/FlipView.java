package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for android-FlipView's FlipView: shows one page, the adapter's view for the current
 * item; a vertical fling flips to the next (upwards) or previous (downwards) item, without the
 * folding animation. flipTo jumps to an item; data changes in the adapter redraw the page.
 */
public class FlipView extends FrameLayout
{
    private ListAdapter adapter;
    private int currentPage;
    private float downX;
    private float downY;
    private final int touchSlop;
    private final GestureDetector gestureDetector;
    private final DataSetObserver dataSetObserver = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            showPage(Math.min(currentPage, getPageCount() - 1));
        }

        @Override
        public void onInvalidated()
        {
            showPage(Math.min(currentPage, getPageCount() - 1));
        }
    };

    public FlipView(Context context)
    {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                if (Math.abs(velocityY) <= Math.abs(velocityX))
                {
                    return false;
                }
                flipTo(velocityY < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public void setAdapter(ListAdapter adapter)
    {
        if (this.adapter != null)
        {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null)
        {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        showPage(0);
    }

    public int getPageCount()
    {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    /**
     * Shows the given item; an index outside the adapter is ignored.
     */
    public void flipTo(int page)
    {
        if (page >= 0 && page < getPageCount())
        {
            showPage(page);
        }
    }

    private void showPage(int page)
    {
        removeAllViews();
        currentPage = Math.max(page, 0);
        if (currentPage < getPageCount())
        {
            addView(adapter.getView(currentPage, null, this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A vertical drag is taken from the page's views, so it flips instead of clicking them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        float dy = Math.abs(ev.getY() - downY);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dy > touchSlop && dy > Math.abs(ev.getX() - downX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return true;
    }
}
