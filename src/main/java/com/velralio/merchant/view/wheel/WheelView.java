package com.velralio.merchant.view.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.velralio.merchant.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker that shows the rows of a {@link WheelViewAdapter} around a centre band; the
 * row in the band is the current item. Dragging moves the rows and changes the current item as
 * each row passes the centre, a tap on a row above or below the band moves it there, and the
 * wheel settles on a whole row when the finger lifts. A cyclic wheel wraps around at both ends.
 * Every change of the current item is reported to the {@link OnWheelChangedListener}s.
 */
public class WheelView extends ViewGroup {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int JUSTIFY_DURATION_MS = 150;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic;
    private int mItemHeight;
    private int mItemWidth;
    private int mScrollingOffset;

    private Interpolator mInterpolator = new DecelerateInterpolator();
    private ValueAnimator mJustifyAnimator;
    private Drawable mCenterDrawable;
    private GradientDrawable mTopShadow;
    private GradientDrawable mBottomShadow;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final LinkedList<View> mRecycledRows = new LinkedList<View>();
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mMoved;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clampCurrentItem();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setShadowColor(0xCCFFFFFF, 0x66FFFFFF, 0x00FFFFFF);
    }

    // ---------------------------------------------------------------- setters used by screens

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mRecycledRows.clear();
        removeAllViewsInLayout();
        mItemHeight = 0;
        mScrollingOffset = 0;
        clampCurrentItem();
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to index without animation. An index outside the items wraps on a cyclic wheel and
     * is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = wrap(index, count);
        }
        cancelJustify();
        mScrollingOffset = 0;
        changeCurrentItem(index);
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        requestLayout();
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /** Background behind the rows (a drawable or colour resource). */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** Drawn over the centre row (a drawable or colour resource). */
    public void setWheelForeground(int resource) {
        mCenterDrawable = getContext().getResources().getDrawable(resource, getContext().getTheme());
        invalidate();
    }

    /** Colours of the fading shades over the top and bottom rows, from the edge to the centre. */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[] {start, middle, end};
        mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    // ---------------------------------------------------------------- state

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        int r = index % count;
        return r < 0 ? r + count : r;
    }

    private void clampCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            changeCurrentItem(0);
        } else if (mCurrentItem >= count) {
            changeCurrentItem(count - 1);
        }
    }

    private void changeCurrentItem(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    // ---------------------------------------------------------------- measure and layout

    private int defaultItemHeight() {
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void measureItemSize(int widthMeasureSpec) {
        if (mItemHeight > 0) {
            return;
        }
        mItemWidth = 0;
        if (getItemsCount() == 0) {
            return;
        }
        View row = mAdapter.getItem(0, mRecycledRows.poll(), this);
        if (row == null) {
            mItemHeight = defaultItemHeight();
            return;
        }
        if (row.getLayoutParams() == null) {
            row.setLayoutParams(generateDefaultLayoutParams());
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(widthSize, 0), MeasureSpec.AT_MOST);
        row.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemHeight = row.getMeasuredHeight() > 0 ? row.getMeasuredHeight() : defaultItemHeight();
        mItemWidth = row.getMeasuredWidth();
        mRecycledRows.add(row);
    }

    private int getItemHeight() {
        return mItemHeight > 0 ? mItemHeight : defaultItemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureItemSize(widthMeasureSpec);
        int width = resolveSize(Math.max(mItemWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(r - l, b - t);
    }

    private void layoutRows(int width, int height) {
        for (int i = 0; i < getChildCount(); i++) {
            mRecycledRows.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int innerWidth = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int centerTop = height / 2 - itemHeight / 2 + mScrollingOffset;
        int half = height / itemHeight / 2 + 2;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            View row = mAdapter.getItem(index, mRecycledRows.poll(), this);
            if (row == null) {
                continue;
            }
            ViewGroup.LayoutParams lp = row.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(row, -1, lp, true);
            row.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            int top = centerTop + i * itemHeight;
            row.layout(getPaddingLeft(), top, getPaddingLeft() + innerWidth, top + itemHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int itemHeight = getItemHeight();
        int centerTop = height / 2 - itemHeight / 2;
        if (mCenterDrawable != null) {
            mCenterDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
            mCenterDrawable.draw(canvas);
        }
        if (mTopShadow != null && centerTop > 0) {
            mTopShadow.setBounds(0, 0, width, centerTop);
            mTopShadow.draw(canvas);
        }
        if (mBottomShadow != null && centerTop + itemHeight < height) {
            mBottomShadow.setBounds(0, centerTop + itemHeight, width, height);
            mBottomShadow.draw(canvas);
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows are display only; every gesture drives the wheel.
        return isEnabled() && getItemsCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelJustify();
                mDownY = y;
                mLastY = y;
                mMoved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.abs(y - mDownY) > mTouchSlop) {
                    mMoved = true;
                    mLastY = y;
                }
                if (mMoved) {
                    // Whole pixels only; the fraction stays in mLastY for the next move.
                    int delta = (int) (y - mLastY);
                    mLastY += delta;
                    if (delta != 0) {
                        doScroll(delta);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    tapAt(y);
                } else {
                    justify();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                justify();
                return true;
            default:
                return true;
        }
    }

    /** Moves the rows by delta pixels (positive = down), changing the item as rows pass the centre. */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        mScrollingOffset += delta;
        int index = mCurrentItem;
        while (mScrollingOffset > itemHeight / 2 && (mCyclic || index > 0)) {
            index = mCyclic ? wrap(index - 1, count) : index - 1;
            mScrollingOffset -= itemHeight;
        }
        while (mScrollingOffset < -itemHeight / 2 && (mCyclic || index < count - 1)) {
            index = mCyclic ? wrap(index + 1, count) : index + 1;
            mScrollingOffset += itemHeight;
        }
        if (!mCyclic) {
            // At the first or last item the rows follow the finger only half a row further.
            mScrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mScrollingOffset));
        }
        changeCurrentItem(index);
        requestLayout();
        invalidate();
    }

    private void tapAt(float y) {
        int itemHeight = getItemHeight();
        float distance = y - getHeight() / 2f;
        int items = Math.round(distance / itemHeight);
        if (items == 0) {
            justify();
            return;
        }
        int count = getItemsCount();
        int target = mCurrentItem + items;
        if (!mCyclic && (target < 0 || target >= count)) {
            justify();
            return;
        }
        mScrollingOffset += items * itemHeight;
        changeCurrentItem(mCyclic ? wrap(target, count) : target);
        justify();
    }

    private void cancelJustify() {
        if (mJustifyAnimator != null) {
            mJustifyAnimator.cancel();
            mJustifyAnimator = null;
        }
    }

    /** Settles the rows on the current item. */
    private void justify() {
        cancelJustify();
        if (mScrollingOffset == 0) {
            requestLayout();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mScrollingOffset, 0);
        animator.setDuration(JUSTIFY_DURATION_MS);
        if (mInterpolator != null) {
            animator.setInterpolator(mInterpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollingOffset = (Integer) animation.getAnimatedValue();
                requestLayout();
                invalidate();
            }
        });
        mJustifyAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelJustify();
        mScrollingOffset = 0;
        super.onDetachedFromWindow();
    }
}
