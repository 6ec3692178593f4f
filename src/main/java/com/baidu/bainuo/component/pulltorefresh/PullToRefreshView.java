/*
 * Vertical LinearLayout whose child 0 is the header, kept at height 0 until the user pulls.
 * onInterceptTouchEvent takes over a gesture once the finger moves more than 10 px down while the
 * content is at the top. onTouchEvent then sets the header height to half the drag and moves
 * between PULL_DOWN and READY. On release it either starts REFRESHING and calls the listener, or
 * collapses to NORMAL. The header stays open while refreshing until stopRefresh is called, and the
 * optional callback receives every state change.
 */
package com.baidu.bainuo.component.pulltorefresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.pulltorefresh.impl.DefaultPullHeader;

/**
 * 下拉刷新容器：内容在顶部时向下拉出头部，拉过头部高度后松开即刷新，stopRefresh()收起头部。
 */
public class PullToRefreshView extends LinearLayout {

    public enum State {
        NORMAL, PULL_DOWN, READY, REFRESHING
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface PullRefreshStateCallback {
        void onPullStateChanged(State state);
    }

    /**
     * Always the view at index 0; content children follow it.
     */
    private PullRefreshHeader header;
    private boolean refreshEnabled = true;
    private State state = State.NORMAL;
    private OnRefreshListener refreshListener;
    private PullRefreshStateCallback stateCallback;
    /**
     * downY and pulling hold per-gesture state and are reset on each ACTION_DOWN.
     */
    private float downY;
    private boolean pulling;

    public PullToRefreshView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setHeader(new DefaultPullHeader(context));
    }

    /**
     * The old header view is removed first, so the new one takes index 0 and the content stays at
     * index 1, where isContentAtTop looks.
     */
    protected void setHeader(PullRefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(header.getView(), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnPullStateListener(PullRefreshStateCallback callback) {
        stateCallback = callback;
    }

    /**
     * Can be called in any state: it sets the header's last update time to now, collapses the
     * header and reports NORMAL.
     */
    public void stopRefresh() {
        header.setLastUpdateTime(System.currentTimeMillis());
        setHeaderHeight(0);
        setState(State.NORMAL);
    }

    /**
     * 内容是否已在顶部。内容视图带有"comp_refreshable_view"标记时看它，否则看第一个内容子视图。
     */
    protected boolean isContentAtTop() {
        View content = findViewWithTag("comp_refreshable_view");
        if (content == null && getChildCount() > 1) {
            content = getChildAt(1);
        }
        // No content view counts as at the top, so a container holding only the header can still
        // be pulled.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, no new pull starts. With refresh disabled, every touch goes through to
        // the children.
        if (!refreshEnabled || state == State.REFRESHING) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > 10 && isContentAtTop()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a pull is recognised, touches get the normal LinearLayout handling.
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        // Halving adds resistance: a 240 px drag opens the header to 120 px, and an upward drag
        // clamps to 0.
        int offset = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(offset);
                // With a 100 px header, a 180 px drag gives an offset of 90 and PULL_DOWN, while a
                // 220 px drag gives 110 and READY. setRefreshing runs only on transitions, not on
                // every move.
                boolean ready = offset >= header.getHeight();
                if (ready && state != State.READY) {
                    header.setRefreshing(true);
                    setState(State.READY);
                } else if (!ready && state != State.PULL_DOWN) {
                    header.setRefreshing(false);
                    setState(State.PULL_DOWN);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release, so a cancelled gesture past the threshold still
            // starts a refresh.
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (state == State.READY) {
                    // While refreshing, the header is held open at its full height.
                    setHeaderHeight(header.getHeight());
                    header.showRefreshing();
                    setState(State.REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                    setState(State.NORMAL);
                }
                return true;
            default:
                // Other actions during a pull are consumed without changing the header.
                return true;
        }
    }

    /**
     * Changes the LayoutParams set in setHeader and sets them again so that a new layout is
     * requested.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getView().getLayoutParams();
        params.height = height;
        header.getView().setLayoutParams(params);
    }

    /**
     * The callback fires on every call, including NORMAL from stopRefresh when the state is
     * already NORMAL.
     */
    private void setState(State newState) {
        state = newState;
        if (stateCallback != null) {
            stateCallback.onPullStateChanged(newState);
        }
    }
}
