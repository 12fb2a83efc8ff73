/*
 * Draws a grey vertical line through the view's center, broken by three concentric ring strokes
 * around the center, with a small filled dot on the lower segment. radius and ringWidthdp are in
 * dp and are converted to pixels on each draw. The center and the line ends come from the view's
 * layout-param width and height.
 */
package com.velralio.merchant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class RingView extends View {
	private final Paint paint;

	private final Context context;
	//半径
	private float radius = 10;
	
	private float ringWidthdp = 1;//ringWidth

	public RingView(Context context) {
		this(context, null);
		
	}

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Width and height are read from the layout params, not from the measured size, so both
		// must be set as fixed pixel values.
		int centerX = getLayoutParams().width / 2;
		int centerY = getLayoutParams().height / 2;
		int innerCircle = dip2px(context, radius);//内环圆的半径
		int ringWidth = dip2px(context, ringWidthdp);// 圆环宽度
		
		int startX = getLayoutParams().width/2;
		int stopX = startX;
		int startY = 0;
		// The upper line stops at the top of the inner circle, and the lower line starts at its
		// bottom.
		int stopY = centerY - innerCircle;
		int startY2 = centerY + innerCircle;
		int stopY2 = getLayoutParams().height;
		
		// 重要ARGB
		paint.setARGB(255, 213, 213, 213);
		// 圆环的宽度
		paint.setStrokeWidth(dip2px(context, ringWidth));
		
		canvas.drawLine(startX, startY, stopX, stopY, paint);
		canvas.drawLine(startX, startY2, stopX, stopY2, paint); 
		
		//draw the small point
		paint.setStyle(Paint.Style.FILL);
		int ballcenterX = centerX;
		// The 10 px dot sits a third of the way down the lower line, shifted down by one ring
		// width.
		int ballcenterY = startY2+ringWidth+((stopY2-startY2)/3);
		paint.setARGB(255, 207, 207, 207);
		canvas.drawCircle(ballcenterX, ballcenterY, 10, paint);
		
		// draw circle 
		paint.setStyle(Paint.Style.STROKE);//STROKE
		int [] colors = {Color.argb(255, 220, 220, 220),Color.argb(255, 220, 220, 220),Color.argb(255, 220, 220, 220)};
		float []part = {0.5f,1.5f,1.0f};
		LinearGradient linearGradient = new LinearGradient(startX, stopY, startX,
				startY2, colors, part,
				Shader.TileMode.CLAMP);

		//第一个圆环
		paint.setStrokeWidth(ringWidth);
		paint.setShader(linearGradient);
		// At density 3 with the default values, the inner circle is 30 px and the ring width is 3
		// px, so the three strokes have radii of 30, 32 and 33.
		canvas.drawCircle(centerX, centerY,  innerCircle, paint);
		
		//第二个圆环
		paint.setStrokeWidth(ringWidth);
		paint.setShader(linearGradient);
		canvas.drawCircle(centerX, centerY, innerCircle +1+ringWidth/2, paint);
		
		//第三个
		paint.setStrokeWidth(ringWidth);
		paint.setShader(linearGradient);
		canvas.drawCircle(centerX, centerY, innerCircle+ringWidth, paint);

	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Radius in dp; it is applied on the next onDraw.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getRingWidth() {
		return ringWidthdp;
	}

	public void setRingWidth(float ringWidth) {
		this.ringWidthdp = ringWidth;
	}

}
