/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. The header is a list header
 * whose layout height equals the distance pulled, and the footer's content row is lifted by its
 * bottom margin. onTouchEvent grows them at 1/1.8 of the finger's movement while the list is at
 * its top or bottom. On release it may start a refresh or load, then animates both back with a
 * Scroller driven from computeScroll. The listener's onRefresh and onLoadMore are answered by
 * stopRefresh and stopLoadMore, and setPullLoadEnable(true) is needed to show the footer.
 */
package com.valtario.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.valtario.product.R;

/**
 * ListView with a pull-down refresh header and a load-more footer. Pulling down at the top past
 * the header height calls onRefresh; pulling up at the bottom, or clicking the footer, calls
 * onLoadMore. The footer's content view has the id xlistview_footer_content, which screens hide
 * when there is no further page.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** pull-up distance (px) that arms load more */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** finger movement is damped by this factor */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * A value of -1 marks no gesture in progress; release resets it and the next event fills it.
     */
    private float mLastY = -1;
    /**
     * Animates either the header height or the footer margin back; mScrollBack tells computeScroll
     * which one to write.
     */
    private Scroller mScroller;
    private int mScrollBack;
    private IXListViewListener mListViewListener;

    // header
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /**
     * Full header height (60 dp); pulling past it arms the refresh.
     */
    private int mHeaderViewHeight;
    private int mHeaderState = STATE_NORMAL;
    /**
     * Pull refresh is on by default; load more stays off until setPullLoadEnable(true).
     */
    private boolean mEnablePullRefresh = true;
    /**
     * True from the release that calls onRefresh until stopRefresh.
     */
    private boolean mPullRefreshing = false;

    // footer
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private int mFooterState = STATE_NORMAL;
    private boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore, which blocks repeated loads.
     */
    private boolean mPullLoading;
    /**
     * Makes setAdapter add the footer only on its first call.
     */
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        mHeaderViewHeight = dp(60);

        // Header: an outer container whose height is the pulled distance, with the hint row
        // fixed at its bottom.
        mHeaderView = new LinearLayout(context);
        // Bottom gravity keeps the 60 dp hint row against the list items, so it comes into view
        // from below as the header grows.
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderHint.setPadding(dp(8), 0, 0, 0);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderContent.addView(mHeaderHint);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // Added during construction, so the header is list position 0; the touch code relies on
        // this when it checks getFirstVisiblePosition() == 0.
        addHeaderView(mHeaderView);

        // Footer: the content row is moved up by the bottom margin while pulling.
        mFooterView = new LinearLayout(context);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterContent = new LinearLayout(context);
        mFooterContent.setId(R.id.xlistview_footer_content);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, dp(10), 0, dp(10));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint = new TextView(context);
        mFooterHint.setText("查看更多");
        mFooterHint.setPadding(dp(8), 0, 0, 0);
        mFooterContent.addView(mFooterProgress);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Load more stays off until a screen turns it on.
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, as the last fixed view.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the hint row's 60 dp inside the header container.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(View.GONE);
            // Removing the click listener stops footer clicks from loading while load more is
            // disabled.
            mFooterContent.setOnClickListener(null);
        } else {
            // Enabling clears any unfinished load, so the footer starts in its normal state and
            // can load again.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        // The header is animated back only if a refresh was running; the hint is reset in either
        // case.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
        setHeaderState(STATE_NORMAL);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void setHeaderState(int state) {
        // Repeated states are skipped, so the hint and spinner are not reset on every move event.
        if (state == mHeaderState) return;
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mHeaderHint.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                mHeaderHint.setText("正在加载...");
                break;
            default:
                mHeaderHint.setText("下拉刷新");
                break;
        }
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mFooterHint.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mFooterHint.setText("正在加载...");
                break;
            default:
                mFooterHint.setText("查看更多");
                break;
        }
    }

    private int getVisibleHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        // Negative heights are clamped, so pushing back up after a pull can at most hide the
        // header.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        // The margin is clamped at 0, so an upward push never lowers the footer row below its
        // place.
        if (margin < 0) margin = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = margin;
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // While a refresh runs, the hint stays at loading whatever the height.
            setHeaderState(getVisibleHeaderHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps position 0, the header, pinned at the top while it grows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getVisibleHeaderHeight();
        if (height == 0) return;
        // While refreshing, a header pulled further than its height goes back to full height.
        if (mPullRefreshing && height <= mHeaderViewHeight) return;
        int finalHeight = 0;
        // Refreshing with 90 px visible and a 60 px full height scrolls by -30 to 60. When not
        // refreshing, the same header scrolls by -90 to 0.
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // startScroll only records the start and the change; invalidate leads to computeScroll,
        // which applies each step.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // For example, a margin of 30 plus a 25 px pull gives 55, which is above the 50 px
            // threshold, so the footer shows the ready hint.
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // A second trigger during the same load, from a click or a release, is ignored.
        if (mPullLoading) return;
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the down event never reached this method, the first event seen here sets the last y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows on a downward move at the top; once visible, it follows moves
                // in either direction.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    // A 36 px drag down adds 20 px of header height (36 / 1.8).
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getAdapter() != null
                        && getLastVisiblePosition() == getAdapter().getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // At the last position, which is the footer, an upward move lifts the footer
                    // row; the sign is flipped so that pulling up gives a positive margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // ACTION_UP / ACTION_CANCEL
                mLastY = -1;
                // Release only touches the header when position 0 is in view.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getVisibleHeaderHeight() > mHeaderViewHeight) {
                        // Set before onRefresh is called, so a stopRefresh made inside the
                        // listener resets it.
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Collapses a non-refreshing header to 0, or brings a refreshing one that was
                    // pulled past full height back to full height.
                    resetHeaderHeight();
                }
                if (getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                    // Release loads only when the footer was lifted past 50 px; footer clicks call
                    // startLoadMore directly.
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The ListView's own scrolling still receives every event.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame writes its current value into the header height or
        // footer margin chosen by mScrollBack, then asks for another frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setVisibleHeaderHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
