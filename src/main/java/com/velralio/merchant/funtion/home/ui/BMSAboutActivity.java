/*
 * Runs the about screen: it shows the installed version name, opens the store page for rating, and
 * checks for updates on demand. The check sends the current version code through requestHttp.
 * onConnectFinish parses the reply into AppUpDateModel, shows a dialog that cannot be dismissed
 * without a button, and registers an UpdateReceiver for download broadcasts. Accepting the dialog
 * starts UpdateService with the package URL. The single receiver field is replaced on each new
 * check and unregistered in onDestroy.
 */
package com.velralio.merchant.funtion.home.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.model.AppUpDateModel;
import com.velralio.merchant.funtion.home.upgrade.UpdateReceiver;
import com.velralio.merchant.funtion.home.upgrade.UpdateService;
import com.velralio.merchant.funtion.login.api.LoginApiManager;
import com.velralio.merchant.funtion.login.api.LoginApiParams;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BMSAboutActivity extends BaseVolleyActivity {

	private TextView mVersionName;
	private View mRatingView, mFuncIntroView, mVersionCheckView;
	private Context mContext = BMSAboutActivity.this;
	/**
	 * At most one receiver is registered at a time; initUpdateReceiver and onDestroy both
	 * unregister it when it is set.
	 */
	private UpdateReceiver mUpdateReceiver = null;// 接收下载的广播

	private View.OnClickListener mOnClickListner;

	@Override
	protected void initContentView() {
		setContentView(R.layout.bms_settings_about_layout);
		baseSetTitleText(R.string.bms_about_us);
		// Must run before initViews, which attaches mOnClickListner to the views; reversed, the
		// views would get a null listener and ignore clicks.
		initListners();
		initViews();
	}

	private void initListners() {
		mOnClickListner = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				switch (v.getId()) {
				case R.id.rate:
					// If no app handles the market: URI, the ActivityNotFoundException is caught
					// and a toast is shown instead.
					try {
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
						goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(goMarket);
					} catch (ActivityNotFoundException e) {
						baseShowToast(R.string.bms_market_not_found);
					}
					// Recorded on every tap, whether or not a store app opened.
					TrackAgentUtils.recordClickEvent(BMSAboutActivity.this, "QuPingFen_me");
					break;
				case R.id.func_intro:
					// Reached only if the entry is made visible again, since initViews hides it.
					baseShowToast("暂未开放");
					break;
				// The reply is matched by LoginApiManager.checkForUpdate in onConnectFinish or
				// onConnectError.
				case R.id.reveal_new_version:
					// 版本update
					requestHttp(LoginApiParams.checkForUpdate(BMSUtils.getAppVersionCode(BMSAboutActivity.this)), LoginApiManager.checkForUpdate,
							StringResponse.class, BMSAboutActivity.this, true);
					break;
				default:
					break;
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		};
	}

	private void initViews() {
		// 版本设置
		mVersionName = (TextView) findViewById(R.id.about_version);
		// On a failed lookup this shows the prefix alone, because getVersionName returns "".
		mVersionName.setText("版本" + getVersionName());
		// 去评分
		mRatingView = findViewById(R.id.rate);
		// 功能介绍
		mFuncIntroView = findViewById(R.id.func_intro);
		// Hidden, but it still gets the shared listener below.
		mFuncIntroView.setVisibility(View.GONE);// 不显示
		// 版本更新
		mVersionCheckView = findViewById(R.id.reveal_new_version);
		// 设置监听
		mRatingView.setOnClickListener(mOnClickListner);
		mFuncIntroView.setOnClickListener(mOnClickListner);
		mVersionCheckView.setOnClickListener(mOnClickListner);
	}

	/**
	 * Returns the installed versionName. Any exception from the package lookup is swallowed and
	 * leaves the empty string.
	 */
	private String getVersionName() {
		String version = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	@Override
	public void onConnectFinish(UIData uidata) {
		// Other commands and empty replies are ignored here.
		if (uidata.getCommandType().equals(LoginApiManager.checkForUpdate) && uidata.getResponseObj() != null) {
			AppUpDateModel model = JSONObject.parseObject(uidata.getResponseObj().toString(), AppUpDateModel.class);
			if (model != null && model.getPlatform() == 1 && model.getStatus() == 1) {
				// 有新版本
				LogUtils.e("KK", model.toString());
				showAppUpdateDialog(model);
				// Example: updateType 2 gives isForceUpdate true; 1 gives false.
				boolean isForceUpdate = model.getUpdateType() == 2;// 强制升级
				// The receiver is set up after the dialog, with the dialog text and the force
				// flag, so later download broadcasts can act on them.
				initUpdateReceiver(isForceUpdate, model.getBoxContent());
			} else {
				// 无新版本
				LogUtils.e("KK", "无新版本");
			}
		}
	}

	@Override
	public void onConnectError(UIData uidata) {
		// A failed check is only logged; the user gets no message.
		if (uidata.getCommandType().equals(LoginApiManager.checkForUpdate)) {
			LogUtils.e(uidata.getReponseMessage());
		}
	}

	/**
	 * 注册广播，接收UpdateService发送的更新广播
	 */
	private void initUpdateReceiver(boolean forceUpdate, String boxContent) {
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts carrying this action reach the receiver.
		intentFilter.addAction("com.velralio.merchant.update.UpdateReceiver");
		// A later check replaces the receiver of an earlier one.
		if (mUpdateReceiver != null) {
			unregisterReceiver(mUpdateReceiver);
		}
		mUpdateReceiver = new UpdateReceiver(boxContent, forceUpdate);
		registerReceiver(mUpdateReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver before the activity is torn down so it is not left registered.
		if (mUpdateReceiver != null) {
			unregisterReceiver(mUpdateReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 显示升级提示对话框
	 */
	private void showAppUpdateDialog(final AppUpDateModel appUpDateModel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
		// Back and outside taps do nothing, so the user must choose one of the buttons.
		builder.setCancelable(false);
		// An empty or null title or message from the server falls back to string resources.
		builder.setTitle(TextUtils.isEmpty(appUpDateModel.getBoxTitle()) ? getText(R.string.has_new_version) : appUpDateModel.getBoxTitle())
				.setMessage(TextUtils.isEmpty(appUpDateModel.getBoxContent()) ? getText(R.string.update_current_or_not) : appUpDateModel.getBoxContent())
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(BMSAboutActivity.this, UpdateService.class);
						// UpdateService reads the download URL from the "updatePath" extra.
						intent.putExtra("updatePath", appUpDateModel.getPackageUrl());
						startService(intent);

					}
				});

		// Type 1 gives a cancel button that only closes the dialog. Any other type gives a button
		// that closes this screen.
		if (appUpDateModel.getUpdateType() == 1) {
			builder.setNegativeButton(R.string.alert_dialog_cancel, null);
		} else {
			builder.setNegativeButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

		}
		builder.create().show();
	}

}
