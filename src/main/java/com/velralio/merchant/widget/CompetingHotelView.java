/*
 * A compound view that inflates one layout holding a ring, a draggable image ring, a centre number
 * and left and right rank zones. A caller first picks a mode with setMyHotelMode or
 * setOtherHotelMode, which store the big radius. resetStatus then shows the compact 75dp state,
 * and endStutus shows the expanded 150dp state. When the image is dropped, the ring animates from
 * the big radius down to the small one and the update callback fires, so both a mode and a
 * callback must be set before a drop.
 */
package com.velralio.merchant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class CompetingHotelView extends RelativeLayout 
{
	public interface UpdateCallBack
	{
		void updateData();
	}
	
	public interface ScaleAnimEndCallBack
	{
		void onEndAnim(boolean is);
	}
	
	private UpdateCallBack updateCallback;
	private View footerText;
	private View headerText;
	private TextView headerNumText;
	
	private View leftTextZone;
	private TextView leftNumText;
	private TextView leftHotelNameText;
	
	private View rightTextZone;
	private TextView rightNumText;
	private TextView rightHotelNameText;
	
	
	private View parentView;
	private RingView ringView;
	private DragableImageView imageRing;
	public static TextView specialText;
	private TextView numText;
	
	private Context context;
	
	/**
	 * The ring radius for the compact state. resetStatus uses it, and it is also where the drop
	 * animation ends.
	 */
	private float smallRingScale=(float) 3.75;
	/**
	 * Stays 0 until a mode method sets it. It serves as the image size in dp, the expanded ring
	 * radius and the start of the drop animation.
	 */
	private float bigRingScales;
	
	/**
	 * The base side of the square boxes in dp. The compact state uses 75 and the expanded state
	 * uses twice that, 150.
	 */
	private float oriLayoutHeight=75;
	/**
	 * The full image side in dp, equal to twice a radius, for example a radius of 60 gives 120.
	 */
	private float layoutHeight;
	private float lineWidth=(float) 1.0;
	
	public CompetingHotelView(Context context)
	{
		super(context);
		this.context=context;
		// initView must run first, because initListners uses imageRing and numText, which are
		// looked up there.
		initView();
		initListners();
	}

	public CompetingHotelView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.context=context;
		initView();
		initListners();
	}
	
	
	public void setUpdateCallback(UpdateCallBack updateCallBack)
	{
		this.updateCallback=updateCallBack;
	}
	
	private void initListners()
	{
		imageRing.setOnDropListener(new DragableImageView.OnDropInterface()
		{
			
			@Override
			public void start()
			{
				// Starts above its end value, so the update listener picks scaleSmaller and the
				// ring shrinks.
				scaleAnimRun(bigRingScales, smallRingScale);
			}
			
			@Override
			public void end()
			{
				// Precondition: setUpdateCallback must have been called before any drop ends.
				updateCallback.updateData();
			}
		});
		imageRing.setOnDragedListner(new DragableImageView.OnDragInterface()
		{

			@Override
			public void start()
			{
				// Hides the number while the image is dragged and shows it again when the drag
				// ends.
				numText.setVisibility(View.GONE);
			}

			@Override
			public void end()
			{
				numText.setVisibility(View.VISIBLE);
				
			}
		});
	}
	@SuppressLint("InflateParams")
	private void initView()
	{
		LayoutInflater.from(context).inflate(R.layout.bms_competing_hotel_view_item,this);
		
		footerText=findViewById(R.id.footer_text);
		headerText=findViewById(R.id.header_text);
		headerNumText=(TextView) findViewById(R.id.header_num);
		
		leftTextZone=findViewById(R.id.left_text_zone);
		leftNumText=(TextView) findViewById(R.id.left_num);
		leftHotelNameText=(TextView) findViewById(R.id.left_hotel_name);
		
		rightTextZone=findViewById(R.id.right_text_zone);
		rightNumText=(TextView) findViewById(R.id.right_num);
		rightHotelNameText=(TextView) findViewById(R.id.right_hotel_name);
		
		parentView=findViewById(R.id.center_zone);
		ringView=(RingView) findViewById(R.id.ring);
		ringView.setRadius(3.75f);
		ringView.setRingWidth(lineWidth);
		
		numText=(TextView) findViewById(R.id.num);
		// Kept hidden until endStutus runs or a grow animation ends.
		numText.setVisibility(View.INVISIBLE);
		imageRing=(DragableImageView) findViewById(R.id.image_ring);
		imageRing.setVisibility(View.GONE);
		// bigRingScales is still 0 here, so dip2px returns (int)(0+0.5)=0 until a mode method
		// resets the size.
		imageRing.setSize(dip2px(context, bigRingScales));
	}
	
	
	public void setHeaderInvisible()
	{
		headerText.setVisibility(View.GONE);
	}
	
	public void setHeaderNumText(String num)
	{
		headerText.setVisibility(View.VISIBLE);
		headerNumText.setText(num);
	}
	public void setCenterNumText(String num)
	{
		numText.setText(num);
	}
	public void setZoneText(boolean isLeftZone,int position,String HotelName)
	{
		if(isLeftZone)
		{
			
			// Addition runs left to right before the string join, so position 0 shows "1", not
			// "01".
			leftNumText.setText(position+1+"");
			leftHotelNameText.setText(HotelName);
		}
		else
		{
			rightNumText.setText(position+1+"");
			rightHotelNameText.setText(HotelName);
		}
	}
	
	public void setZoneTextInVisible()
	{
		leftTextZone.setVisibility(View.INVISIBLE);
		rightTextZone.setVisibility(View.INVISIBLE);
		numText.setVisibility(View.GONE);
	}
	
	
	/**
	 * The view is set up for the user's own hotel: header and footer shown, side zones hidden,
	 * orange 29sp number, and false passed to setDragable. The radius is stored, and layoutHeight
	 * becomes twice it.
	 */
	public  void setMyHotelMode(float bigAnimRadius)
	{
		headerText.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		
		
		numText.setVisibility(View.GONE);
		leftTextZone.setVisibility(View.INVISIBLE);
		rightTextZone.setVisibility(View.INVISIBLE);
		imageRing.setImageDrawable(getResources().getDrawable(R.drawable.bms_competing_my_hotel_ring));
		imageRing.setSize(dip2px(context, bigAnimRadius));
		imageRing.setDragable(false);
		
		this.bigRingScales=bigAnimRadius;
		layoutHeight=bigAnimRadius*2;
		
		numText.setTextColor(getResources().getColor(R.color.bms_light_orange));
		numText.setTextSize(29);
	}
	
	/**
	 * The view is set up for a competitor: blue 17sp number, true passed to setDragable, and only
	 * the zone on the chosen side shown.
	 */
	public  void setOtherHotelMode(float bigAnimRadius,boolean isLeft)
	{
		headerText.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		
		this.bigRingScales=bigAnimRadius;
		layoutHeight=bigAnimRadius*2;
		imageRing.setImageDrawable(getResources().getDrawable(R.drawable.bms_competing_other_hotel_ring2));
		imageRing.setSize(dip2px(context, bigAnimRadius));
		imageRing.setDragable(true);
		numText.setTextColor(getResources().getColor(R.color.bms_light_blue));
		numText.setTextSize(17);
		if(isLeft)
		{
			leftTextZone.setVisibility(View.VISIBLE);
			rightTextZone.setVisibility(View.INVISIBLE);
		}
		else
		{
			leftTextZone.setVisibility(View.INVISIBLE);
			rightTextZone.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	/**
	 * Returns to the compact state: small ring radius, number and image hidden, and all boxes at
	 * 75dp.
	 */
	public void resetStatus()
	{
		ringView.setRadius(smallRingScale);
		ringView.setRingWidth(lineWidth);
		numText.setVisibility(View.GONE);
		imageRing.setVisibility(View.GONE);
		resetLayout();
	}
	
	/**
	 * Shows the expanded state at once with no animation. The ring takes the big radius, the image
	 * is shown, and the number text is set.
	 */
	public void endStutus(String num)
	{
		ringView.setRadius(bigRingScales);
		ringView.setRingWidth(lineWidth);
		imageRing.setVisibility(View.VISIBLE);
		numText.setVisibility(View.VISIBLE);
		endLayout(bigRingScales);
		setCenterNumText(num);
	}
	
	
	/**
	 * The parent, ring and image are each given a centred 75dp square. imageRing and numText share
	 * the same LayoutParams object.
	 */
	private void resetLayout()
	{
		oriLayoutHeight=75;
		
		LinearLayout.LayoutParams llLayout = new LinearLayout.LayoutParams(dip2px(context, oriLayoutHeight),dip2px(context, oriLayoutHeight));
		parentView.setLayoutParams(llLayout);
		
		RelativeLayout.LayoutParams rlLayout=new RelativeLayout.LayoutParams(dip2px(context, oriLayoutHeight), dip2px(context, oriLayoutHeight));
		rlLayout.addRule(RelativeLayout.CENTER_IN_PARENT);		
		ringView.setLayoutParams(rlLayout);
		
		RelativeLayout.LayoutParams rlLayout1=new RelativeLayout.LayoutParams(dip2px(context, oriLayoutHeight), dip2px(context, oriLayoutHeight));
		rlLayout1.addRule(RelativeLayout.CENTER_IN_PARENT);		
		imageRing.setLayoutParams(rlLayout1);
		numText.setLayoutParams(rlLayout1);
		
	}
	
	
	/**
	 * The parent and ring become 150dp, and the image becomes twice bigRadius, so a radius of 60
	 * gives 120dp. numText keeps whatever params it last had.
	 */
	private void endLayout(float bigRadius)
	{
		layoutHeight=bigRadius*2;
		
		oriLayoutHeight=75;
		
		LinearLayout.LayoutParams llLayout = new LinearLayout.LayoutParams(dip2px(context, oriLayoutHeight*2),dip2px(context, oriLayoutHeight*2));
		parentView.setLayoutParams(llLayout);
		
		RelativeLayout.LayoutParams rlLayout=new RelativeLayout.LayoutParams(dip2px(context, oriLayoutHeight*2), dip2px(context, oriLayoutHeight*2));
		rlLayout.addRule(RelativeLayout.CENTER_IN_PARENT);		
		ringView.setLayoutParams(rlLayout);
		
		
		RelativeLayout.LayoutParams rlLayout1=new RelativeLayout.LayoutParams(dip2px(context, layoutHeight), dip2px(context, layoutHeight));
		rlLayout1.addRule(RelativeLayout.CENTER_IN_PARENT);		
		imageRing.setLayoutParams(rlLayout1);
		
	}
	
	/**
	 * Animates RingView's radius property over 300 ms. Comparing the two values picks the
	 * direction: growing uses scaleBigger and shrinking uses scaleSmaller. layoutHeight becomes
	 * twice the larger value, so 3.75 and 60 give 120.
	 */
	public void scaleAnimRun(final float startValue,final float endValue)
	{		
		layoutHeight=Math.max(startValue,endValue)*2;
	    ObjectAnimator anim = ObjectAnimator.ofFloat(ringView, "radius", startValue,endValue).setDuration(300);
	    anim.start();
	    anim.setInterpolator(new OvershootInterpolator());
	    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	        @Override
	        public void onAnimationUpdate(ValueAnimator animation) {
	        	// Redraws the ring each frame so the new radius is painted.
	        	ringView.invalidate();
	        	if(startValue<endValue)
	        	{
	        		scaleBigger(animation, startValue, endValue);
	        	}
	        	else
	        	{
	        		scaleSmaller(animation, startValue, endValue);
	        	}
	       
	              
	        }
	    });
	    anim.addListener(new Animator.AnimatorListener()
		{
			
			@Override
			public void onAnimationStart(Animator arg0)
			{
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0)
			{
				
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0)
			{
				// The number appears only after a grow, and a shrink leaves its visibility
				// unchanged.
				if(startValue<endValue)
				{
					numText.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void onAnimationCancel(Animator arg0)
			{
				
			}
		});
	    
	}
	
	/**
	 * The fraction f = (curr-start)/(end-start) runs from 0 to 1. The box is (1+f) × 75dp, so 75
	 * to 150dp. The image is f × layoutHeight. Example: f=0.5 gives a 112.5dp box. The image
	 * appears once f passes 0.2, with alpha f × 255, opaque from f=1 on.
	 */
	@SuppressLint("NewApi")
	private void scaleBigger(ValueAnimator animation,final float  startValue,float endValue)
	{
		float curr = (Float) animation.getAnimatedValue();
	       
		LinearLayout.LayoutParams llLayout = new LinearLayout.LayoutParams(dip2px(context, (1+(curr-startValue)/(endValue-startValue))*oriLayoutHeight),dip2px(context, (1+(curr-startValue)/(endValue-startValue))*oriLayoutHeight));
		parentView.setLayoutParams(llLayout);

		 RelativeLayout.LayoutParams rlLayout=new RelativeLayout.LayoutParams(dip2px(context, (1+(curr-startValue)/(endValue-startValue))*oriLayoutHeight), dip2px(context, (1+(curr-startValue)/(endValue-startValue))*oriLayoutHeight));
	       rlLayout.addRule(RelativeLayout.CENTER_IN_PARENT);		
	       ringView.setLayoutParams(rlLayout);

		       
	       RelativeLayout.LayoutParams rlLayout1=new RelativeLayout.LayoutParams(dip2px(context, layoutHeight*(curr-startValue)/(endValue-startValue)), dip2px(context, layoutHeight*(curr-startValue)/(endValue-startValue)));
	       rlLayout1.addRule(RelativeLayout.CENTER_IN_PARENT);		
	       imageRing.setLayoutParams(rlLayout1);
	       // numText takes the image's params, so the number stays centred at the same size.
	       numText.setLayoutParams(rlLayout1);
	       
	       parentView.requestLayout();
	       ringView.requestLayout();
	       imageRing.requestLayout();
	       if((curr-startValue)/(endValue-startValue)>0.2)
	       {
	    	   	   imageRing.setVisibility(View.VISIBLE);
	    	   	   imageRing.setImageAlpha(Math.min(255, (int)(255*(curr-startValue)/(endValue-startValue))));
	       }
	}
	
	/**
	 * Mirrors scaleBigger with f=(curr-start)/(end-start) running from 0 to 1 as the radius falls.
	 * The box is (2−f)×75dp, shrinking from 150 to 75, and the image is layoutHeight×(1−f),
	 * shrinking toward 0. For example, f=0.5 gives a 112.5dp box and a half-size image. The
	 * image's visibility and alpha are left unchanged.
	 */
	private void scaleSmaller(ValueAnimator animation,final float  startValue,float endValue)
	{
		 float curr = (Float) animation.getAnimatedValue();
	       
			LinearLayout.LayoutParams llLayout = new LinearLayout.LayoutParams(dip2px(context, (2-(curr-startValue)/(endValue-startValue))*oriLayoutHeight),dip2px(context, (2-(curr-startValue)/(endValue-startValue))*oriLayoutHeight));
			parentView.setLayoutParams(llLayout);

			 RelativeLayout.LayoutParams rlLayout=new RelativeLayout.LayoutParams(dip2px(context, (2-(curr-startValue)/(endValue-startValue))*oriLayoutHeight), dip2px(context, (2-(curr-startValue)/(endValue-startValue))*oriLayoutHeight));
		       rlLayout.addRule(RelativeLayout.CENTER_IN_PARENT);		
		       ringView.setLayoutParams(rlLayout);

			       
		       RelativeLayout.LayoutParams rlLayout1=new RelativeLayout.LayoutParams(dip2px(context, layoutHeight*(1-(curr-startValue)/(endValue-startValue))), dip2px(context, layoutHeight*(1-(curr-startValue)/(endValue-startValue))));
		       rlLayout1.addRule(RelativeLayout.CENTER_IN_PARENT);		
		       imageRing.setLayoutParams(rlLayout1);
		       
		       parentView.requestLayout();
		       ringView.requestLayout();
		       imageRing.requestLayout();
	}
	
	 /**
	  * Scales dp by screen density and rounds half up through the +0.5 before truncation. For
	  * example, 75dp at density 1.5 gives 112.5+0.5=113 px.
	  */
	 public static int dip2px(Context context, float dpValue) {  
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        return (int) (dpValue * scale + 0.5f);  
	    }  
}
