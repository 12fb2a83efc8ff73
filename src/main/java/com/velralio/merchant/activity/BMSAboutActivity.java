/*
 * Shows an about screen with a title, a back-button label and the app's version name.
 */
package com.velralio.merchant.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velralio.merchant.R;

public class BMSAboutActivity extends BMSActivity {
	private TextView versionName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_settings_about_layout);
		baseSetTitleText(R.string.bms_about_us);
		baseSetButtonLeftText(R.string.bms_back);

		versionName=(TextView) findViewById(R.id.about_version);
		versionName.setText(getVersionName());
	}

	@Override
	public void initConnect() {
	}
	/**
	 * Looks up this app's own package info with no flags; any exception is swallowed and an empty
	 * string is returned, leaving the label blank.
	 */
	private String getVersionName(){
		String versionName="";
		try {
			PackageManager pm=getPackageManager();
			PackageInfo pinfo=pm.getPackageInfo(getPackageName(), 0);
			versionName=pinfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}
}
