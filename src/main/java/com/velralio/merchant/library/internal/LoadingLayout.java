/*
 * Builds its child views in code: one horizontal row holding a spinner, an image slot and a column
 * of two labels. PullToRefreshBase calls pullToRefresh, releaseToRefresh, refreshing and reset as
 * its state changes, and each call sets the main label from one of three stored texts. The
 * ILoadingLayout setters replace those texts, the typeface, the second line or the image. Whether
 * the spinner or the image fills the slot depends only on whether the image holds a drawable.
 */
package com.velralio.merchant.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.library.ILoadingLayout;

/**
 * Header or footer of a pull-to-refresh view: a spinner (or a custom drawable) beside a label
 * that follows the pull state, plus an optional second line for the last-updated text.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ProgressBar mProgress;
    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;

    /**
     * Chosen by the header flag in the constructor; a replaced text shows at the next state call,
     * except for setPullLabel, which redraws at once.
     */
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;

    /**
     * @param header true for the header (pull down), false for the footer (pull up)
     */
    public LoadingLayout(Context context, boolean header) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp of padding all round and at least 56dp of height; that height is the distance a
        // pull must pass before a release refreshes.
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        setMinimumHeight(dp(56));

        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        int size = dp(24);
        // Spinner and image get the same 24dp slot, and the code shows at most one of them at a
        // time.
        addView(mProgress, new LayoutParams(size, size));

        mImage = new ImageView(context);
        mImage.setVisibility(View.GONE);
        addView(mImage, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLabel.setTextColor(context.getResources().getColor(R.color.ptr_text));
        mSubLabel = new TextView(context);
        mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubLabel.setTextColor(Color.GRAY);
        mSubLabel.setVisibility(View.GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(10);
        addView(texts, lp);

        if (header) {
            mPullLabel = context.getString(R.string.ptr_pull_label);
            mReleaseLabel = context.getString(R.string.ptr_release_label);
            mRefreshingLabel = context.getString(R.string.ptr_refreshing_label);
        } else {
            mPullLabel = context.getString(R.string.ptr_from_bottom_pull_label);
            mReleaseLabel = context.getString(R.string.ptr_from_bottom_release_label);
            mRefreshingLabel = context.getString(R.string.ptr_from_bottom_refreshing_label);
        }
        // Starts with the pull label and the spinner hidden, so a new layout shows the idle text.
        reset();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.5, 12dp gives 12 * 1.5 + 0.5 = 18.5, cast down
        // to 18px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The spinner stays still while pulling and spins only while refreshing. */
    public void pullToRefresh() {
        mLabel.setText(mPullLabel);
        // INVISIBLE keeps the spinner's 24dp slot, so the label does not shift when it starts;
        // GONE is used when an image takes the slot.
        mProgress.setVisibility(mImage.getDrawable() == null ? View.INVISIBLE : View.GONE);
    }

    public void releaseToRefresh() {
        // Changes only the text; the spinner keeps whatever visibility the last call set.
        mLabel.setText(mReleaseLabel);
    }

    public void refreshing() {
        mLabel.setText(mRefreshingLabel);
        // With a custom drawable the spinner stays gone while refreshing, and the image is not
        // animated here.
        if (mImage.getDrawable() == null) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    public void reset() {
        mLabel.setText(mPullLabel);
        mProgress.setVisibility(mImage.getDrawable() == null ? View.INVISIBLE : View.GONE);
    }

    public CharSequence getLabel() {
        return mLabel.getText();
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        // Takes effect at the next releaseToRefresh call; unlike setPullLabel, nothing is redrawn
        // now.
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        reset();
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
        mSubLabel.setText(lastUpdatedLabel);
        // Null or empty text hides the second line, so the main label is centred alone.
        mSubLabel.setVisibility(TextUtils.isEmpty(lastUpdatedLabel) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable loadingDrawable) {
        mImage.setImageDrawable(loadingDrawable);
        // A null drawable removes the image, and reset then brings the spinner back into its slot
        // as invisible.
        mImage.setVisibility(loadingDrawable == null ? View.GONE : View.VISIBLE);
        reset();
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        // Only the main label gets the typeface; the second line keeps its own.
        mLabel.setTypeface(tf);
    }
}
