package com.velralio.merchant.funtion.image.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose wrapped lines are stretched to the full width (justified), the last line and
 * lines ending a paragraph staying as they are. The room-type picker shows long room names with it.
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
     * Sets the text to show; the TextView holds the same text, so its measuring and getText
     * agree with what is drawn.
     */
    public void setMText(String text) {
        mText = text == null ? "" : text;
        setText(mText);
    }

    public String getMText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence content = getText();
        if (layout == null || content == null || content.length() == 0) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = content.toString();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float left = getCompoundPaddingLeft();
        int top = getExtendedPaddingTop();
        int count = layout.getLineCount();
        for (int i = 0; i < count; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            boolean paragraphEnd = line.endsWith("\n");
            if (paragraphEnd) {
                line = line.substring(0, line.length() - 1);
            }
            float y = top + layout.getLineBaseline(i);
            if (i == count - 1 || paragraphEnd || line.length() < 2) {
                canvas.drawText(line, left, y, paint);
            } else {
                drawJustified(canvas, line, left, y, width, paint);
            }
        }
    }

    private void drawJustified(Canvas canvas, String line, float left, float y, int width, TextPaint paint) {
        float gap = (width - paint.measureText(line)) / (line.length() - 1);
        if (gap < 0) {
            gap = 0;
        }
        float x = left;
        for (int i = 0; i < line.length(); i++) {
            String ch = String.valueOf(line.charAt(i));
            canvas.drawText(ch, x, y, paint);
            x += paint.measureText(ch) + gap;
        }
    }
}
