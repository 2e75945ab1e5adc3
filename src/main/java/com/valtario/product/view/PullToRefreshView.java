/*
 * Wraps one scrolling child in a vertical layout, with a header above it and a footer below it,
 * and moves all three by changing only the header's top margin. onInterceptTouchEvent takes over a
 * vertical drag once it passes the touch slop, if the child sits at its top or bottom edge and a
 * listener exists for that direction. onTouchEvent then shifts the margin at half the finger's
 * speed and updates the hint text. On release it either starts a refresh and calls the listener,
 * or snaps back. The caller ends a refresh with the matching complete method, since no new pull
 * starts while one runs.
 */
package com.valtario.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical container around one scrolling view (ListView, GridView, ScrollView...). Pulling down
 * while that view is at its top shows a header and, past the header height, calls
 * onHeaderRefresh; pulling up at its bottom shows a footer and calls onFooterRefresh. The caller
 * closes them with onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private LinearLayout mHeaderView;
    private LinearLayout mFooterView;
    private TextView mHeaderText;
    private TextView mFooterText;
    private ProgressBar mHeaderProgress;
    private ProgressBar mFooterProgress;
    /**
     * Both heights are 60 dp; the release thresholds below are built from them.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * Raw screen y of a touch, shared by interception and touch handling.
     */
    private int mLastY;
    private int mTouchSlop;
    /**
     * Pull direction chosen by canPull for the current gesture; it is reset when the finger lifts.
     */
    private int mPullState = PULL_NONE;
    private int mHeaderState = STATE_PULL;
    private int mFooterState = STATE_PULL;
    /**
     * Guards addHeaderAndFooter, which is called both after inflation and on window attach.
     */
    private boolean mAdded = false;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Drags shorter than the system touch slop stay with the child as taps or small scrolls.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mHeaderHeight = dp(60);
        mFooterHeight = dp(60);

        mHeaderView = new LinearLayout(getContext());
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText = new TextView(getContext());
        mHeaderText.setPadding(dp(8), 0, 0, 0);
        mHeaderView.addView(mHeaderProgress);
        mHeaderView.addView(mHeaderText);

        mFooterView = new LinearLayout(getContext());
        mFooterView.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterText = new TextView(getContext());
        mFooterText.setPadding(dp(8), 0, 0, 0);
        mFooterView.addView(mFooterProgress);
        mFooterView.addView(mFooterText);
        // Sets the initial hint texts and hides both spinners.
        setHeaderState(STATE_PULL);
        setFooterState(STATE_PULL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so XML children already exist and the header is placed at index 0
        // in front of them.
        addHeaderAndFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers views built in code, which get no onFinishInflate call; mAdded keeps the header
        // and footer from being added twice.
        addHeaderAndFooter();
    }

    /**
     * The header goes above the content, pushed out of sight by a negative top margin; the footer
     * goes below the content, which fills the view.
     */
    private void addHeaderAndFooter() {
        if (mAdded) return;
        mAdded = true;
        LayoutParams hp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight);
        // For example, a 60 dp header at density 2 is 120 px tall and gets a top margin of -120,
        // which puts it just above the visible area.
        hp.topMargin = -mHeaderHeight;
        addView(mHeaderView, 0, hp);
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    /** the view the user scrolls: the first child that is neither header nor footer */
    private View getContentView() {
        // Skips the header and footer, so children [header, list, footer] give the list. The
        // result is null when only those two exist.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    /**
     * Hides (true) or shows (false) the header and footer hints; pulling works either way.
     */
    public void isHidde(boolean hide) {
        // INVISIBLE keeps their space, so margins and thresholds stay the same.
        int visibility = hide ? View.INVISIBLE : View.VISIBLE;
        mHeaderView.setVisibility(visibility);
        mFooterView.setVisibility(visibility);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        // A margin of minus the header height hides the header and returns the content to its
        // resting place.
        setHeaderTopMargin(-mHeaderHeight);
        setHeaderState(STATE_PULL);
    }

    public void onFooterRefreshComplete() {
        // Resetting the header margin also slides the footer back down, because the whole column
        // moves with that one margin.
        setHeaderTopMargin(-mHeaderHeight);
        setFooterState(STATE_PULL);
    }

    private boolean isRefreshing() {
        // While either end is refreshing, interception returns false and onTouchEvent falls
        // through to LinearLayout.
        return mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is stored here; moves do not update it, so deltaY is the
                // total distance since the finger went down.
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastY;
                // Returning true takes the gesture from the child. Later moves arrive at
                // onTouchEvent, with mPullState already set by canPull.
                if (!isRefreshing() && Math.abs(deltaY) > mTouchSlop && canPull(deltaY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean canPull(int deltaY) {
        View content = getContentView();
        if (content == null) return false;
        // When canScrollVertically(-1) is false, the child cannot scroll further up, so it is
        // showing its top.
        if (deltaY > 0 && mOnHeaderRefreshListener != null && !content.canScrollVertically(-1)) {
            mPullState = PULL_DOWN;
            return true;
        }
        // When canScrollVertically(1) is false, the child is at its bottom, so an upward drag
        // pulls the footer.
        if (deltaY < 0 && mOnFooterRefreshListener != null && !content.canScrollVertically(1)) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isRefreshing()) {
            return super.onTouchEvent(e);
        }
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                // Claims the gesture, so later moves come here when no child took the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastY;
                // Unlike in interception, deltaY here is the movement since the previous event.
                mLastY = y;
                // A gesture that arrives without interception picks its direction here. Until a
                // pull is possible, every move is consumed with no effect.
                if (mPullState == PULL_NONE && !canPull(deltaY)) {
                    return true;
                }
                if (mPullState == PULL_DOWN) {
                    int topMargin = changeHeaderTopMargin(deltaY);
                    // A margin of 0 means the header is fully visible, which arms the refresh.
                    setHeaderState(topMargin >= 0 ? STATE_RELEASE : STATE_PULL);
                } else if (mPullState == PULL_UP) {
                    int topMargin = changeHeaderTopMargin(deltaY);
                    // With 60 px heights, the margin starts at -60 and must reach -120, uncovering
                    // the whole footer, to arm loading.
                    setFooterState(Math.abs(topMargin) >= mHeaderHeight + mFooterHeight
                            ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release uses the same thresholds as the move states, so the hint shown at lift
                // matches the outcome.
                int topMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN) {
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                    }
                } else if (mPullState == PULL_UP) {
                    if (Math.abs(topMargin) >= mHeaderHeight + mFooterHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                    }
                }
                // Cleared so the next gesture must pass canPull again.
                mPullState = PULL_NONE;
                return true;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** moves the header by half the finger movement, within its range for the pull direction */
    private int changeHeaderTopMargin(int deltaY) {
        // Half of each move is applied; a 40 px drag down moves the header 20 px.
        int newTopMargin = getHeaderTopMargin() + deltaY / 2;
        if (mPullState == PULL_DOWN) {
            // A pull down ranges from hidden (minus the header height) to one extra header height
            // beyond fully shown.
            newTopMargin = Math.max(newTopMargin, -mHeaderHeight);
            newTopMargin = Math.min(newTopMargin, mHeaderHeight);
        } else if (mPullState == PULL_UP) {
            // A pull up ranges from minus the header height to -(header + 2 × footer). With 60 px
            // each, that is -60 to -180.
            newTopMargin = Math.min(newTopMargin, -mHeaderHeight);
            newTopMargin = Math.max(newTopMargin, -(mHeaderHeight + mFooterHeight * 2));
        }
        setHeaderTopMargin(newTopMargin);
        return newTopMargin;
    }

    private void headerRefreshing() {
        // A margin of 0 holds the header fully in view while the listener runs.
        setHeaderTopMargin(0);
        setHeaderState(STATE_REFRESHING);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        // Holds the footer fully uncovered, at its own height, while loading.
        setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
        setFooterState(STATE_REFRESHING);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        // Until addHeaderAndFooter has given the header its params, this does nothing.
        if (params == null) return;
        params.topMargin = topMargin;
        // Setting the params again requests a layout, so the new margin takes effect.
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    private void setHeaderState(int state) {
        mHeaderState = state;
        // The spinner shows only in the refreshing state; the text reflects the same state.
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_RELEASE) {
            mHeaderText.setText("松开后刷新");
        } else if (state == STATE_REFRESHING) {
            mHeaderText.setText("加载中...");
        } else {
            mHeaderText.setText("下拉刷新");
        }
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mFooterProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_RELEASE) {
            mFooterText.setText("松开后加载");
        } else if (state == STATE_REFRESHING) {
            mFooterText.setText("加载中...");
        } else {
            mFooterText.setText("上拉加载更多");
        }
    }
}
