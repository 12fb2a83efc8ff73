/*
 * Shows one local image file in a transparent dialog, sized to the screen width. onCreate reads
 * the width from BMSUtils, sets it as the image view's minimum width, and caps the decoded bitmap
 * at a square of that size. An empty path leaves the image view blank.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velralio.baseframe.xutils.BitmapUtils;
import com.velralio.merchant.R;
import com.velralio.merchant.utils.BMSUtils;

@SuppressLint("Instantiatable")
public class BMSLocalImageDialog extends Dialog {


	String filePath = "";
	private ImageView iv_full_screen;
	private int width;
	Context context;

	public BMSLocalImageDialog(Context context,String filePath) {
		super(context,R.style.transparent_dialog);
		this.filePath = filePath;
		this.context = context;
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_bms_local_image_dialog);
		iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
		// The screen width is used both as the view's minimum width and as both bounds of the
		// decode.
		width = BMSUtils.getWidth(context);
		iv_full_screen.setMinimumWidth(width);
		if (!TextUtils.isEmpty(filePath)) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultBitmapMaxSize(width, width);
			bitmapUtils.display(iv_full_screen, filePath);
		}
	}
}
