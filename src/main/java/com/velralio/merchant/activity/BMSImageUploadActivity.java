/*
 * Lets a merchant pick a local image, classify and name it, and upload it for the current hotel.
 * onCreate reads the user and hotel fields from BMSUtils, sizes the preview, and loads the image.
 * A very large file is first compressed into a sibling file. The type screen returns, through
 * onActivityResult, the imageTypeId and roomIds that hotelImageUpload sends. The uploading flag,
 * set when a request starts and cleared by either connect callback or by the stop dialog, decides
 * whether Back asks before leaving and whether a second upload is refused.
 */
package com.velralio.merchant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.xutils.BitmapUtils;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.HotelSearchResultDto;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class BMSImageUploadActivity extends BMSActivity implements
		View.OnClickListener {
	private EditText et_image_name;
	private ImageView iv_hotel, iv_full_screen;
	private TextView tv_type_key, tv_type_value;
	/**
	 * True from the moment a request is sent until onConnectFinish, onConnectError or the stop
	 * dialog clears it.
	 */
	private boolean uploading = false;// 是否在上传中
	String userName = "";
	String hotelId = "";
	String hotelName = "";
	public static final int ROOM_TYPE_CODE = 20; // 房型

	/**
	 * Comma-joined ids of the checked rooms, kept only when imageTypeId is "8"; otherwise emptied
	 * in onActivityResult.
	 */
	String roomIds = "";
	String imageTypeId = "";
	String imageNameCn = "";
	private String filePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bms_image_upload);
		userName = BMSUtils.getUserName();
		hotelId = BMSUtils.getBasicHotelInfo().getMhotelID();
		hotelName = BMSUtils.getBasicHotelInfo().getHotelName();
		initView();
		initData();
		baseSetTitleText(R.string.bms_image_upload_title);
		baseSetButtonLeftText(R.string.bms_back);
		baseSetButtonRightText(R.string.bms_image_upload_rightbtn_upload);
	}

	private void initView() {
		et_image_name = (EditText) findViewById(R.id.et_image_name);
		iv_hotel = (ImageView) findViewById(R.id.iv_hotel);
		tv_type_key = (TextView) findViewById(R.id.tv_type_key);
		tv_type_value = (TextView) findViewById(R.id.tv_type_value);
		// Integer division runs first, so a 1080-pixel screen gives 360 * 2 = 720; the preview is
		// a square of two thirds of the screen width.
		width = BMSUtils.getWidth(BMSImageUploadActivity.this) / 3 * 2;
		iv_hotel.setLayoutParams(new LinearLayout.LayoutParams(width, width));

	}

	/**
	 * Must run after initView, because width is read here to cap the decoded bitmap size.
	 */
	private void initData() {
		filePath = getIntent().getStringExtra("image_ori_url");
		// A result of -1 is treated as a missing file; only the toast is shown, and the display
		// check below skips it again.
		long length = FileUtils.getFileSize(filePath);
		if (length == -1) {
			baseShowToast("文件不存在");
		} else if (length > 5 * 1024 * 1024) {
			String filePathOri = filePath;
			filePath = FileUtils.getFolderName(filePathOri) + File.separator
					+ FileUtils.getFileNameWithoutExtension(filePathOri)
					+ "_compress." + FileUtils.getFileExtension(filePathOri);
			FileUtils.compressBitmap(filePathOri, filePath, 800F);
		}
		if (!TextUtils.isEmpty(filePath)) {
			// Checked again because after compression filePath names the new file, which is only
			// shown if it now exists.
			if (FileUtils.getFileSize(filePath) != -1) {
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.configDefaultBitmapMaxSize(width, width);
				bitmapUtils.display(iv_hotel, filePath);
			}
		}

	}

	private int width;

	private Dialog stopUploadDialog;

	private void stopUploadDialog() {
		// Built once and reused; onConnectFinish nulls it so the next upload builds a fresh one.
		if (stopUploadDialog == null) {
			stopUploadDialog = new AlertDialog.Builder(this)
					.setMessage("返回将终止图片上传")
					.setPositiveButton("终止上传",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// Detaches this activity from pending callbacks before
									// shutting the HTTP manager down, then clears the flag so Back
									// will finish directly.
									HttpManager
											.removeForeCallBack(BMSImageUploadActivity.this);
									HttpManager.shutDown();
									uploading = false;
								}
							}).setNegativeButton("继续上传", null).create();
		}
		stopUploadDialog.show();
	}

	private void uploadSuccessDialog() {
		Dialog uploadSucc = new AlertDialog.Builder(this)
				.setTitle("上传成功!")
				.setMessage("图片正在审核,请2日后查看.\n请勿重复上传.")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create();
		uploadSucc.show();
	}

	private void uploadFailDialog() {
		Dialog uploadFail = new AlertDialog.Builder(BMSImageUploadActivity.this)
				.setTitle("上传失败!")
				.setMessage("是否重新上传?")
				.setPositiveButton("返回", null)
				.setNegativeButton("重新上传",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Retries with the current name, type and file without repeating
								// the checks in buttonRightOnClick.
								hotelImageUpload();
							}
						}).create();
		uploadFail.show();
	}

	@Override
	public boolean buttonLeftOnClick() {
		// While a request is in flight, Back asks whether to stop it instead of closing the
		// screen.
		if (uploading) {
			stopUploadDialog();
		} else {
			finish();
		}
		return true;
	}

	@Override
	public boolean buttonRightOnClick() {
		// Checks run in order: a type must be chosen, then a name entered, and a second upload is
		// refused while one is pending.
		if (TextUtils.isEmpty(tv_type_value.getText().toString())) {
			baseShowToast("请先选择图片类型");
		} else if (TextUtils.isEmpty(et_image_name.getText().toString())) {
			baseShowToast("请输入图片名称");
		} else if (uploading) {
			baseShowToast("已在上传中,请耐心等待...");
		} else
			hotelImageUpload();
		return false;
	}

	/**
	 * 图片上传接口
	 */
	private void hotelImageUpload() {
		// The name is read at send time, so a retry from the fail dialog picks up any edit made
		// since.
		imageNameCn = et_image_name.getText().toString();
		ConnectFactory.uploadHotelImage("1", "", userName + "_M", "2", hotelId,
				hotelName, roomIds, imageTypeId, imageNameCn, filePath, this);
		// Set after the request is handed off; the callbacks reset it when the request ends.
		uploading = true;
	}

	@Override
	public void onConnectFinish(UIData errorInfo) {
		// Clears the flag and closes any open stop prompt, so the result dialog is not left behind
		// a stale question.
		uploading = false;
		if (stopUploadDialog != null) {
			if (stopUploadDialog.isShowing()) {
				stopUploadDialog.dismiss();
			}
			stopUploadDialog = null;
		}
		// A response code of 0 counts as success; any other code offers a retry.
		if (errorInfo.getResponseCode() == 0) {
			String responseInfo = (String) errorInfo.getResponseObj();
			uploadSuccessDialog();
		} else {
			uploadFailDialog();
		}
	}

	@Override
	public void onConnectError(UIData errorInfo) {
		uploading = false;
		uploadFailDialog();
		super.onConnectError(errorInfo);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_hotel:
			final BMSLocalImageDialog mLocalImageDialog = new BMSLocalImageDialog(
					this, filePath);
			mLocalImageDialog.show();
			// Looked up only after show(), since the dialog builds its layout when first shown;
			// tapping the enlarged image closes it.
			iv_full_screen = (ImageView) mLocalImageDialog
					.findViewById(R.id.iv_full_screen);
			iv_full_screen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLocalImageDialog.dismiss();

				}
			});
			break;
		case R.id.ll_type:
			Intent intent = new Intent(
					BMSImageUploadActivity.this,
					BMSRoomTypeSelectActivity.class);
			// The current selection goes to the type screen, which answers under ROOM_TYPE_CODE.
			intent.putExtra("imageTypeId", imageTypeId);
			intent.putExtra("roomIds", roomIds);
			startActivityForResult(intent, ROOM_TYPE_CODE);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ROOM_TYPE_CODE && resultCode == RESULT_OK) {

			ArrayList<HotelSearchResultDto> rightList = (ArrayList<HotelSearchResultDto>) data
					.getSerializableExtra("rightList");
			ArrayList<HotelSearchResultDto> leftList = (ArrayList<HotelSearchResultDto>) data
					.getSerializableExtra("leftList");
			// If either list comes back empty, the earlier selection is kept unchanged.
			if (rightList.isEmpty() || leftList.isEmpty()) {
				return;
			}
			// If several entries are checked on the left, the last one wins.
			for (int i = 0; i < leftList.size(); i++) {
				if (leftList.get(i).isChecked()) {

					imageTypeId = leftList.get(i).getMhotelID();
				}
			}
			// Checked rooms are joined twice: names with "、" for display and ids with "," for
			// upload, e.g. rooms A (11) and B (12) give "A、B" and "11,12,".
			String showTypeString = "";
			roomIds = "";
			for (int i = 0; i < rightList.size(); i++) {
				if (rightList.get(i).isChecked()) {
					showTypeString = showTypeString + rightList.get(i).getHotelName() + "、";
					roomIds = roomIds + rightList.get(i).getMhotelID() + ",";
				}
			}
			// Drops the trailing "、". If nothing on the right was checked the string stays empty.
			if (showTypeString.length() > 0) {
				showTypeString = showTypeString.substring(0, showTypeString.length() - 1);
			}
			tv_type_value.setText(showTypeString);

			// Only type "8" keeps room ids, with the trailing comma cut ("11,12," becomes
			// "11,12"); for any other type they are cleared.
			if ("8".equalsIgnoreCase(imageTypeId)) {
				tv_type_key.setText("客        房: ");
				if (roomIds.length() > 0) {
					roomIds =roomIds.substring(0, roomIds.length()-1);
				}
			} else {
				roomIds = "";
				tv_type_key.setText("图片类型: ");
			}
		} else {
			Log.e("kk", "未选择图片类型");
		}
	}

	@Override
	public void onDismiss(boolean isDismissBtn) {
		super.onDismiss(isDismissBtn);
		// A dismissal that did not come from the dialog button goes through the same Back logic,
		// so an active upload still asks first.
		if (!isDismissBtn) {
			this.buttonLeftOnClick();
		}

	}

	@Override
	protected void baseDismissProgress() {
		super.baseDismissProgress();
	}

	@Override
	public void initConnect() {

	}
}
