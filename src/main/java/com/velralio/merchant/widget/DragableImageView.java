/*
 * An ImageView that, on a long press, lifts a bitmap copy of itself into an overlay window, moves
 * the copy with the finger and, on release, animates it either to a fixed screen point or back to
 * the view. onTouchEvent records the down time and registers a long-click listener that holds the
 * down coordinates. When the listener fires, it sets longClickMode, snapshots the view, opens the
 * overlay and hides the view. Events at least 500 ms after the down then go to onDrag, onDrop or
 * stopDrag, while other events go to a GestureDetector that looks for vertical flings.
 */
package com.velralio.merchant.widget;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

@SuppressLint("ClickableViewAccessibility")
public class DragableImageView extends ImageView {

	/**
	 * 开始的位置
	 */
	private int[] dragPosition = new int[2];

	/**
	 * 手点击的位置
	 */
	private int[] exactDragPosition = new int[2];

	/**
	 * 手松开的位置
	 */
	private int[] exactDropPosition = new int[2];

	/**
	 * 目标位置
	 */
	private int[] destPosition = new int[2];
	
	private Context context;
	
	/**
	 * The dragged copy; null whenever no overlay window is attached.
	 */
	private ImageView dragImageView;

	private WindowManager windowManager;

	private WindowManager.LayoutParams windowParams;

	/**
	 * 图片的最大拖动距离
	 */
	private int MaxDistance = 400;

	/**
	 * 执行动画的时间
	 */
	private long duration = 300;

	private OnDragInterface onDragedListner;

	private OnDropInterface OnDropListener;
	
	/**
	 * Set when the long-click listener opens an overlay, and cleared on drop, on cancel, or on an
	 * event less than 500 ms after the down. Together with startTime it decides how onTouchEvent
	 * routes later events.
	 */
	private boolean longClickMode =false;

	/**
	 * Side length in pixels given to the overlay while it moves to destPosition. It starts at 0,
	 * so setSize should be called before a long drop.
	 */
	private int size;
	
	private boolean isDragable =true;
	//进入滑动事件的判断
	double startTime,endTime;
	double startY,endY;

	
	/**
	 * start runs when a drop lands farther than MaxDistance, and end runs when the move to
	 * destPosition finishes. Both listeners must be set before a drag, because they are called
	 * without a null check.
	 */
	public interface OnDropInterface {
		public void start();

		public void end();
	}

	/**
	 * start runs on every move while the overlay exists, and end runs when a short drop sends the
	 * copy back.
	 */
	public interface OnDragInterface {
		public void start();

		public void end();
	}
	
	private GestureDetector mGestureDetector;

	// construction
	public DragableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Destination in raw screen pixels for a long drop; the overlay's top-left corner ends
		// here in goToDestPoint.
		this.destPosition[0] = 1000;
		this.destPosition[1] = 80;
		this.setClickable(true);
		mGestureDetector = new GestureDetector(new YScrollListner());
	}
	
	/**
	 * Registers a new long-click listener on every down so that it holds that down's raw
	 * coordinates. The listener is set before super.onTouchEvent, so the ImageView handles the
	 * press as long-clickable.
	 */
	public boolean setOnImageLongClickListener(final MotionEvent ev){
		final int downX = (int) ev.getRawX();
		final int downY = (int) ev.getRawY();
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				// Stops a scrolling parent from taking the following move events during the drag;
				// the up and cancel cases release it.
				getParent().requestDisallowInterceptTouchEvent(true);
				
				longClickMode = true;

				int x = downX;
				int y = downY;

				// 手点击的位置
				exactDragPosition[0] = x;
				exactDragPosition[1] = y;

				// 本视图所在位置
				getLocationOnScreen(dragPosition);
				// Clearing the cache first makes getDrawingCache render the view as it looks now.
				destroyDrawingCache();

				setDrawingCacheEnabled(true);
				Bitmap bm = Bitmap.createBitmap(getDrawingCache());

				if (longClickMode) {
					startDrag(bm, dragPosition[0], dragPosition[1]);
				}
				// The view stays hidden while its copy is dragged. backToOriginPoint, the cancel
				// case and any non-long-click event show it again.
				setVisibility(INVISIBLE);

				return true;
			}
		});
		
		return super.onTouchEvent(ev);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		Log.v("sss", isDragable+"");
		
		// With dragging turned off, the view consumes no touch events, not even clicks.
		if(!isDragable){
			return false;
		}
		
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			startTime = ev.getEventTime();
			return setOnImageLongClickListener(ev);
		}else{
			
			endTime = ev.getEventTime();
			Log.v("DragableImageView", endTime+","+startTime+","+(endTime - startTime)+longClickMode);
			
			// 如果up和down在500时间内就是click
		if(longClickMode){//long_click
			
			// An event within 500 ms of the down ends drag mode and is not handled.
			if (endTime - startTime < 500) {
				longClickMode = false;
				return false;
			}else{
				
				if (dragImageView != null) {
					
					int x = (int) ev.getRawX();
					int y = (int) ev.getRawY();
					
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					
					case MotionEvent.ACTION_MOVE:  
						onDrag(x, y);
						break;

					case MotionEvent.ACTION_UP:
												
						onDrop(x, y);
						getParent().requestDisallowInterceptTouchEvent(false);
						break;

					// A cancel removes the overlay at once and shows the view, with no animation
					// and no listener calls.
					case MotionEvent.ACTION_CANCEL:
						longClickMode = false;
						stopDrag();
						setVisibility(VISIBLE);
						getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				
				return super.onTouchEvent(ev);
			}
			
			
		}else{// none_long_click
			
			longClickMode = false;
			setVisibility(VISIBLE);
	
			
			boolean result = false;
			
			// result is true only when the event comes within 500 ms of the down, the ImageView
			// handles it, and the GestureDetector reports a fling that is at least as fast
			// vertically as horizontally.
			if(endTime - startTime < 500 ){//down到up的时间小于500，垂直方向上S,向上滑动，向下滑动
				if(super.onTouchEvent(ev)){
					if(mGestureDetector.onTouchEvent(ev)){
						result = true;
					}
				}
			}else{
				
			}
			
			Log.v("DragableImageView",result+"");
			
			switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				break;
				
			case MotionEvent.ACTION_MOVE:
				break;
				
			case MotionEvent.ACTION_UP:
				break;
			}
			
			
			return result;	
			
		}
		
	}
	}

	private void startDrag(Bitmap bm, int x, int y) {
		// Removes any overlay left from an earlier drag, so only one overlay window exists at a
		// time.
		stopDrag();

		windowParams = new WindowManager.LayoutParams();
		// Top-left gravity makes x and y absolute screen positions. FLAG_NOT_TOUCHABLE lets
		// touches pass through the overlay, so the ongoing gesture keeps reaching this view.
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = x;
		windowParams.y = y;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService("window");

		windowManager.addView(iv, windowParams);
		dragImageView = iv;
		Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(20);
	}

	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	private void onDrag(int x, int y) {
		Log.v("drag", "move x:" + x + ",y:" + y);

		if (dragImageView != null) {
			onDragedListner.start();
			windowParams.alpha = 0.6f;
			// Subtracting the grab offset keeps the touched point under the finger. With the view
			// at (100, 200), a press at (130, 250) and the finger now at (300, 400), the overlay
			// goes to (270, 350).
			windowParams.x = x - (exactDragPosition[0] - dragPosition[0]);
			windowParams.y = y - (exactDragPosition[1] - dragPosition[1]);
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}

	private void onDrop(int x, int y) {
		Log.v("drag", "drop x:" + x + "y,:" + y);
		longClickMode = false;

		// 松开手的位置
		exactDropPosition[0] = x;
		exactDropPosition[1] = y;

		// Straight-line pixel distance from the down point to the release point. A move of 300
		// right and 400 down gives 500, which is above the default 400, so the copy goes to
		// destPosition.
		int distance = (int) Math.sqrt((x - exactDragPosition[0])
				* (x - exactDragPosition[0]) + (y - exactDragPosition[1])
				* (y - exactDragPosition[1]));

		if (distance > MaxDistance) {
			OnDropListener.start();
			goToDestPoint(x, y);
		} else {
			onDragedListner.end();
			backToOriginPoint(x, y);
		}
	}
	
	
	public void setMaxDistance(int dis) {
		// Takes dp and stores pixels; the default of 400 is already in pixels.
		int MaxDistanceDip = dip2px(context, dis);
		MaxDistance = MaxDistanceDip;
	}

	/**
	 * The evaluator ignores its start and end values and works from fraction alone. At 0 it gives
	 * the last onDrag position, and at 1 it has removed the whole drag displacement, which leaves
	 * dragPosition. OvershootInterpolator carries fraction past 1, so the copy passes the origin
	 * and swings back. duration must be above zero, because the displacement is divided by it.
	 */
	private void backToOriginPoint(final int x, final int y) {
		final ValueAnimator anim = new ValueAnimator();
		anim.setDuration(duration);
		anim.setObjectValues(new PointF(x, y));
		anim.setInterpolator(new OvershootInterpolator());

		anim.setEvaluator(new TypeEvaluator<PointF>() {

			@Override
			public PointF evaluate(float fraction, PointF startValue,
					PointF endValue) {
				float time = anim.getDuration();
				float curTime = fraction * anim.getDuration();

				float velocityX = (x - exactDragPosition[0]) / time;
				float velocityY = (y - exactDragPosition[1]) / time;

				PointF point = new PointF();
				point.x = x - (exactDragPosition[0] - dragPosition[0])
						- velocityX * curTime;
				point.y = y - (exactDragPosition[1] - dragPosition[1])
						- velocityY * curTime;

				return point;

			}

		});

		anim.start();

		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (dragImageView != null) {

					PointF point = (PointF) animation.getAnimatedValue();
					windowParams.x = (int) point.x;
					windowParams.y = (int) point.y;
					windowManager.updateViewLayout(dragImageView, windowParams);
					// Once the copy is within 5 px of the view's x position, the view is shown and
					// the overlay removed. This can happen on the first pass, before the overshoot
					// returns.
					if (Math.abs(point.x - dragPosition[0]) < 5) {
						setVisibility(VISIBLE);
						stopDrag();
					}

				}
			}
		});

	}

	/**
	 * Moves the copy in a straight line from the raw release point to destPosition, reaching it at
	 * fraction 1, and slows down near the end. The original view stays hidden on this path until a
	 * later non-long-click event shows it.
	 */
	private void goToDestPoint(final int x, final int y) {

		final ValueAnimator anim = new ValueAnimator();
		anim.setDuration(duration);
		anim.setObjectValues(new PointF(x, y));
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setEvaluator(new TypeEvaluator<PointF>() {

			@Override
			public PointF evaluate(float fraction, PointF startValue,
					PointF endValue) {
				float time = anim.getDuration();
				float curTime = fraction * anim.getDuration();

				float velocityX = (x - destPosition[0]) / time;
				float velocityY = (y - destPosition[1]) / time;

				PointF point = new PointF();
				point.x = x - velocityX * curTime;
				point.y = y - velocityY * curTime;

				return point;

			}

		});

		anim.start();

		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				invalidate();
				if (dragImageView != null) {

					PointF point = (PointF) animation.getAnimatedValue();
					windowParams.x = (int) point.x;
					windowParams.y = (int) point.y;
					windowParams.width = (int) (size * 1.0);
					windowParams.height = (int) (size * 1.0);

					windowManager.updateViewLayout(dragImageView, windowParams);

					// The overlay is removed once both coordinates are within 10 px of
					// destPosition, which can happen before the animation ends.
					if (Math.abs(point.x - destPosition[0]) < 10
							&& Math.abs(point.y - destPosition[1]) < 10) {
						stopDrag();
					}

				}
			}
		});

		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// Called when the animation finishes, whether or not the update listener has
				// already removed the overlay.
				OnDropListener.end();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

	}

	/**
	 * Converts dp to pixels with rounding: at density 1.5, 25 dp gives 37.5 plus 0.5, truncated to
	 * 38.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * 填入的时间单位是ms
	 * 
	 * @param duration
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setOnDropListener(OnDropInterface onDropListener) {
		this.OnDropListener = onDropListener;
	}

	public void setOnDragedListner(OnDragInterface onDragedListner) {
		this.onDragedListner = onDragedListner;
	}


	public boolean isDragable() {
		return isDragable;
	}


	public void setDragable(boolean isDragable) {
		this.isDragable = isDragable;
	}

	 class YScrollListner extends GestureDetector.SimpleOnGestureListener {
	        // Y方向的滑动
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	                float velocityY) {
	                // True for any fling at least as fast vertically as horizontally; ties count
	                // as vertical.
	                return Math.abs(velocityY) >= Math.abs(velocityX);
	        }
	    }



}
