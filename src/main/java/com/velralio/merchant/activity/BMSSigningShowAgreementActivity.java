/*
 * Shows a signing agreement as HTML in a WebView built in code. It builds HTML fragments for the
 * first parties from the intent extra and for the supplier from static state on the step-2 screen.
 * It then loads an asset template chosen by the step-1 selection, replaces placeholder words with
 * those fragments and today's date, and displays the result. The earlier steps must have set that
 * static state before this activity starts.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.GetCovenantParties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;

/**
 *类描述：查看协议
 * 
 */
public class BMSSigningShowAgreementActivity extends BMSActivity {
	/** 协议方信息 */
	public static final String FIRSTPARTIES = "firstParties";

	/**
	 * Read from the intent extra under FIRSTPARTIES; onCreate walks its firstParties list, so the
	 * launching intent must carry it.
	 */
	private GetCovenantParties mGetCovenantParties;
	/** 展示协议 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGetCovenantParties = (GetCovenantParties) getIntent()
				.getSerializableExtra(FIRSTPARTIES);

		webView = new WebView(this);

		StringBuilder firstPartyName = new StringBuilder();
		StringBuilder secondPartyName = new StringBuilder();
		StringBuilder firstPartyInfo = new StringBuilder();
		StringBuilder secondPartyInfo = new StringBuilder();
		// name
		for (GetCovenantParties.FirstParties fp : mGetCovenantParties.firstParties) {
			firstPartyName.append("<p>").append(fp.name).append("</p>");
		}

		// A second pass over the same list adds three list items per party (name, address, phone),
		// in list order.
		for (GetCovenantParties.FirstParties fp : mGetCovenantParties.firstParties) {
			firstPartyInfo.append("<li>").append("甲方：").append(fp.name)
					.append("</li>");
			firstPartyInfo.append("<li>").append("联系地址：").append(fp.address)
					.append("</li>");
			firstPartyInfo.append("<li>").append("联系电话：").append(fp.phone)
					.append("</li>");
		}

		// Supplier details come from a static field on the step-2 screen rather than from the
		// intent.
		secondPartyName.append(BMSSigningActivityStep2.supplierInfo
				.getSupplierName());
		// secondPartyInfo
		secondPartyInfo.append("<li>").append("乙方：")
				.append(BMSSigningActivityStep2.supplierInfo.getSupplierName())
				.append("</li>");
		secondPartyInfo.append("<li>").append("联系人：")
				.append(BMSSigningActivityStep2.supplierInfo.getContactPerson())
				.append("</li>");
		secondPartyInfo.append("<li>").append("联系电话：")
				.append(BMSSigningActivityStep2.supplierInfo.getContactPhone())
				.append("</li>");

		String dataName = "";
		// A lastSelect of 2 picks yu.html, 3 picks xian.html, and any other value falls back to
		// tuan.html.
		if (BMSSigningActivityStep1.lastSelect == 2) {
			dataName = "yu.html";
		} else if (BMSSigningActivityStep1.lastSelect == 3) {
			dataName = "xian.html";
		} else {
			dataName = "tuan.html";
		}

		// String.replace swaps every occurrence of each placeholder word in the template.
		String data = getFromAssets(dataName);

		// 甲方名称
		data = data.replace("firstPartyName", firstPartyName.toString());
		// 甲方信息
		data = data.replace("firstPartyInfo", firstPartyInfo.toString());
		// 乙方名称
		data = data.replace("secondPartyName", secondPartyName.toString());
		// 乙方方信息
		data = data.replace("secondPartyInfo", secondPartyInfo.toString());

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so January reads 0 and is shown as 1.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// Numbers are inserted without padding, so the fifth of March fills month with "3" and day
		// with "5".
		data = data.replace("year", year + "");
		data = data.replace("month", month + "");
		data = data.replace("day", day + "");

		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

		setContentView(webView);

		baseSetTitleText(R.string.bms_signing_agreement);
		baseSetButtonLeftText(R.string.bms_back);
	}

	@Override
	public void initConnect() {
	}

	/**
	 * Concatenates the asset's lines with no separators between them; any exception prints its
	 * stack trace and the method returns null.
	 */
	public String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}
}
