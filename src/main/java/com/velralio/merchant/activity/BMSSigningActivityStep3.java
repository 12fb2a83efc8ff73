/*
 * Drives the third page of a multi-step signing flow: the user ticks a consent box, can tap a link
 * in the consent text to view the agreement parties, and submits a covenant with either an empty
 * or an edited room price record. init wires the views and reads the option and flag that
 * BMSSigningActivityStep1 keeps in static fields. Room price data comes back from
 * BMSSigningRoomPriceInfoActivity through onActivityResult and is held in isComplete, isDataSaved
 * and mRoomPriceInfo. Network replies arrive in onConnectFinish, where a successful covenant
 * creation advances the flow and a parties reply opens the agreement screen.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.GetCovenantParties;
import com.velralio.merchant.model.RoomPriceInfo;
import com.velralio.merchant.utils.BMSUtils;

/**
 * 达成意向内容和价格管理
 */
public class BMSSigningActivityStep3 extends BMSSigningActivitySuperStep
		implements View.OnClickListener
{

	/**
	 * Request code passed to startActivityForResult when opening the room price editor;
	 * onActivityResult here ignores results that carry any other request code.
	 */
	public final static int ADD_ITEM = 3;
	/**
	 * Result codes the room price editor returns; they use the same values as isComplete, so
	 * onActivityResult stores codes 1 and 2 into it directly.
	 */
	private final static int ResultComplete = 0, ResultNotCompleteList = 1,
			ResultNotCompleteExtra = 2;

	// 合同是否完成,完整=0,缺少房价列表=1,缺少附加信息=2
	private int isComplete = 1;
	/**
	 * Set once the editor has returned data; only then does addRoomPriceInfo send the saved record
	 * back to it.
	 */
	private boolean isDataSaved = false;
	/**
	 * Record returned by the editor, sent with createCovenant only when isComplete is 0.
	 */
	private RoomPriceInfo mRoomPriceInfo;
	/**
	 * When true, submitting skips the room price check and sends an empty RoomPriceInfo.
	 */
	private boolean isRoomTypeUp = false;

	public BMSSigningActivityStep3(BMSSigningActivity mainContext,
			BMSSigningNextPageCallback nextPageCallback)
	{
		super(mainContext, nextPageCallback);
		lastStep = 3;
	}

	@Override
	public void init(Object data)
	{
		isSubmit = false;
		// Copied from step 1 on each init, and option 1 forces it on; when on, the add button is
		// hidden, though its click listener is still set below.
		isRoomTypeUp = BMSSigningActivityStep1.isRoomTypeUp;
		// 类型1无需录入房价信息
		if (BMSSigningActivityStep1.lastSelect == 1)
		{
			isRoomTypeUp = true;
		}
		if (isRoomTypeUp)
		{
			mainContext.findViewById(R.id.step3_add)
					.setVisibility(View.INVISIBLE);
		}

		mainContext.findViewById(R.id.step3_add).setOnClickListener(this);
		mainContext.findViewById(R.id.step3_submit).setOnClickListener(this);

		// The submit button follows this box: checking enables it and unchecking disables it.
		// setChecked(false) fires the listener only if the box was checked before.
		CheckBox cb = (CheckBox) mainContext.findViewById(R.id.step3_link);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					mainContext.findViewById(R.id.step3_submit)
							.setEnabled(true);
				} else
				{
					mainContext.findViewById(R.id.step3_submit).setEnabled(
							false);
				}

			}
		});
		cb.setChecked(false);

		// The consent text is three strings joined together; the middle one depends on step 1's
		// option, with 2 and 3 each picking their own string and any other value, including 1,
		// picking the third.
		StringBuilder linkTextBuilder = new StringBuilder();
		linkTextBuilder.append(mainContext
				.getString(R.string.bms_signigng_link_part1));
		String part2String;
		if (BMSSigningActivityStep1.lastSelect == 2)
		{
			part2String = mainContext
					.getString(R.string.bms_signigng_link_part2_yu);
		} else if (BMSSigningActivityStep1.lastSelect == 3)
		{
			part2String = mainContext
					.getString(R.string.bms_signigng_link_part2_xian);
		} else
		{
			part2String = mainContext
					.getString(R.string.bms_signigng_link_part2_tuan);
		}
		linkTextBuilder.append(part2String);
		linkTextBuilder.append(mainContext
				.getString(R.string.bms_signigng_link_part3));
		TextView linkText = (TextView) mainContext
				.findViewById(R.id.step3_link_text);
		linkText.setText(linkTextBuilder.toString());
		// Needed so that the ClickableSpan below receives taps.
		linkText.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder style = new SpannableStringBuilder(
				linkText.getText());
		// The spans cover only the middle string: if part1 has 6 characters and part2 has 4,
		// characters 6 to 9 are clickable and coloured, since the end index 10 is exclusive.
		final int part1 = mainContext
				.getString(R.string.bms_signigng_link_part1).length();
		final int part2 = part2String.length();
		style.setSpan(new ClickableSpan()
		{
			// Left empty so the default link colour and underline are not drawn; the two colour
			// spans below style the range instead.
			@Override
			public void updateDrawState(TextPaint ds)
			{

			}

			@Override
			@SuppressLint("ResourceAsColor")
			public void onClick(View widget)
			{
				// The reply reaches onConnectFinish as GETCOVENATPARTIES.
				ConnectFactory.getCovenantParties(
						BMSSigningActivityStep1.lastSelect, mainContext);
			}
		}, part1, part1 + part2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		style.setSpan(
				new ForegroundColorSpan(mainContext.getResources().getColor(
						R.color.bms_signing_unperfect)), part1, part1 + part2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		style.setSpan(
				new BackgroundColorSpan(mainContext.getResources().getColor(
						R.color.white)), part1, part1 + part2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		linkText.setText(style);

		// Drops any room price data held from an earlier pass; isDataSaved and isComplete are
		// reset with it.
		cleanCacheData();
	}

	private GetCovenantParties mGetCovenantParties;

	@Override
	public void onConnectFinish(UIData uiData)
	{
		switch (uiData.getCommandType())
		{
		case CREATECOVENANT:
		{
			// Success needs both response code 0 and a true payload. A false payload shows the
			// generic submit error, and a non-zero code shows the server's message.
			if (uiData.getResponseCode() == 0)
			{
				Boolean isSuccess = (Boolean) uiData.getResponseObj();
				if (isSuccess)
				{
					// This also sets isSubmit, so later submit taps go straight to the next page
					// without sending again.
					turnToNextPage();
				} else
				{
					mainContext.baseShowToast(BMSUtils
							.getResourceString(R.string.bms_signing_step3_submit_error));
				}
			} else
			{
				mainContext.baseShowToast(uiData.getReponseMessage());
			}
		}
			break;
		case GETCOVENATPARTIES:
		{
			if (uiData.getResponseCode() == 0)
			{
				mGetCovenantParties = (GetCovenantParties) uiData
						.getResponseObj();
				openShowAgreementActivity();
			} else
			{
				mainContext.baseShowToast(uiData.getReponseMessage());
			}
		}
			break;
		default:
			break;
		}
	}

	private void openShowAgreementActivity()
	{
		Intent intent = new Intent(mainContext,
				BMSSigningShowAgreementActivity.class);
		// Passes the parties reply that onConnectFinish stored just before this call.
		intent.putExtra("firstParties", mGetCovenantParties);
		mainContext.startActivity(intent);
	}

	@Override
	public void onConnectError(UIData uiData)
	{

	}

	@Override
	public Object getData()
	{
		return null;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.step3_add:
			addRoomPriceInfo();
			break;
		case R.id.step3_submit:
			if (isSubmit)
			{
				turnToNextPage();
				return;
			}
			// With the flag on, the covenant is created with an empty RoomPriceInfo, whatever the
			// editor returned.
			if (isRoomTypeUp)
			{
				ConnectFactory.createCovenant(
						BMSSigningActivityStep1.lastSelect, new RoomPriceInfo(),
						mainContext);
			} else
			{
				// 合同腳本不完整
				if (isComplete != 0)
				{
					// 缺少房价列表
					if (isComplete == 1)
					{
						// isComplete values 1 and 2 each show their own tip and reopen the editor
						// with whatever was saved; only 0 creates the covenant.
						mainContext.baseShowToast(R.string.no_room_price_list_tip);
						addRoomPriceInfo();
					}
					// 缺少附加信息
					else if (isComplete == 2)
					{
						mainContext.baseShowToast(R.string.no_extra_info_tip);
						addRoomPriceInfo();
					}
				}
				// 完整的正确合同脚本
				else
				{
					ConnectFactory.createCovenant(
							BMSSigningActivityStep1.lastSelect,
							mRoomPriceInfo, mainContext);
				}
			}
			break;
		}
	}

	private void addRoomPriceInfo()
	{
		Intent intent = new Intent();
		intent.setClass(mainContext, BMSSigningRoomPriceInfoActivity.class);
		// 已保存的数据传回编辑页
		if (isDataSaved)
		{
			// The record and its state are attached only after an earlier return from the editor;
			// on a first visit the editor gets no extras.
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("room_price_input", mRoomPriceInfo);
			mBundle.putInt("room_price_state", isComplete);
			intent.putExtras(mBundle);
		}
		mainContext.startActivityForResult(intent, ADD_ITEM);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results with another request code or without an Intent are dropped and leave the saved
		// state unchanged.
		if (requestCode != ADD_ITEM || data == null)
		{
			return;
		}
		// A result code other than 0, 1 or 2 matches no case and keeps the earlier state.
		switch (resultCode)
		{
		case ResultComplete:
			isDataSaved = true;
			isComplete = 0;
			// Assumes data carries its extras for this result code; a result with no
			// Intent is ignored above.
			mRoomPriceInfo = (RoomPriceInfo) data.getExtras().getSerializable(
					"room_price_output");
			break;
		case ResultNotCompleteList:
		case ResultNotCompleteExtra:
			isDataSaved = true;
			// resultCode is 1 or 2 here, which is already the matching isComplete value.
			isComplete = resultCode;
			mRoomPriceInfo = (RoomPriceInfo) data.getExtras().getSerializable(
					"room_price_output");
			break;
		}
	}

	/**
	 * init calls this last, so each entry to the page starts with no saved record and isComplete
	 * 1, which marks the price list as missing.
	 */
	public void cleanCacheData()
	{
		mRoomPriceInfo = null;
		isDataSaved = false;
		isComplete = 1;
	}
}
