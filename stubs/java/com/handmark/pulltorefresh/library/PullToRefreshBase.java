/*
 * Drags become refreshes in three steps: onInterceptTouchEvent takes the gesture from the child
 * once pullDirection sees a move past the touch slop at the right end of the view, onTouchEvent
 * measures it until release, and startRefresh turns on the refreshing flag, which makes both touch
 * methods ignore input until onRefreshComplete clears it.
 */
package com.handmark.pulltorefresh.library;

/**
 * Small working replacement for Android-PullToRefresh's PullToRefreshBase: a vertical layout
 * around a refreshable view. Pulling the view down while it shows its top (or, in Mode.BOTH,
 * up while it shows its end) by more than a threshold starts a refresh: an indicator line shows
 * and the refresh listener is called, until onRefreshComplete().
 */

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two of the library's modes exist here; there is no pull-up-only, disabled or manual
     * mode.
     */
    public enum Mode {
        PULL_DOWN_TO_REFRESH, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final float pullThreshold;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullThreshold = 60 * getResources().getDisplayMetrics().density;
        headerView = newIndicator(context, "正在刷新...");
        footerView = newIndicator(context, "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very top. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its very end. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            pulling = pullDirection(event.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) {
                    pulling = pullDirection(event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != 0 && Math.abs(event.getY() - downY) >= pullThreshold) {
                    startRefresh(pulling > 0);
                }
                pulling = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = 0;
                return true;
        }
        return false;
    }

    private int pullDirection(float dy) {
        int slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (dy > slop && isReadyForPullDown()) {
            return 1;
        }
        if (dy < -slop && mode == Mode.BOTH && isReadyForPullUp()) {
            return -1;
        }
        return 0;
    }

    /**
     * Unlike the library, nothing follows the finger during the pull, and both listeners are
     * called when both are set, where the library calls only one.
     */
    private void startRefresh(boolean pullDown) {
        refreshing = true;
        (pullDown ? headerView : footerView).setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            if (pullDown) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
