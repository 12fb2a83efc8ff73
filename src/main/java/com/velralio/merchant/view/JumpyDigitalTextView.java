package com.velralio.merchant.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A TextView for a figure: {@link #setContent(String)} counts a number up from zero to its value
 * (keeping its decimal places) and shows any other text as it is.
 */
public class JumpyDigitalTextView extends TextView {

    private static final long DURATION_MS = 800;
    private ValueAnimator mAnimator;

    public JumpyDigitalTextView(Context context) {
        super(context);
    }

    public JumpyDigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JumpyDigitalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(String content) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        final BigDecimal target = parse(content);
        if (target == null || target.signum() <= 0) {
            setText(content);
            return;
        }
        final int scale = Math.max(target.scale(), 0);
        final String finalText = content.trim();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (fraction >= 1f) {
                    setText(finalText);
                } else {
                    BigDecimal value = target.multiply(BigDecimal.valueOf(fraction))
                            .setScale(scale, RoundingMode.DOWN);
                    setText(value.toPlainString());
                }
            }
        });
        mAnimator = animator;
        setText(BigDecimal.ZERO.setScale(scale).toPlainString());
        animator.start();
    }

    private static BigDecimal parse(String content) {
        if (content == null) {
            return null;
        }
        String s = content.trim();
        if (!s.matches("\\d+(\\.\\d+)?")) {
            return null;
        }
        return new BigDecimal(s);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Jump to the end value rather than leave a half-counted figure.
            mAnimator.end();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
