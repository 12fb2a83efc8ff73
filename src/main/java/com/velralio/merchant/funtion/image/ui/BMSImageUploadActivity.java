/*
 * Lets a merchant upload one local hotel image whose path arrives in the image_ori_url extra;
 * initData rejects a missing file, one over 5 MB, or one with a side under 1024 px, and otherwise
 * previews it. The user picks an image type (and, for type 8, rooms) through
 * BMSRoomTypeSelectActivity, enters a name and ticks the agreement, after which the right title
 * button sends the file as Base64 with those fields. The button is enabled only while
 * flag_canUpload and the agreement are both true, and the uploading flag steers back-button and
 * repeat-tap handling.
 */
package com.velralio.merchant.funtion.image.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.xutils.BitmapUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.ui.BMSWebViewActivity;
import com.velralio.merchant.funtion.image.api.ImageApiManager;
import com.velralio.merchant.funtion.image.api.ImageApiParams;
import com.velralio.merchant.funtion.image.model.HotelSearchResultDto;
import com.velralio.merchant.funtion.image.model.UploadImgBean;
import com.velralio.merchant.funtion.image.utils.ImgToBase64;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.FileUtils;
import com.velralio.merchant.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

public class BMSImageUploadActivity extends BaseVolleyActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the type and room picker; onActivityResult reads the result only when this
     * code matches.
     */
    public static final int ROOM_TYPE_CODE = 20;
    TextView tv_issue_agree;
    TextView tv_legal_file;
    CheckBox cb_issue_agree;
    TextView tv_type_key;
    EditText et_image_name;
    ImageView iv_hotel;
    TextView tv_type_value;
    Button bt_right;
    String userName = "";
    String hotelId = "";
    String hotelName = "";
    /**
     * Comma-separated ids of the checked rooms, kept only when the chosen image type is 8 and
     * cleared otherwise.
     */
    String roomIds = "";
    /**
     * Id of the last checked entry in the picker's leftList; it is sent with the upload and passed
     * back to the picker.
     */
    String imageTypeId = "";
    String imageNameCn = "";
    private Dialog stopUploadDialog;
    private boolean uploading = false;
    private boolean flag_canUpload = false;
    private String filePath = "";
    private int width;
    private ImageView iv_full_screen;

    private boolean isLegalAgree = false;

    @Override
    protected void initContentView() {
        // Order matters: initView must run before initData, because initData reads width and
        // disables bt_right.
        setContentView(R.layout.activity_bms_image_upload);
        userName = BMSUtils.getUserName();
        hotelId = BMSUtils.getCurrentMHotelID();
        hotelName = BMSUtils.getCurrentHotelName();
        initView();
        initData();
        baseSetTitleText(R.string.bms_image_upload_title);
        baseSetButtonRightText(R.string.bms_image_upload_rightbtn_upload);

    }

    private void initView() {
        tv_type_key = (TextView) findViewById(R.id.tv_type_key);
        et_image_name = (EditText) findViewById(R.id.et_image_name);
        iv_hotel = (ImageView) findViewById(R.id.iv_hotel);
        tv_type_value = (TextView) findViewById(R.id.tv_type_value);
        tv_issue_agree = (TextView) findViewById(R.id.issue_agree);
        cb_issue_agree = (CheckBox) findViewById(R.id.check_box);
        tv_legal_file = (TextView) findViewById(R.id.legal_file);
        bt_right = (Button) findViewById(R.id.btn_right);

        // Integer division happens before the multiplication, so a 1080 px screen gives 360 * 2 =
        // 720 and a 1000 px screen gives 333 * 2 = 666.
        width = BMSUtils.getWidth(this) / 3 * 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        iv_hotel.setLayoutParams(params);

        tv_issue_agree.setOnClickListener(this);
        cb_issue_agree.setOnCheckedChangeListener(this);
        tv_legal_file.setOnClickListener(this);
    }

    private void initData() {
        // A size of -1 is handled below as a missing file. The log shows whole kilobytes, so
        // 3,500,000 bytes prints 3417KB.
        filePath = getIntent().getStringExtra("image_ori_url");
        long size = FileUtils.getFileSize(filePath);
        Log.e("KK", "图片大小:" + size / 1024 + "KB");
        if (size == -1) {
            tipDialog("文件不存在：", "图片文件不存在，\n请重新选图。");
        } else if (size > 5242880) {//图片文件不能大于5M
            tipDialog("图片大小不合规：", "图片不得大于5M，\n请重新选图。");
        } else {
            flag_canUpload = true;
            float[] arr = FileUtils.getImageWidthAndHeight(filePath);
            // Either side under 1024 fails, so 3000 x 900 is rejected while 1024 x 1024 passes.
            if (arr[0] < 1024 || arr[1] < 1024) {
                flag_canUpload = false;
                tipDialog("图片大小不合规：", "图片最短边不得小于1024像素，\n请重新选图。");
            }
        }

        // The preview loads for any existing file, even one that failed the size or dimension
        // check and has a tip dialog open.
        if (!TextUtils.isEmpty(filePath) && FileUtils.getFileSize(filePath) != -1) {
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.configDefaultBitmapMaxSize(width, width);
            bitmapUtils.display(iv_hotel, filePath);
        }

        // Upload stays disabled until the file passed every check and the agreement is ticked.
        // Ticking later enables the button through updateAgreeIssue only if flag_canUpload is set.
        if (!flag_canUpload || !isLegalAgree) {
            bt_right.setTextColor(getResources().getColor(R.color.light_gray));
            bt_right.setEnabled(false);
        }

    }


    /**
     * Asks before leaving mid-upload. Choosing to stop only clears uploading, so the next back
     * press finishes the screen; the other button just closes the dialog.
     */
    private void stopUploadDialog() {
        if (stopUploadDialog == null) {
            stopUploadDialog = new AlertDialog.Builder(this).setMessage("返回将终止图片上传")
                    .setPositiveButton("终止上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploading = false;
                        }
                    }).setNegativeButton("继续上传", null).create();
        }
        stopUploadDialog.show();
    }

    private void uploadSuccessDialog() {
        Dialog dialog = new AlertDialog.Builder(this).setTitle("上传成功!")
                .setMessage("图片正在审核,请2日后查看.\n请勿重复上传.").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        BMSImageUploadActivity.this.finish();
                    }
                }).create();
        dialog.show();
    }

    /**
     * The retry button calls hotelImageUpload directly, so the type, name and uploading checks in
     * buttonRightOnClick are not repeated.
     */
    private void uploadFailDialog() {
        Dialog dialog = new AlertDialog.Builder(this).setTitle("上传失败!")
                .setMessage("是否重新上传?").setPositiveButton("返回", null)
                .setNegativeButton("重新上传", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hotelImageUpload();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Used for files that fail the checks in initData; its only button finishes the screen so
     * another image can be chosen.
     */
    private void tipDialog(String title, String message) {
        Dialog dialog = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message).setPositiveButton("知道了,重新选图", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        BMSImageUploadActivity.this.finish();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public boolean buttonLeftOnClick() {
        if (uploading) {
            stopUploadDialog();
            return true;
        } else {

            finish();
            return true;
        }
    }

    @Override
    public boolean buttonRightOnClick() {
        if (TextUtils.isEmpty(tv_type_value.getText().toString())) {
            baseShowToast("请先选择图片类型");
        } else if (TextUtils.isEmpty(et_image_name.getText().toString())) {
            baseShowToast("请输入图片名称");
        } else if (uploading) {
            baseShowToast("已在上传中,请耐心等待...");
        } else {
            hotelImageUpload();
        }
        return false;
    }


    /**
     * Reads the Chinese name from the field on each call, so a retry uses the current text. Tag
     * type 1 and source 2 are fixed, and the English name is empty.
     */
    private void hotelImageUpload() {
        imageNameCn = et_image_name.getText().toString();
        String tagType = "1";
        String imageNameEn = "";
        String imageSource = "2";

        LogUtils.e("filePath", filePath);
        String BitMapBase64 = null;
        try {
            // If encoding throws IOException, the stack trace is printed and a null Base64 string
            // is still passed to the request builder.
            BitMapBase64 = ImgToBase64.imgToBase64(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        JSONObject request = ImageApiParams.uploadImgAndBindHotelBase64(tagType, imageNameEn, imageSource, roomIds, imageTypeId, imageNameCn, BitMapBase64);
        requestHttp(request, ImageApiManager.uploadImgAndBindHotelBase64, StringResponse.class, this, true);
        uploading = true;
    }

    @Override
    public void onConnectError(UIData uiData) {
        uploading = false;
        uploadFailDialog();
    }

    /**
     * Keeps the checkbox and the button in step. setChecked fires onCheckedChanged when the state
     * changes, which calls back here with the same value; the nested setChecked is then a no-op,
     * so the recursion stops after one round.
     */
    private void updateAgreeIssue(boolean isLegalAgree) {
        if (isLegalAgree) {
            cb_issue_agree.setChecked(true);
            // Agreement alone is not enough: the button stays grey and disabled unless the file
            // also passed initData.
            bt_right.setTextColor(getResources().getColor(flag_canUpload ? R.color.bms_tab_pressed : R.color.light_gray));
            bt_right.setEnabled(flag_canUpload);
        } else {
            cb_issue_agree.setChecked(false);
            bt_right.setTextColor(getResources().getColor(R.color.light_gray));
            bt_right.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bl = null;
        switch (v.getId()) {
            case R.id.issue_agree:
                isLegalAgree = !isLegalAgree;
                updateAgreeIssue(isLegalAgree);

                break;
            case R.id.legal_file:
                bl = new Bundle();
                bl.putString("title", getString(R.string.bms_image_agree_title));
                bl.putString("url", "file:///android_asset/image_upload_agree_protocol.html");
                baseStartActivity(BMSWebViewActivity.class, bl);
                break;

            case R.id.ll_type:
                Intent intent_roomtype = new Intent(this,BMSRoomTypeSelectActivity.class);
                intent_roomtype.putExtra("imageTypeId",imageTypeId);
                intent_roomtype.putExtra("roomIds",roomIds);
                startActivityForResult(intent_roomtype,ROOM_TYPE_CODE);
                break;

            case R.id.iv_hotel:

                final BMSLocalImageDialog mLocalImageDialog = new BMSLocalImageDialog(this, filePath);
                // show() comes before findViewById because the dialog inflates its layout in
                // onCreate, which runs on the first show. Tapping the full-screen image closes the
                // dialog.
                mLocalImageDialog.show();
                iv_full_screen = (ImageView) mLocalImageDialog.findViewById(R.id.iv_full_screen);
                iv_full_screen.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mLocalImageDialog.dismiss();
                    }
                });
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ROOM_TYPE_CODE && resultCode == Activity.RESULT_OK) {
            // rightList holds rooms and leftList holds image types. If either list is empty, the
            // earlier selection stays unchanged.
            ArrayList<HotelSearchResultDto> roomList = (ArrayList<HotelSearchResultDto>) data.getSerializableExtra("rightList");
            ArrayList<HotelSearchResultDto> typeList = (ArrayList<HotelSearchResultDto>) data.getSerializableExtra("leftList");
            if(roomList.isEmpty() || typeList.isEmpty())return;

            for(int i=0;i<typeList.size();i++){
                if(typeList.get(i).isChecked()){
                    imageTypeId = typeList.get(i).getMhotelID();
                }
            }

            String typeValue = "";
            //多选房型
            roomIds = "";
            // Checked rooms named A and B with ids 11 and 12 give typeValue A、B、 and roomIds
            // 11,12, before the trailing separators are cut.
            for (int i = 0; i < roomList.size(); i++) {
                if (roomList.get(i).isChecked()) {
                    typeValue += roomList.get(i).getHotelName() + "、";
                    roomIds += roomList.get(i).getMhotelID() + ",";
                }
            }
            // Drops the trailing separator. If no room is checked, typeValue stays empty.
            if (typeValue.length() > 0) {
                typeValue = typeValue.substring(0, typeValue.length() - 1);
            }
            tv_type_value.setText(typeValue);
            // For type 8 the trailing comma is cut, giving 11,12. Any other type clears roomIds,
            // so no rooms are sent.
            if("8".equalsIgnoreCase(imageTypeId)){//客房类型
                tv_type_key.setText("客        房: ");
                if (roomIds.length() > 0) {
                    roomIds = roomIds.substring(0, roomIds.length()-1);
                }
            }else{
                tv_type_key.setText("图片类型: ");
                roomIds = "";
            }



        } else {
            Log.e("kk", "未选择图片类型");
        }
    }

    /**
     * When the caller reports no edit, this behaves exactly like the back button, including the
     * stop dialog during an upload.
     */
    public void onDismiss(boolean hasEdit) {

        if (!hasEdit) {
            buttonLeftOnClick();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView.getId() == R.id.check_box) {
            updateAgreeIssue(isChecked);
            isLegalAgree = isChecked;
        }
    }

    @Override
    public void onConnectFinish(UIData uiData) {

        // Any finished request ends the upload state and discards the stop dialog, closing it
        // first if it is still open, so a later back press builds a fresh one.
        uploading = false;
        if (stopUploadDialog != null) {
            if (stopUploadDialog.isShowing()) {
                stopUploadDialog.dismiss();
            }
            stopUploadDialog = null;
        }
        if (uiData.getCommandType().equals(ImageApiManager.uploadImgAndBindHotelBase64)) {

            // The response text is mapped onto UploadImgBean, and only retcode 0 counts as
            // success.
            UploadImgBean bean = JSONObject.parseObject(uiData.getResponseObj().toString(), UploadImgBean.class);
            if (bean.getRetcode() == 0) {
                uploadSuccessDialog();
            } else {
                uploadFailDialog();
            }

        } else {
            uploadFailDialog();
        }

    }

    @Override
    public void onTaskTimeoutMessage(ElongRequest uiData) {
        // Dismisses progress only for requests started with a dialog; baseDismissProgress is
        // declared below with an empty body.
        if (uiData.isShowDialog()) {
            baseDismissProgress();
        }

    }

    protected void baseDismissProgress() {
    }
}
