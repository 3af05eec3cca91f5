/*
 * A vertical LinearLayout that adds pull-down refresh and pull-up load to one AdapterView or
 * ScrollView child. The header is created in the constructor and hidden by a top margin of minus
 * its height. The footer is appended after inflation, and all movement comes from changing only
 * the header's top margin, which shifts every child. onInterceptTouchEvent takes a move once
 * canPull finds the content at an edge. onTouchEvent feeds damped deltas to the header or footer
 * state, and release either starts a refresh and calls the listener or snaps back. Callers must
 * call resetHeader or resetFooter afterwards, because canPull refuses every pull while a refresh
 * state is set.
 */
package com.brararen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brararen.index.R;

/**
 * 一个可以下拉刷新,上拉加载的layout.
 *
 * @see LinearLayout
 */
public class PullToRefreshView extends LinearLayout {
	private static final String TAG = "PullToRefreshView";
    private OnPullRefreshListener footerListener;
    private OnHeaderRefreshListener headerListener;
    /**
     * Measured once in addHeader; the hidden position is a top margin of minus this value.
     */
    private int headerHeight;
    private View headerView;
    private ImageView headerArrow;
    private TextView headerText;
    private ProgressBar headerProgress;
    private TextView lastUpdatedText;
    private LayoutInflater inflater;
    private RotateAnimation flipUp;
    private RotateAnimation flipDown;
    private int headerState;
    /**
     * Raw Y of the previous handled event: set on down by the intercept and after each move, so
     * every move uses only the step since the last event.
     */
    private int lastY;
    private boolean touchDisabled;
    /**
     * Set only by canPull and kept until the next accepted pull; its default 0 equals PULL_UP.
     */
    private int pullDirection;
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private View footerView;
    private ImageView footerArrow;
    private TextView footerText;
    private ProgressBar footerProgress;
    private int footerHeight;
    private int footerState;
    /**
     * Both flags are checked only on move, so a disabled side never shifts the margin and thus
     * never reaches its refresh threshold.
     */
    private boolean footerEnabled = true;
    private boolean headerEnabled = true;

    public PullToRefreshView(Context context) {
        super(context);
        initAnimations();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    /**
     * Measures a child before it is laid out so its height is known. The width spec uses an empty
     * parent spec. The height is exact when the params give a positive value and unspecified
     * otherwise, so the view reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Decides whether a move of move_Y pixels (positive is downward) should be taken from the
     * child, and records the direction as a side effect. Zero movement, an empty list or a running
     * refresh never intercepts.
     */
    private boolean canPull(int move_Y) {
        if (headerState == PULL_REFRESHING || footerState == PULL_REFRESHING)
            return false;
        if (adapterView != null) {
            // 滑到ListView的顶部了
            if (move_Y > 0) {
                View child = adapterView.getChildAt(0);
                if (child == null) {
                    // 如果mAdapterView中没有数据,不拦截
                    return false;
                }
                if (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0) {
                    pullDirection = PULL_DOWN;
                    return true;
                }
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                // E.g. with top padding 10 a first row at top 4 differs by 6, within the 8 px
                // slack, so a pull down is accepted.
                if (adapterView.getFirstVisiblePosition() == 0
                        && Math.abs(top - padding) <= 8) {
                    pullDirection = PULL_DOWN;
                    return true;
                }

            }

            else if (move_Y < 0) {
                View lastChild = adapterView
                        .getChildAt(adapterView.getChildCount() - 1);
                if (lastChild == null) {
                    // 如果mAdapterView中没有数据,不拦截
                    return false;
                }
                // 最后一个子view的Bottom小于父View的高度说明mAdapterView的数据没有填满父view,
                // 等于父View的高度说明mAdapterView已经滑动到最后
                if (lastChild.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView
                                .getCount() - 1) {
                    pullDirection = PULL_UP;
                    return true;
                }
            }
        }

        if (scrollView != null) {
            // 子scroll view
            View child = scrollView.getChildAt(0);
            if (move_Y > 0 && scrollView.getScrollY() == 0) {
                pullDirection = PULL_DOWN;
                return true;
            } else if (move_Y < 0
                    && child.getMeasuredHeight() <= getHeight()
                            + scrollView.getScrollY()) {
                pullDirection = PULL_UP;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the header by the damped step, then updates the label and arrow. A margin of 0 or more
     * means fully shown and armed for release, and between 0 and minus the height means still
     * pulling. At or below minus the height, the state is left as it is.
     */
    private void updateHeaderState(int move_Y) {
        int tmpTopMargin = applyPullOffset(move_Y);
        if (tmpTopMargin >= 0
                && headerState != RELEASE_TO_REFRESH) {
            headerText.setText(R.string.pull_to_refresh_release_label);
            lastUpdatedText.setVisibility(View.VISIBLE);
            headerArrow.clearAnimation();
            headerArrow.startAnimation(flipUp);
            headerState = RELEASE_TO_REFRESH;
        } else if (tmpTopMargin < 0 && tmpTopMargin > -headerHeight) {
            // The arrow turns back only when the pull returns from the release point.
            if (headerState == RELEASE_TO_REFRESH) {
                headerArrow.clearAnimation();
                headerArrow.startAnimation(flipDown);
            }
            headerText.setText(R.string.pull_to_refresh_pull_label);
            headerState = PULL_To_REFRESH;
        }
    }

    /**
     * Both rotations pivot on the arrow's centre and keep their end state, so the arrow stays
     * flipped between moves. Adding the header here, during construction, places it before any
     * inflated children.
     */
    private void initAnimations() {
        flipUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUp.setInterpolator(new LinearInterpolator());
        flipUp.setDuration(250);
        flipUp.setFillAfter(true);
        flipDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDown.setInterpolator(new LinearInterpolator());
        flipDown.setDuration(250);
        flipDown.setFillAfter(true);
        inflater = LayoutInflater.from(getContext());
        addHeader();
    }

    /**
     * A pull up drives the header margin further negative. The footer is armed once the margin's
     * size reaches header plus footer height, e.g. 110 with a 60 px header and a 50 px footer.
     */
    private void updateFooterState(int move_Y) {
        int tmpTopMargin = applyPullOffset(move_Y);
        if (Math.abs(tmpTopMargin) >= footerHeight + headerHeight
                && footerState != RELEASE_TO_REFRESH) {
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerArrow.clearAnimation();
            footerArrow.startAnimation(flipUp);
            footerState = RELEASE_TO_REFRESH;
        } else if (Math.abs(tmpTopMargin) < footerHeight + headerHeight) {
            if (footerState == RELEASE_TO_REFRESH) {
                footerArrow.clearAnimation();
                footerArrow.startAnimation(flipDown);
            }
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = PULL_To_REFRESH;
        }
    }
    /**
     * Each pixel of finger travel moves the header by 0.3 px, so a 100 px drag shifts it by 30.
     */
    private static final float PULL_FACTOR = 0.3f;
    /**
     * Applies the damped step to the header margin and returns the result. During an upward pull,
     * downward steps are ignored while the margin is within the header height of zero. During a
     * downward pull, upward steps are ignored once the margin is at least that far from zero, so
     * neither pull crosses the hidden position.
     */
    private int applyPullOffset(int move_Y) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        // 这里的0.3是阻尼系数,目的是在用户下拉的时候,让头部跟着滑动,达到一个下拉延迟的效果
        float tmpMove_Y = lp.topMargin + move_Y * PULL_FACTOR;
        int tmpTopMargin;
        if (move_Y > 0 && pullDirection == PULL_UP
                && Math.abs(lp.topMargin) <= headerHeight) {
            return lp.topMargin;
        }
        if (move_Y < 0 && pullDirection == PULL_DOWN
                && Math.abs(lp.topMargin) >= headerHeight) {
            return lp.topMargin;
        }
        // The cast truncates toward zero: from -60 a 2 px downward step gives -59.4 and thus -59.
        tmpTopMargin = (int) tmpMove_Y;
        lp.topMargin = tmpTopMargin;
        headerView.setLayoutParams(lp);
        invalidate();
        return lp.topMargin;
    }

    /**
     * The header is added with its measured height and a top margin of minus that height, so a 60
     * px header starts at -60, just above the content.
     */
    private void addHeader() {
        headerView = inflater
                .inflate(R.layout.refresh_header
                        , this,
                        false);
        headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        lastUpdatedText = (TextView) headerView
                .findViewById(R.id.pull_to_refresh_updated_at);

        headerProgress = (ProgressBar) headerView
                .findViewById(R.id.pull_to_refresh_progress);
        // 获取headerview的高度来设置负边距
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    /**
     * The footer is appended after the inflated children, so it is the last child, with no extra
     * margin.
     */
    private void addFooter() {
        footerView = inflater
                .inflate(
                        R.layout.refresh_footer,
                        this, false);
        footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pull_to_load_progress);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, footerHeight);
        addView(footerView, params);
    }

    /**
     * 查找viewgroup里的控件
     */
    private void findChildViews() {
        // Expects header, content and footer. The loop skips the last child, the footer, and keeps
        // the last AdapterView and the last ScrollView found.
        int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        View view;
        for (int i = 0; i < count - 1; ++i) {
            view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Pins the header fully shown at margin 0, swaps the arrow for the progress bar and calls the
     * listener on the same thread. The refreshing state then blocks pulls until resetHeader.
     */
    private void refreshHeader() {
        headerState = PULL_REFRESHING;
        setHeaderTopMargin(0);

        headerArrow.setVisibility(View.GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);

        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    private int getHeaderTopMargin() {
        return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void refreshFooter() {
        footerState = PULL_REFRESHING;
        // With a 60 px header and a 50 px footer this holds the margin at -110, keeping the footer
        // in view.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerArrow.setVisibility(View.GONE);
        footerArrow.clearAnimation();
        footerArrow.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);

        if (footerListener != null) {
            footerListener.onRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        lp.topMargin = topMargin;
        headerView.setLayoutParams(lp);
        invalidate();
    }

    /** 重置header */
    public void resetHeader() {
        // Hides the header and restores the arrow image cleared during refresh. Leaving the
        // refreshing state lets canPull accept gestures again.
        setHeaderTopMargin(-headerHeight);
        headerArrow.setVisibility(View.VISIBLE);
        headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        headerProgress.setVisibility(View.GONE);
        headerState = PULL_To_REFRESH;
    }

    /** 设置是否开启上拉加载功能 */
    public void setFooterEnabled(boolean state) {
        this.footerEnabled = state;
    }

    /** 重置footer */
    public void resetFooter() {
        // The footer is revealed through the header margin, so resetting it also means returning
        // that margin to its hidden value.
        setHeaderTopMargin(-headerHeight);
        footerArrow.setVisibility(View.VISIBLE);
        footerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(View.GONE);
        footerState = PULL_To_REFRESH;
    }

    /** 设置是否开启下拉刷新功能 */
    public void setHeaderEnabled(boolean state) {
        this.headerEnabled = state;
    }

    @Override
    protected void onFinishInflate() {
        // The footer must exist before the child search, since findChildViews skips the last
        // child.
        super.onFinishInflate();
        addFooter();
        // 找到可以滑动事件的view
        findChildViews();
    }

    /**
     * A down event only records the start and is never intercepted. The first move that canPull
     * accepts is taken, and the rest of the gesture then goes to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int moveY;
        switch (action) {
        case ACTION_DOWN:// 记录初次的坐标点
            lastY = (int) event.getRawY();
            break;
        case ACTION_MOVE:
            moveY = (int) event.getRawY() - lastY;
            if (canPull(moveY)) {
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * A move applies only the step since the previous event, then stores the new Y. Up or cancel
     * decide from the header margin whether to refresh or snap back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDisabled) {
            return true;
        }
        boolean consumeEvent = true;
        int action = event.getAction();
        int move_Y;
        switch (action) {
        case ACTION_DOWN:
            break;
        case ACTION_MOVE:
            move_Y = (int) event.getRawY() - lastY;
            if (pullDirection == PULL_DOWN) {
                if (!headerEnabled) {
                    break;
                }
                Log.i(TAG, " pull down!parent view move!");
                updateHeaderState(move_Y);
            } else if (pullDirection == PULL_UP) {
                if (!footerEnabled) {
                    break;
                }
                Log.i(TAG, "pull up!parent view move!");
                updateFooterState(move_Y);
            }

            lastY = (int) event.getRawY();
            break;
        case ACTION_UP:
        case ACTION_CANCEL:
            // E.g. with a 60 px header and a 50 px footer: a down pull released at 0 or above
            // refreshes, an up pull released at -110 or below loads, and anything else returns to
            // -60.
            int tempY = getHeaderTopMargin();
            if (pullDirection == PULL_DOWN) {
                if (tempY >= 0) {
                    refreshHeader();
                } else {
                    setHeaderTopMargin(-headerHeight);
                }
            } else if (pullDirection == PULL_UP) {
                if (Math.abs(tempY) >= headerHeight + footerHeight) {
                    refreshFooter();
                } else {
                    setHeaderTopMargin(-headerHeight);
                }
            }
            break;
        }
        if (consumeEvent) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /** 设置ListView */
    public void setAdapterView(AdapterView<?> view) {
        // Replaces the list canPull checks, overriding the one found after inflation.
        adapterView = view;
    }

    /** 设置最后刷新时间 */
    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            lastUpdatedText.setVisibility(View.VISIBLE);
            lastUpdatedText.setText(lastUpdated);
        } else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    /** 设置上拉加载的监听器 */
    public void setOnFooterRefreshListener(OnPullRefreshListener footerRefreshListener) {
        this.footerListener = footerRefreshListener;
    }

    /** 设置下拉刷新的监听器 */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        this.headerListener = headerRefreshListener;
    }

    private static final int PULL_To_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int PULL_REFRESHING = 4;
    private static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    private static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    private static final int ACTION_UP = MotionEvent.ACTION_UP;
    private static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
    /**
     * Because PULL_UP is 0, a gesture handled without a prior accepted pull is treated as an
     * upward pull.
     */
    private static final int PULL_UP = 0;
    private static final int PULL_DOWN = 1;
}
