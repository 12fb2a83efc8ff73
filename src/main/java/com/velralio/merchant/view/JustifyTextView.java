package com.velralio.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that spreads each full line of its text over the whole width (justified), which
 * keeps long hotel names in narrow columns even on both edges. The last line of a paragraph is
 * left-aligned.
 */
public class JustifyTextView extends TextView {

    private String mText = "";

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text to justify; the plain TextView text is set too, so measuring gives the right
     * number of lines.
     */
    public void setMText(String text) {
        mText = text == null ? "" : text;
        setText(mText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getLayout() == null || mText.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = getLineHeight();
        float y = getPaddingTop() - fm.ascent;
        int count = getLayout().getLineCount();
        for (int i = 0; i < count; i++) {
            int start = getLayout().getLineStart(i);
            int end = getLayout().getLineEnd(i);
            String line = getText().subSequence(start, end).toString();
            boolean lastOfParagraph = i == count - 1 || line.endsWith("\n");
            String shown = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            if (lastOfParagraph || shown.length() < 2) {
                canvas.drawText(shown, getPaddingLeft(), y, paint);
            } else {
                drawJustified(canvas, shown, y, width, paint);
            }
            y += lineHeight;
        }
    }

    private void drawJustified(Canvas canvas, String line, float y, int width, TextPaint paint) {
        float lineWidth = paint.measureText(line);
        float gap = (width - lineWidth) / (line.length() - 1);
        float x = getPaddingLeft();
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            canvas.drawText(c, x, y, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
