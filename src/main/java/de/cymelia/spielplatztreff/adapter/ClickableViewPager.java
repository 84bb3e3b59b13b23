package de.cymelia.spielplatztreff.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Picture pager that reports a tap on the current page to its click listener; swipes still page
 * as usual.
 */
public class ClickableViewPager extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private OnPageClickListener onPageClickListener;
    private GestureDetector tapDetector;

    public ClickableViewPager(Context context) {
        super(context);
        setup();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener set, a tap does nothing.
                if (onPageClickListener != null) {
                    // The page shown when the finger lifts. A swipe beyond touch slop is not a
                    // single tap, so it never gets here.
                    onPageClickListener.onPageClick(getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    // Every event passes the tap detector first, whether a page's view or the pager handles it.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so every event still reaches the pages and the pager,
        // and swipes still page.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
