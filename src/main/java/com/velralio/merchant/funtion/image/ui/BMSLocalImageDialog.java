/*
 * Shows one local image file in a dialog styled transparent_dialog. The layout is inflated and the
 * picture loaded in onCreate, which Dialog runs on the first show, so callers must show the dialog
 * before looking up iv_full_screen, as BMSImageUploadActivity does. An empty path leaves the image
 * view blank.
 */
package com.velralio.merchant.funtion.image.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velralio.baseframe.xutils.BitmapUtils;
import com.velralio.merchant.R;
import com.velralio.merchant.utils.BMSUtils;

public class BMSLocalImageDialog extends Dialog {
    String filePath = "";
    Context context;

    public BMSLocalImageDialog(Context context, String filePath) {
        super(context, R.style.transparent_dialog);
        this.filePath = filePath;
        this.context = context;
    }

    private ImageView iv_full_screen;
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bms_local_image_dialog);
        iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
        width = BMSUtils.getWidth(context);

        // The view is at least the full screen width, and the bitmap is decoded no larger than
        // width by width.
        iv_full_screen.setMinimumWidth(width);
        if (!TextUtils.isEmpty(filePath)) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultBitmapMaxSize(width, width);
            bitmapUtils.display(iv_full_screen, filePath);
        }

    }
}
