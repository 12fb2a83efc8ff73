/*
 * Runs the second page of a multi-step signing flow. It loads supplier details for the entry
 * picked in step 1, shows contact, hotel and settlement data, and collects an enterprise or
 * personal qualification (name, license or ID number, photo) for upload. init starts the requests,
 * and onConnectFinish routes each response by command type into initData, initQualifications or
 * the upload result. Photos come from the camera or a picker through onActivityResult, are
 * downsampled by compressBitmap and shown as a 400x400 thumbnail. When a qualification already
 * exists, the fields are disabled and filled from the server, and the next button only advances.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.CovenantSettlementsInfo;
import com.velralio.merchant.model.CovenantShotelsInfo;
import com.velralio.merchant.model.CovenantSupplierInfo;
import com.velralio.merchant.model.Qualifications;
import com.velralio.merchant.model.SupplierInfoDetail;
import com.velralio.merchant.utils.BMSUtils;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for its own button clicks and for the two group radio buttons; network results arrive
 * through onConnectFinish and onConnectError.
 */
public class BMSSigningActivityStep2 extends BMSSigningActivitySuperStep implements OnClickListener,
		OnCheckedChangeListener {
	private String TAG = getClass().getSimpleName();

	/**
	 * Replaced by initData on every successful detail load; public and static, so it outlives this
	 * instance.
	 */
	public static CovenantSupplierInfo supplierInfo;

	/**
	 * Only the first hotel of the detail response is kept.
	 */
	public static CovenantShotelsInfo shotels;

	/**
	 * Whole settlement array from the detail response; the settlement click handler sends element
	 * 0 on.
	 */
	public static CovenantSettlementsInfo[] settlements;

	/**
	 * Null until a GETSUPPLIERINFODETAIL request succeeds and reset to null on failure, so
	 * onResume will run init again.
	 */
	private SupplierInfoDetail mSupplierInfoDetail;

	/**
	 * Only requested in the read-only branch of init, so it stays null while the form is editable.
	 */
	private Qualifications mQualifications;

	/**
	 * Set to true after an upload returns retcode 0; nothing in this class sets it back to false.
	 */
	public static boolean isUploadSuccess = false;

	/**
	 * Copied from step 1 in init; onResume forces it to true after a successful upload.
	 */
	private boolean isQualification;

	/**
	 * Full decoded image, from compressBitmap or the server download; submit refuses to upload
	 * while it is null.
	 */
	private Bitmap photoBitmap;
	
	private Bitmap thumbnailUtilsBitmap;

	/**
	 * 0 means company and 1 means personal, set by onCheckedChanged and sent as the qualification
	 * type on upload.
	 */
	private int groupType = 0;

	/**
	 * Path of the chosen image, passed to uploadQualifications; can be null when the media query
	 * finds no file path.
	 */
	private String photoPath = "";

	/**
	 * File the camera app is told to write to, prepared by getPhotoPath before each capture.
	 */
	private String takePhotoPath = "";

	/**
	 * Used both as the dialog item index and as the activity request code, so the dialog items
	 * must stay in camera, photos order.
	 */
	public static final int CAMERA = 0;

	public static final int PHOTO = 1;
	
	/**
	 * Set after a successful upload so the next onResume rebuilds the page in read-only mode.
	 */
	private boolean reStart=false;

	public BMSSigningActivityStep2(BMSSigningActivity mainContext, BMSSigningNextPageCallback nextPageCallback) {
		super(mainContext, nextPageCallback);
		lastStep = 2;
	}

	@Override
	public void init(Object data) {
		// Clears the inherited submit flag so a fresh page can upload again.
		isSubmit=false;
		isQualification=BMSSigningActivityStep1.isQualification;
		// Both the error panel and the step 2 content stay hidden until a response arrives;
		// initData reveals the content.
		mainContext.findViewById(R.id.bms_signing_load_error).setVisibility(View.GONE);
		mainContext.findViewById(R.id.bms_signing_step2).setVisibility(View.GONE);
		// Serializes the first settlement to JSON for the billing screen; it relies on initData
		// having filled settlements already.
		mainContext.findViewById(R.id.bms_signing_step2_settlementinfo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putString("settlements", JSONObject.toJSONString(settlements[0]));
				Log.v(TAG, JSONObject.toJSONString(settlements[0]));
				Intent intent = new Intent(mainContext, BMSBillingInfoActivity.class);
				intent.putExtras(mBundle);
				mainContext.startActivity(intent);
			}
		});

		// All three subtype views start hidden, and initData reveals at most one of them.
		mainContext.findViewById(R.id.subSupplierType_1).setVisibility(View.GONE);
		mainContext.findViewById(R.id.subSupplierType_2).setVisibility(View.GONE);
		mainContext.findViewById(R.id.subSupplierType_3).setVisibility(View.GONE);

		mainContext.findViewById(R.id.step2_next).setOnClickListener(this);

		((RadioButton) mainContext.findViewById(R.id.company_group)).setOnCheckedChangeListener(this);
		((RadioButton) mainContext.findViewById(R.id.personal_group)).setOnCheckedChangeListener(this);

		((ImageView) mainContext.findViewById(R.id.personal_photo)).setImageResource(R.drawable.signing_btn_picture);
		((ImageView) mainContext.findViewById(R.id.company_photo)).setImageResource(R.drawable.signing_btn_picture);

		// Asynchronous; the response comes back through onConnectFinish as GETSUPPLIERINFODETAIL.
		ConnectFactory.getSupplierInfoDetail(BMSSigningActivityStep1.lastSelect, mainContext);
		// Editable only when step 1 found no qualification and no upload has just finished; only
		// this branch shows the photograph buttons and wires their clicks.
		if (!isQualification&&!reStart) {
			mainContext.findViewById(R.id.company_group).setEnabled(true);
			mainContext.findViewById(R.id.company_name).setEnabled(true);
			mainContext.findViewById(R.id.company_license).setEnabled(true);
			mainContext.findViewById(R.id.company_photo).setEnabled(true);
			mainContext.findViewById(R.id.company_photograph).setVisibility(View.VISIBLE);
			
			mainContext.findViewById(R.id.personal_group).setEnabled(true);
			mainContext.findViewById(R.id.personal_name).setEnabled(true);
			mainContext.findViewById(R.id.personal_license).setEnabled(true);
			mainContext.findViewById(R.id.personal_photo).setEnabled(true);
			mainContext.findViewById(R.id.personal_photograph).setVisibility(View.VISIBLE);
			
			mainContext.findViewById(R.id.company_photograph).setOnClickListener(this);
			mainContext.findViewById(R.id.personal_photograph).setOnClickListener(this);
			
		} else {
			// Read-only branch: loads the stored qualification and disables every input so the
			// server values cannot be edited.
			ConnectFactory.getQualifications(mainContext);
			
			mainContext.findViewById(R.id.company_group).setEnabled(false);
			mainContext.findViewById(R.id.company_name).setEnabled(false);
			mainContext.findViewById(R.id.company_license).setEnabled(false);
			mainContext.findViewById(R.id.company_photo).setEnabled(false);
			mainContext.findViewById(R.id.company_photograph).setVisibility(View.GONE);
			
			mainContext.findViewById(R.id.personal_group).setEnabled(false);
			mainContext.findViewById(R.id.personal_name).setEnabled(false);
			mainContext.findViewById(R.id.personal_license).setEnabled(false);
			mainContext.findViewById(R.id.personal_photo).setEnabled(false);
			mainContext.findViewById(R.id.personal_photograph).setVisibility(View.GONE);
			
		}
	}

	/**
	 * After a successful upload mQualifications is still null, so init runs once from the first
	 * check and again from the reStart check; both runs see reStart true and take the read-only
	 * branch. Only then is reStart cleared and isQualification set, so later reloads stay
	 * read-only.
	 */
	@Override
	public void onResume(int lastStep) {
		super.onResume(lastStep);
		if (mSupplierInfoDetail == null || mQualifications == null)
			init(null);
		if(reStart){
			init(null);
			reStart=false;
			isQualification = true;
		}
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Each request type has its own case; any other command type is ignored.
		switch (uiData.getCommandType()) {
		case GETSUPPLIERINFODETAIL:
			if (uiData.getResponseCode() == 0) {
				mSupplierInfoDetail = (SupplierInfoDetail) uiData.getResponseObj();
				initData();
			} else {
				mainContext.baseShowToast(uiData.getReponseMessage());
				// Clearing the model makes the next onResume request it again, and the error panel
				// replaces the page meanwhile.
				mSupplierInfoDetail=null;
				loadFailProcess();
			}
			break;
		case GETQUALIFICATIONS:
			if (uiData.getResponseCode() == 0) {
				mQualifications = (Qualifications) uiData.getResponseObj();
				initQualifications();
			} else {
				mainContext.baseShowToast(uiData.getReponseMessage());
				mQualifications=null;
				loadFailProcess();
			}
			break;
		case UPLOAD_QUALIFICATION:
			if (uiData.getResponseCode() == 0) {
				// A transport success still carries a server retcode in the response object, and
				// only 0 counts as a completed upload.
				int retcode = (Integer) uiData.getResponseObj();
				if (retcode == 0) {
					isUploadSuccess = true;
					// Arms the read-only rebuild for the next onResume before leaving the page.
					reStart=true;
					turnToNextPage();
				} else {
					mainContext.baseShowToast(uiData.getReponseMessage());
				}
			} else {
				mainContext.baseShowToast(uiData.getReponseMessage());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		// Every transport error, whatever the request, shows the same reload panel.
		loadFailProcess();
	}

	/**
	 * Hides all four step containers behind the error view. Tapping it repeats the detail request
	 * and, when a qualification exists, the qualification request, without hiding the panel
	 * itself.
	 */
	private void loadFailProcess() {
		View loadFailBg = mainContext.findViewById(R.id.bms_signing_load_error);
		loadFailBg.setVisibility(View.VISIBLE);
		mainContext.findViewById(R.id.bms_signing_step1).setVisibility(View.GONE);
		mainContext.findViewById(R.id.bms_signing_step2).setVisibility(View.GONE);
		mainContext.findViewById(R.id.bms_signing_step3).setVisibility(View.GONE);
		mainContext.findViewById(R.id.bms_signing_step4).setVisibility(View.GONE);
		((TextView) loadFailBg.findViewById(R.id.bms_empty_text)).setText(R.string.emtyp_tip_load_error);
		loadFailBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectFactory.getSupplierInfoDetail(BMSSigningActivityStep1.lastSelect, mainContext);
				if (isQualification) {
					ConnectFactory.getQualifications(mainContext);
				}
			}
		});
	}

	private void initData() {
		supplierInfo = mSupplierInfoDetail.getSupplierInfo();
		// Assumes the response holds at least one hotel.
		shotels = mSupplierInfoDetail.getShotels()[0];
		settlements = mSupplierInfoDetail.getSettlements();

		((TextView) mainContext.findViewById(R.id.contactPerson)).setText(supplierInfo.getContactPerson());
		((TextView) mainContext.findViewById(R.id.supplierName)).setText(supplierInfo.getSupplierName());
		((TextView) mainContext.findViewById(R.id.contactPhone)).setText(supplierInfo.getContactPhone());
		// Types 1 to 3 reveal their matching view; any other value leaves all three hidden.
		switch (supplierInfo.getSubSupplierType()) {
		case 1:
			mainContext.findViewById(R.id.subSupplierType_1).setVisibility(View.VISIBLE);
			break;
		case 2:
			mainContext.findViewById(R.id.subSupplierType_2).setVisibility(View.VISIBLE);
			break;
		case 3:
			mainContext.findViewById(R.id.subSupplierType_3).setVisibility(View.VISIBLE);
			break;
		}

		((TextView) mainContext.findViewById(R.id.step2_hotelName)).setText(shotels.getHotelName());
		((TextView) mainContext.findViewById(R.id.step2_address)).setText(shotels.getAddress());
		
		// Shown last, so the user never sees the page with blank fields.
		mainContext.findViewById(R.id.bms_signing_step2).setVisibility(View.VISIBLE);
	}

	private void initQualifications() {
		// Checking a radio button here fires onCheckedChanged, which sets groupType and shows that
		// group's layout. A type other than the two strings leaves both groups unchecked.
		if (mQualifications.qualificationType.equals("Enterprise")) {
			((RadioButton) mainContext.findViewById(R.id.company_group)).setChecked(true);
			((EditText) mainContext.findViewById(R.id.company_name)).setText(mQualifications.companyName);
			((EditText) mainContext.findViewById(R.id.company_license)).setText(mQualifications.licenseCode);
		} else if (mQualifications.qualificationType.equals("Personal")) {
			((RadioButton) mainContext.findViewById(R.id.personal_group)).setChecked(true);
			((EditText) mainContext.findViewById(R.id.personal_name)).setText(mQualifications.name);
			((EditText) mainContext.findViewById(R.id.personal_license)).setText(mQualifications.idCardCode);
		}
		// The stored image is fetched only after the text fields are filled, because the target
		// view depends on which radio button is now checked.
		loadImage();
	}

	/**
	 * Downloads picUrl on a new thread and posts the result to a Handler bound to the thread that
	 * called loadImage. Both progress views show until then, because the target group is only
	 * chosen when the result arrives.
	 */
	private void loadImage() {
		mainContext.findViewById(R.id.personal_progress).setVisibility(View.VISIBLE);
		mainContext.findViewById(R.id.company_progress).setVisibility(View.VISIBLE);
		
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Written from the background thread and read after the post, so a successful
				// download also satisfies the submit photo check.
				photoBitmap = BMSUtils.getImage(mQualifications.picUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						mainContext.findViewById(R.id.personal_progress).setVisibility(View.GONE);
						mainContext.findViewById(R.id.company_progress).setVisibility(View.GONE);
						if (photoBitmap != null) {
							// extractThumbnail scales and centre-crops to exactly 400x400, so
							// non-square photos lose their edges in the preview only.
							thumbnailUtilsBitmap=ThumbnailUtils.extractThumbnail(photoBitmap, 400, 400);
							if (((RadioButton) mainContext.findViewById(R.id.personal_group)).isChecked()) {
								((ImageView) mainContext.findViewById(R.id.personal_photo))
										.setImageBitmap(thumbnailUtilsBitmap);
							} else {
								((ImageView) mainContext.findViewById(R.id.company_photo))
										.setImageBitmap(thumbnailUtilsBitmap);
							}
						} else {
							// On failure the checked group's image shows the fail icon in place of
							// the placeholder.
							mainContext.baseShowToast(R.string.bms_signing_step2_load_image_error);
							if (((RadioButton) mainContext.findViewById(R.id.personal_group)).isChecked()) {
								((ImageView) mainContext.findViewById(R.id.personal_photo))
										.setImageResource(R.drawable.signing_icon_fail);
							} else {
								((ImageView) mainContext.findViewById(R.id.company_photo))
										.setImageResource(R.drawable.signing_icon_fail);
							}
						}
					}
				});
			}
		}).start();
	}

	@Override
	public Object getData() {
		// Null until the detail request has succeeded.
		return mSupplierInfoDetail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both photograph buttons open the same dialog; the result goes to whichever group is
		// checked when it returns.
		case R.id.personal_photograph:
		case R.id.company_photograph:
			showPhotoDialog();
			break;
		case R.id.step2_next:
			// Uploads only when the form is editable and not yet submitted; in every other case
			// the button just moves on.
			if (!isQualification&&!isSubmit) {
				String name;
				String id;

				if (((RadioButton) mainContext.findViewById(R.id.personal_group)).isChecked()) {
					Boolean nameNull = ((EditText) mainContext.findViewById(R.id.personal_name)).getText().toString()
							.trim().length() == 0;
					Boolean idNull = ((EditText) mainContext.findViewById(R.id.personal_license)).getText().toString()
							.trim().length() == 0;
					name = ((EditText) mainContext.findViewById(R.id.personal_name)).getText().toString().trim();
					id = ((EditText) mainContext.findViewById(R.id.personal_license)).getText().toString().trim();
					
					// Name, number and photo are all required, and the checks run on trimmed text,
					// so whitespace-only input counts as empty.
					if (nameNull || idNull || photoBitmap == null) {
						mainContext.baseShowToast(R.string.bms_signing_step2_personal_info_uncomplete);
						return;
					}
					
					// Accepts 15 digits, or 17 digits followed by a digit, X or x; for example
					// "12345678901234567X" (18 characters) passes, while 16 digits fail.
					Pattern pattern = Pattern.compile("(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)");  
					Matcher matcher = pattern.matcher(id);  
			        if (!matcher.matches()) {
			        	mainContext.baseShowToast(R.string.bms_signing_step2_personal_license_tip);
						return;
					}
				} else {
					Boolean nameNull = ((EditText) mainContext.findViewById(R.id.company_name)).getText().toString()
							.trim().length() == 0;
					Boolean idNull = ((EditText) mainContext.findViewById(R.id.company_license)).getText().toString()
							.trim().length() == 0;
					name = ((EditText) mainContext.findViewById(R.id.company_name)).getText().toString().trim();
					id = ((EditText) mainContext.findViewById(R.id.company_license)).getText().toString().trim();
					if (nameNull || idNull || photoBitmap == null) {
						mainContext.baseShowToast(R.string.bms_signing_step2_personal_info_uncomplete);
						return;
					}
					// The company license is only checked for length: up to 64 characters after
					// trimming.
					if (id.length() > 64) {
						mainContext.baseShowToast(R.string.bms_signing_step2_company_license_tip);
						return;
					}
				}
				// Result arrives in onConnectFinish as UPLOAD_QUALIFICATION.
				ConnectFactory.uploadQualifications(groupType, name, id, photoPath, mainContext);
			} else {
				turnToNextPage();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checked group's layout is shown and groupType updated. An unchecked group only hides
		// its layout and leaves groupType as the other button sets it.
		switch (buttonView.getId()) {
		case R.id.company_group:
			if (isChecked) {
				mainContext.findViewById(R.id.company_group_layout).setVisibility(View.VISIBLE);
				groupType = 0;
			} else
				mainContext.findViewById(R.id.company_group_layout).setVisibility(View.GONE);
			break;
		case R.id.personal_group:
			if (isChecked) {
				mainContext.findViewById(R.id.personal_group_layout).setVisibility(View.VISIBLE);
				groupType = 1;
			} else
				mainContext.findViewById(R.id.personal_group_layout).setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The item index chosen in the dialog is matched against the CAMERA and PHOTO constants.
	 */
	private void showPhotoDialog() {
		String[] mItems = new String[] { mainContext.getString(R.string.camera),
				mainContext.getString(R.string.photos) };
		AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);

		builder.setItems(mItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case CAMERA:
					// The target file must exist before the camera intent is built, since its path
					// goes into EXTRA_OUTPUT.
					getPhotoPath();
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takePhotoPath)));
					mainContext.startActivityForResult(intentCamera, CAMERA);
					break;
				// Any index other than CAMERA opens a picker. If ACTION_GET_CONTENT cannot start,
				// an ACTION_PICK on external images is tried, and if that throws too, nothing
				// happens.
				case PHOTO:
				default:
					try {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						mainContext.startActivityForResult(intent, PHOTO);
					} catch (Exception e) {
						try {
				            Intent intent = new Intent( Intent.ACTION_PICK, null);    
				            intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*" );    
				            mainContext.startActivityForResult(intent, PHOTO);
				        } catch ( Exception e2 ) {
				           
				        }
				    }
					break;
				}
			}
		});

		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancel returns early and keeps the previous photo. Result codes other than OK and cancel
		// skip path handling and decode whatever photoPath already holds.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == CAMERA) {
				// The camera wrote straight into takePhotoPath, so nothing is read from the
				// returned intent.
				photoPath = takePhotoPath;
			} else if (requestCode == PHOTO) {
				Uri uri = data.getData();
				String uriString = uri.toString();
				if (uriString.startsWith("file")) {
					photoPath = uriString.substring(7, uriString.length());
				} else {
					ContentResolver cr = mainContext.getContentResolver();

					// The image path is read from the DATA column of the first row. If the row or
					// column is missing, the path stays null and decoding reports an error.
					Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					String imgPath = null;
					if (cursor != null) {
						try {
							int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							if (index >= 0 && cursor.moveToFirst()) {
								imgPath = cursor.getString(index);
							}
						} finally {
							cursor.close();
						}
					}
					photoPath = imgPath;
				}
			}
			break;
		case Activity.RESULT_CANCELED:
			return;
		default:
			break;
		}
		// A null result leaves the old thumbnail visible but clears photoBitmap, so submit will
		// ask for a photo again.
		photoBitmap=compressBitmap(photoPath);
		if (photoBitmap != null) {
			thumbnailUtilsBitmap=ThumbnailUtils.extractThumbnail(photoBitmap, 400, 400);
			if (((RadioButton) mainContext.findViewById(R.id.personal_group)).isChecked()) {
				((ImageView) mainContext.findViewById(R.id.personal_photo)).setImageBitmap(thumbnailUtilsBitmap);
			} else {
				((ImageView) mainContext.findViewById(R.id.company_photo)).setImageBitmap(thumbnailUtilsBitmap);
			}
		} else {
			mainContext.baseShowToast(R.string.bms_signing_step2_load_image_error);
		}
	}

	/**
	 * Uses a package-named folder on external storage when it is mounted, otherwise the app's
	 * internal files directory. The file is always named "photo", so each capture overwrites the
	 * last one.
	 */
	public void getPhotoPath() {
		String albumName = "";

		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			albumName = Environment.getExternalStorageDirectory().toString() + File.separator
					+ mainContext.getPackageName();
		} else {
			albumName = mainContext.getApplicationContext().getFilesDir().getAbsolutePath();
		}
		File file = new File(albumName);
		if (!file.exists()) {
			file.mkdirs();
		}

		// An existing file is reused as is; if creating a new one fails, the trace is printed and
		// the path is still used.
		takePhotoPath = albumName + File.separator + "photo";
		File photo = new File(takePhotoPath);
		if (!photo.exists()) {
			try {
				photo.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
	 * sample size of the longer side divided by 400. For a 3000x4000 image maxl is 4000 and be is
	 * 10. For 300x200, be comes out as 0 and is raised to 1, so small images decode at full size.
	 */
	private Bitmap compressBitmap(String photoPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoPath,options);
		int maxl=options.outHeight>options.outWidth?options.outHeight:options.outWidth;
		int be=maxl/400;
		if(be<=0){
			be=1;
		}
		Log.print(photoPath+"--"+options.outHeight+"--"+options.outWidth+"--"+be);
		options.inJustDecodeBounds = false;
        // RGB_565 keeps no alpha and uses two bytes per pixel, half of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = be;
        return BitmapFactory.decodeFile(photoPath,options);
	}
}
