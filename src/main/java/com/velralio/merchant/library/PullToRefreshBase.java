/*
 * Runs a touch state machine over the wrapped view: onInterceptTouchEvent watches moves and steals
 * the gesture once the view sits at an allowed end and the finger has passed the touch slop, then
 * onTouchEvent feeds later moves to pullEvent. pullEvent turns finger distance into the
 * container's scrollY and, by comparing it with the header or footer height, moves mState between
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH. setState is the one place that updates the
 * LoadingLayouts, animates scrolling and calls the listener; mCurrentMode decides which end all of
 * this applies to. createRefreshableView runs inside this constructor, before a subclass's own
 * fields are set.
 */
package com.velralio.merchant.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.velralio.merchant.library.internal.LoadingLayout;

/**
 * A container that wraps one scrollable view (see {@link #getRefreshableView()}) and adds a
 * header above it and a footer below it. When the wrapped view is scrolled to its start and the
 * user drags further down, the header is pulled into sight; releasing it once it is fully shown
 * starts a refresh and calls {@link OnRefreshListener2#onPullDownToRefresh}. Dragging up at the
 * end does the same with the footer and {@link OnRefreshListener2#onPullUpToRefresh}. The
 * header or footer stays shown until {@link #onRefreshComplete()}.
 * <p>
 * Header and footer are laid out outside the container's bounds and revealed by scrolling the
 * container itself.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which pull directions are allowed. */
    public enum Mode {
        /**
         * BOTH counts as both start and end in showHeader and showFooter, so it allows either
         * pull.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Receives the pull-down (start) and pull-up (end) refresh requests. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Receives a refresh request from either end (the old screens' single listener). */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * A pull goes RESET, then PULL_TO_REFRESH and RELEASE_TO_REFRESH (back and forth as the finger
     * moves), then REFRESHING on release, and back to RESET through onRefreshComplete.
     */
    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Finger distance divided by this gives the header distance. */
    static final float FRICTION = 2.0f;
    /**
     * Length of every animated scroll: snapping back, showing the whole header or footer for a
     * refresh, and hiding it afterwards.
     */
    static final int SCROLL_DURATION_MS = 200;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    /**
     * Minimum vertical finger movement in pixels, scaled for the screen, before a pull is decided;
     * below it the wrapped view keeps the gesture.
     */
    private final int mTouchSlop;

    private Mode mMode = Mode.BOTH;
    /**
     * Only ever PULL_FROM_START or PULL_FROM_END; picks the header or footer in pullEvent and
     * setState, and which listener method runs.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    /**
     * While null, a release past the threshold does not start a refresh, and the header or footer
     * just slides back.
     */
    private OnRefreshListener2<T> mOnRefreshListener2;

    private boolean mIsBeingDragged;
    /**
     * Where the current pull began; startDrag sets it to the point where the slop was passed, so
     * the slop distance itself never moves the header.
     */
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * At most one scroll animation runs; smoothScrollTo and startDrag cancel the one before, so
     * two never fight over scrollY.
     */
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // The wrapped view is added first, so it is child 0; header and footer follow.
        addViewInternal(mRefreshableView);
        addViewInternal(mHeaderLayout);
        addViewInternal(mFooterLayout);
        // Applies the default BOTH mode, making both header and footer visible and the current
        // direction PULL_FROM_START.
        updateUIForMode();
    }

    private void addViewInternal(View child) {
        // Children get MATCH_PARENT params, though onMeasure and onLayout size and place each one
        // themselves.
        super.addView(child, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds the wrapped view; attrs are the container's own XML attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its very first content, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its very last content, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * Replaces any listener set before with an adapter that sends both ends to the one onRefresh,
     * so the callee cannot tell which end was pulled.
     */
    public final void setOnRefreshListener(final OnRefreshListener<T> listener) {
        mOnRefreshListener2 = new OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onRefresh(refreshView);
            }
        };
    }

    /**
     * A null mode or the mode already set is ignored, so updateUIForMode runs only on a real
     * change.
     */
    public final void setMode(Mode mode) {
        if (mode != null && mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /** Ends a refresh: the header or footer slides away and the labels are reset. */
    public final void onRefreshComplete() {
        // From any non-reset state, RESET resets both layouts and slides back to 0; if already
        // RESET but still scrolled and no finger holds the container, it only scrolls back.
        if (mState != State.RESET) {
            setState(State.RESET);
        } else if (getScrollY() != 0 && !mIsBeingDragged) {
            smoothScrollTo(0);
        }
    }

    private void updateUIForMode() {
        // INVISIBLE rather than GONE; onMeasure still measures both layouts, so their heights stay
        // known.
        mHeaderLayout.setVisibility(mMode.showHeader() ? View.VISIBLE : View.INVISIBLE);
        mFooterLayout.setVisibility(mMode.showFooter() ? View.VISIBLE : View.INVISIBLE);
        // A running refresh keeps its direction so the layout that is showing stays in charge;
        // otherwise PULL_FROM_END is chosen only when it is the sole allowed mode.
        if (mState != State.REFRESHING) {
            mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
    }

    private boolean isPullToRefreshEnabled() {
        return mMode != Mode.DISABLED;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container's size comes from the wrapped view measured against the parent's specs,
        // never from the header or footer.
        measureChild(mRefreshableView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(Math.max(mRefreshableView.getMeasuredWidth(), getSuggestedMinimumWidth()),
                widthMeasureSpec);
        int height = resolveSize(Math.max(mRefreshableView.getMeasuredHeight(), getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Measured again at exactly the container's size so it fills the container.
        mRefreshableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Header and footer get the container's width and an unspecified height, so each takes its
        // natural height (at least 56dp from LoadingLayout), which pullEvent uses as the release
        // threshold.
        mHeaderLayout.measure(childWidth, unspecified);
        mFooterLayout.measure(childWidth, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        mRefreshableView.layout(0, 0, width, height);
        // The header lies just above the top edge and the footer just below the bottom edge, so
        // they come into sight only when scrollY is negative or positive.
        mHeaderLayout.layout(0, -mHeaderLayout.getMeasuredHeight(), width, 0);
        mFooterLayout.layout(0, height, width, height + mFooterLayout.getMeasuredHeight());
    }

    private int getHeaderSize() {
        return mHeaderLayout.getMeasuredHeight();
    }

    private int getFooterSize() {
        return mFooterLayout.getMeasuredHeight();
    }

    // ---------------------------------------------------------------- touch

    private boolean isReadyForPull() {
        // True when either allowed end is reached; the touch code then checks that the move's
        // direction matches that end.
        return (mMode.showHeader() && isReadyForPullStart()) || (mMode.showFooter() && isReadyForPullEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        // Up and cancel are never stolen; if a drag was running, onTouchEvent gets them and
        // handles the release.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has begun, every later event is taken so it reaches onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down is only recorded, never taken, so taps and scrolls still reach the
                // wrapped view.
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    // The wrapped view keeps scrolling normally while a refresh runs.
                    return false;
                }
                float y = event.getY();
                float x = event.getX();
                if (!isReadyForPull()) {
                    // Away from the ends, the reference point follows the finger, so a pull is
                    // measured from where the view reached its end, not from the touch-down.
                    mLastMotionY = y;
                    mLastMotionX = x;
                    break;
                }
                float dy = y - mLastMotionY;
                float dx = x - mLastMotionX;
                // The move must pass the slop and be more vertical than horizontal: dy 20, dx 30
                // is left to the wrapped view however large the slop.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // Down-moves only start a header pull and up-moves only a footer pull; when
                    // the content fits on screen both ends are ready and the sign of dy decides.
                    if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
                        startDrag(Mode.PULL_FROM_START, y);
                    } else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
                        startDrag(Mode.PULL_FROM_END, y);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture here and, by the framework's rules, a
        // cancel to the wrapped view.
        return mIsBeingDragged;
    }

    /**
     * Resets the start point to the current y so the pull starts at 0, and stops any snap-back
     * animation so it does not fight the finger.
     */
    private void startDrag(Mode direction, float y) {
        mCurrentMode = direction;
        mIsBeingDragged = true;
        mInitialMotionY = y;
        mLastMotionY = y;
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down reaches here only when no child took it; claiming it only at an end
                // keeps later moves coming here.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                if (!isRefreshing() && isReadyForPull()) {
                    // A drag that started on an area the wrapped view did not take (e.g. an
                    // empty list) is decided here.
                    float dy = event.getY() - mLastMotionY;
                    if (Math.abs(dy) > mTouchSlop) {
                        if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
                            startDrag(Mode.PULL_FROM_START, event.getY());
                        } else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
                            startDrag(Mode.PULL_FROM_END, event.getY());
                        }
                    }
                    // Returns true even before the slop is passed, so the following moves keep
                    // coming here.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release past the threshold with a listener starts a refresh; during a
                    // running refresh only the scroll returns to 0; any other release resets and
                    // slides back.
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener2 != null) {
                        setState(State.REFRESHING);
                    } else if (isRefreshing()) {
                        smoothScrollTo(0);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int newScroll;
        int itemDimension;
        // A pull never scrolls further than the container's height; the max with 1 keeps the limit
        // above zero before layout gives a height.
        int limit = Math.max(getHeight(), 1);
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // Upward finger motion gives a positive scroll; moving back below the start is clamped
            // to 0. Start y 500, now 380: (500 - 380) / 2 = 60.
            newScroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            newScroll = Math.min(newScroll, limit);
            itemDimension = getFooterSize();
        } else {
            // Downward motion gives a negative scroll, reversing is clamped to 0. Start y 100, now
            // 260: min(-160, 0) / 2 = -80.
            newScroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            newScroll = Math.max(newScroll, -limit);
            itemDimension = getHeaderSize();
        }
        scrollTo(0, newScroll);
        // No state change at scroll 0 or while refreshing, so a running refresh keeps its label.
        if (newScroll != 0 && !isRefreshing()) {
            // With a 150px header, a scroll of -150 is still PULL_TO_REFRESH and -151 turns to
            // RELEASE_TO_REFRESH; each state is set only on a change, so labels are not rewritten
            // on every move.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState != State.RELEASE_TO_REFRESH && itemDimension < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private LoadingLayout currentLoadingLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                // Both layouts are reset, because the direction of the next pull is not known yet.
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                currentLoadingLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLoadingLayout().releaseToRefresh();
                break;
            case REFRESHING:
                currentLoadingLayout().refreshing();
                // Scrolls just far enough to show the whole footer or header, and the listener is
                // called after that animation starts.
                if (mCurrentMode == Mode.PULL_FROM_END) {
                    smoothScrollTo(getFooterSize());
                } else {
                    smoothScrollTo(-getHeaderSize());
                }
                if (mOnRefreshListener2 != null) {
                    if (mCurrentMode == Mode.PULL_FROM_END) {
                        mOnRefreshListener2.onPullUpToRefresh(this);
                    } else {
                        mOnRefreshListener2.onPullDownToRefresh(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any running animation first and does nothing when already at the target, so no
     * animator is left behind.
     */
    private void smoothScrollTo(int target) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        int from = getScrollY();
        if (from == target) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(SCROLL_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, so the cast always holds.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only when an animation was running: it is cancelled, and unless a refresh is running the
        // scroll jumps straight to 0 since the animation will not finish; a refreshing offset is
        // left as it is.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
            if (!isRefreshing()) {
                scrollTo(0, 0);
            }
        }
        super.onDetachedFromWindow();
    }
}
