/*
 * Lets the user pick an image with the system picker, reads a QR code from it off the main thread,
 * and passes the text on to the login confirmation. buttonRightOnClick starts the picker under
 * REQUEST_PICK_IMAGE. onActivityResult accepts only that result and starts a worker thread. The
 * thread runs loadBitmap, a downsampled two-pass read, and then decodeBitmap, a ZXing read with
 * two binarizers. runOnUiThread returns the text to handleDecode on the UI thread. The two network
 * callbacks are empty, since nothing here starts a request.
 */
package com.velralio.merchant.funtion.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.login.ui.BMSScanCodeLoginActivity;
import com.velralio.merchant.net.UIData;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR-code scanner of the scan-to-log-in job (route "scan", the home screen's scan entrance, and
 * the "scan again" button of BMSScanCodeLoginActivity). It shows the scan frame; a code is read
 * from a picture chosen with the title's right button (the camera preview is not part of this
 * build). The text of a code is the login's uuid: it goes to BMSScanCodeLoginActivity as extra
 * "uuid", and the scanner closes.
 */
public class CaptureActivity extends BaseVolleyActivity {

    /**
     * Request code that onActivityResult matches. Results that carry any other code are ignored.
     */
    public static final int REQUEST_PICK_IMAGE = 100;

    /** pictures are read at most this many pixels on a side before decoding */
    private static final int MAX_DECODE_SIDE = 1024;

    /**
     * Sets the layout, the title and the label of the title's right button, whose click
     * buttonRightOnClick handles.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bms_capture);
        baseSetTitleText(R.string.bms_capture_title);
        baseSetButtonRightText(R.string.bms_capture_album);
    }

    /** the title's right button: choose a picture that holds the code */
    @Override
    public boolean buttonRightOnClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // startActivityForResult throws when no installed app handles ACTION_GET_CONTENT for
        // images. The catch turns that into a toast instead of a crash.
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            baseShowToast(R.string.bms_capture_no_album);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, cancelled picks and results without a Uri are dropped
        // silently, with no message.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        // Reading and scanning a full picture can take long enough to stall the UI, so both run on
        // a separate named thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(uri);
                // A picture that could not be read gives null text without any decode attempt.
                // handleDecode reports that as "no code", the same as a picture with no code in
                // it.
                final String text = bitmap == null ? null : decodeBitmap(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may leave while the thread runs. Without this check, a late
                        // result would start the login screen from an activity that is closing.
                        if (!isFinishing()) {
                            handleDecode(text);
                        }
                    }
                });
            }
        }, "CaptureDecode").start();
    }

    /**
     * Takes the text of a scanned code: an empty one tells the user no code was found and keeps
     * the scanner open; any other opens the login confirmation with it as "uuid".
     */
    public void handleDecode(String text) {
        if (TextUtils.isEmpty(text)) {
            baseShowToast(R.string.bms_capture_no_code);
            return;
        }
        Bundle bundle = new Bundle();
        // Surrounding whitespace is removed, so a code with a trailing newline still yields a
        // clean uuid.
        bundle.putString("uuid", text.trim());
        baseStartActivity(BMSScanCodeLoginActivity.class, bundle);
        // Closing the scanner removes it from the back stack once the uuid has been handed on.
        finish();
    }

    /**
     * The text of the QR code in the picture, or null when it holds none that can be read.
     */
    public static String decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The buffer holds width*height ints. For a bitmap from loadBitmap that is at most
        // 1024*1024 entries, about 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER makes the reader search longer. CHARACTER_SET makes it read byte-mode content
        // as UTF-8 rather than guess the encoding.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        QRCodeReader reader = new QRCodeReader();
        try {
            // HybridBinarizer, which uses local thresholds, is tried first. If any exception
            // occurs, the reader is reset and the same pixels are tried with
            // GlobalHistogramBinarizer, which uses one global threshold. A second failure of any
            // kind gives null.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception first) {
            reader.reset();
            try {
                Result result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
                return result.getText();
            } catch (Exception second) {
                return null;
            }
        }
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixel memory is used. It consumes
            // the stream, so the stream is opened again for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // The sample doubles until both sides fit within MAX_DECODE_SIDE. For example,
            // 3000x4000 is 1500x2000 at 2 and 750x1000 at 4, so the sample is 4. If the bounds
            // could not be read, the sizes are -1 and the sample stays 1.
            int sample = 1;
            while (options.outWidth / sample > MAX_DECODE_SIDE || options.outHeight / sample > MAX_DECODE_SIDE) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off for the second pass and only
            // inSampleSize applies.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty: this screen sends no requests, so neither callback has work.
     */
    @Override
    public void onConnectFinish(UIData uiData) {
    }

    @Override
    public void onConnectError(UIData uiData) {
    }
}
