/*
 * A LinearLayout that, after measuring, raises its own height to one third of the screen height
 * when it measured smaller, and also makes its width match the parent.
 */
package com.velralio.merchant.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class MinHeightLinearLayout extends LinearLayout {
	Activity mActivity;
	public MinHeightLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, because onMeasure reads the screen size through its
		// WindowManager.
		mActivity = (Activity) context;
		
	};
	
	@SuppressLint("NewApi")
	public MinHeightLinearLayout(Context context, AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		mActivity = (Activity) context;
	};
	
	public MinHeightLinearLayout(Context context){
		super(context);
		mActivity = (Activity) context;
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		DisplayMetrics dm = new DisplayMetrics();  
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screen_height = dm.heightPixels;
		// Integer arithmetic: a 1920 px screen gives a 640 px floor, and a 1000 px screen gives
		// 333. setLayoutParams requests another layout, so the new height applies on the next
		// pass. The parent must supply LinearLayout.LayoutParams for the cast.
		if(getMeasuredHeight() < (screen_height*1/3)){
			LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
			params.height = screen_height*1/3;
			params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			
			setLayoutParams(params);
			
		}
	}

}
