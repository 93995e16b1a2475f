/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout, which no registry serves for the
 * Support Library. A layout holding one content view (the list). Pulling down while the content
 * cannot scroll up, and releasing past the header height, calls onRefresh; pulling up while it
 * cannot scroll down (load more enabled, a load-more listener set) calls onLoadMore. The content
 * follows the finger at half its travel; finishRefresh()/finishLoadMore() bring it back.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /** The content moves by this part of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    /** Header / footer height: the distance the content must be pulled to trigger. */
    private final int mTriggerDistance;

    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private int mState = STATE_NONE;

    private float mDownY;
    private float mStartY;
    private boolean mDragging;
    /** 1: pulling down (refresh), -1: pulling up (load more). */
    private int mDirection;
    private float mOffset;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        // Fixed text labels stand in for the library's header and footer views, which an app can
        // replace there; this stub has no setter for them.
        mHeader = createIndicator(context, Gravity.TOP, "下拉刷新");
        mFooter = createIndicator(context, Gravity.BOTTOM, "上拉加载更多");
        addView(mHeader);
        addView(mFooter);
    }

    private TextView createIndicator(Context context, int gravity, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xFF666666);
        view.setText(text);
        view.setVisibility(INVISIBLE);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTriggerDistance, gravity));
        return view;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mHeader.setText("下拉刷新");
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooter.setText("上拉加载更多");
            animateTo(0);
        }
        return this;
    }

    /** The content view: the first child that is not the header or the footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** Whether the content (or the first scrolling view inside it) can scroll in the direction. */
    private boolean canContentScroll(View content, int direction) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof ScrollingView || view instanceof WebView) {
                return view.canScrollVertically(direction);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getVisibility() == VISIBLE) {
                        queue.add(group.getChildAt(i));
                    }
                }
            }
        }
        return content.canScrollVertically(direction);
    }

    private void startDragIfNeeded(View content, float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && mRefreshListener != null && !canContentScroll(content, -1)) {
            mDragging = true;
            mDirection = 1;
            mStartY = mDownY + mTouchSlop;
        } else if (dy < -mTouchSlop && mEnableLoadMore && mLoadMoreListener != null
                && !canContentScroll(content, 1)) {
            mDragging = true;
            mDirection = -1;
            mStartY = mDownY - mTouchSlop;
        }
        if (mDragging && mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (!isEnabled() || content == null || mState != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfNeeded(content, ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (!isEnabled() || content == null || mState != STATE_NONE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfNeeded(content, ev.getY());
                }
                if (mDragging) {
                    float offset = (ev.getY() - mStartY) * DRAG_RATE;
                    moveTo(mDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    animateTo(0);
                }
                return true;
        }
        return true;
    }

    private void release() {
        if (mDirection > 0 && mOffset >= mTriggerDistance) {
            mState = STATE_REFRESHING;
            mHeader.setText("正在刷新...");
            animateTo(mTriggerDistance);
            mRefreshListener.onRefresh(this);
        } else if (mDirection < 0 && -mOffset >= mTriggerDistance) {
            mState = STATE_LOADING;
            mFooter.setText("正在加载...");
            animateTo(-mTriggerDistance);
            mLoadMoreListener.onLoadMore(this);
        } else {
            animateTo(0);
        }
    }

    private void moveTo(float offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mHeader.setTranslationY(offset - mTriggerDistance);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        mFooter.setTranslationY(offset + mTriggerDistance);
        if (mState == STATE_NONE) {
            mHeader.setText(offset >= mTriggerDistance ? "释放立即刷新" : "下拉刷新");
            mFooter.setText(-offset >= mTriggerDistance ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
