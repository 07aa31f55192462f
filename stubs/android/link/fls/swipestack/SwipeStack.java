// Stand-in for the SwipeStack card-stack library (link.fls:swipestack), which is not served: only what the app calls.
package link.fls.swipestack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's views stacked, the current one on top and a few underneath. A button call or
 * a horizontal swipe of the top card beyond a third of the width removes it and tells the listener.
 */
public class SwipeStack extends FrameLayout {

    /**
     * The stack size and spacing are fixed here and the view's XML attributes are never read,
     * while the library takes them from attributes such as its stack size and spacing.
     */
    private static final int STACK_SIZE = 3;

    private Adapter mAdapter;
    private SwipeStackListener mListener;
    private int mCurrentIndex;
    private float mDownX;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mCurrentIndex = 0;
        rebuild();
    }

    public void setListener(SwipeStackListener listener) {
        mListener = listener;
    }

    public void swipeTopViewToLeft() {
        swipeTopView(true);
    }

    public void swipeTopViewToRight() {
        swipeTopView(false);
    }

    public void resetStack() {
        mCurrentIndex = 0;
        rebuild();
    }

    /**
     * The card is removed at once with no animation, unlike the library, which animates it off the
     * stack before calling the listener.
     */
    private void swipeTopView(boolean left) {
        if (mAdapter == null || mCurrentIndex >= mAdapter.getCount()) {
            return;
        }
        int position = mCurrentIndex++;
        rebuild();
        if (mListener == null) {
            return;
        }
        if (left) {
            mListener.onViewSwipedToLeft(position);
        } else {
            mListener.onViewSwipedToRight(position);
        }
        if (mCurrentIndex >= mAdapter.getCount()) {
            mListener.onStackEmpty();
        }
    }

    /** Adds the cards from the current one on, the lowest first so the current one is drawn on top. */
    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        float step = 8 * getResources().getDisplayMetrics().density;
        int last = Math.min(mCurrentIndex + STACK_SIZE, mAdapter.getCount()) - 1;
        for (int i = last; i >= mCurrentIndex; i--) {
            View card = mAdapter.getView(i, null, this);
            card.setTranslationY((i - mCurrentIndex) * step);
            addView(card);
        }
    }

    private View getTopView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getTopView();
        if (top == null) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                if (dx < -getWidth() / 3f) {
                    swipeTopViewToLeft();
                } else if (dx > getWidth() / 3f) {
                    swipeTopViewToRight();
                } else {
                    top.setTranslationX(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                top.setTranslationX(0);
                return true;
            default:
                return true;
        }
    }

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }
}
