/*
 * Drives the first page of a signing flow, where the merchant picks one of three products (xianfu,
 * yufu or tuan) and starts signing it. init wires the views, loads the slide animations and
 * requests the covenant sign list. onConnectFinish stores that list in a static field, fills each
 * product's three readiness rows through initData and selects xianfu by default. Selecting a
 * product runs open on the new panel and close on the old one, and the shared open animation's
 * start callback uses the chosen product's flags to decide whether the start button is enabled and
 * which tip shows. The start button copies the selection and its flags into static fields before
 * moving to the next page.
 */
package com.velralio.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.CovenantSignList;
import com.velralio.merchant.model.CovenantSignList.CovenantSignTuanInfo;
import com.velralio.merchant.model.CovenantSignList.CovenantSignXianfuInfo;
import com.velralio.merchant.model.CovenantSignList.CovenantSignYufuInfo;

public class BMSSigningActivityStep1 extends BMSSigningActivitySuperStep implements OnClickListener {

	// 提示状态
	public static final int SETTLEMENTNOTREADY = 1;
	/**
	 * These tip codes belong to the int overload of showSigningTip and form a set separate from
	 * the product codes below: SETTLEMENTEND and YUFU are both 2, so the two sets must not be
	 * mixed.
	 */
	public static final int SETTLEMENTEND = 2;
	// 线付
	public static final int XIANFU = 3;
	// 预付
	public static final int YUFU = 2;
	// 团购
	public static final int TUANGOU = 1;

	/**
	 * Product codes 1, 2 and 3 are also the case labels in the open animation listener, and 0
	 * means nothing is selected, which open and close ignore. lastSelect is static and is written
	 * only when start is pressed, so it keeps the product handed to the next page even if
	 * currntSelect changes later.
	 */
	public static int lastSelect = 0;
	/**
	 * Product whose panel is currently open; it starts at 0, so the default click from initData
	 * opens xianfu and its close(0) does nothing.
	 */
	public int currntSelect = 0;
	/**
	 * Static copies of the chosen product's flags, set when start is pressed; for tuan no flag is
	 * read and isRoomTypeUp is always set to true.
	 */
	public static boolean isQualification = false;
	public static boolean isRoomTypeUp = false;

	private LinearLayout xianfuLayout;
	private LinearLayout yufuLayout;
	private LinearLayout tuanLayout;
	private Button startSigning;
	/**
	 * Per-product status copied from covenantSignList in initData; the open animation listener and
	 * the start button both read these, so both assume initData has already run.
	 */
	private CovenantSignXianfuInfo covenantSignXianfuInfo;
	private CovenantSignTuanInfo covenantSignTuanInfo;
	private CovenantSignYufuInfo covenantSignYufuInfo;
	private TextView signingTip;

	// 展开
	private Animation openAnimation;
	/**
	 * One close animation per product, because an Animation holds a single listener and each
	 * listener must hide a different info panel when its animation ends. Opening shares one
	 * animation and uses openAnim to know which panel it is opening.
	 */
	private Animation closeAnimationYufu;
	private Animation closeAnimationXianfu;
	private Animation closeAnimationTuan;
	/**
	 * Product code of the latest open or close call; openAnim is read when the open animation
	 * starts, while closeAnim is only recorded.
	 */
	private int openAnim;
	private int closeAnim;

	/**
	 * Static, so the fetched list stays reachable through getData and the class even after this
	 * step object is gone; onClick ignores all clicks while it is null.
	 */
	public static CovenantSignList covenantSignList;

	public BMSSigningActivityStep1(BMSSigningActivity mainContext,
			BMSSigningNextPageCallback nextPageCallback) {

		super(mainContext, nextPageCallback);
		// lastStep comes from the superclass; at 1 a product switch happens at once, while any
		// value above 1 makes it ask for confirmation first.
		lastStep = 1;
	}

	@Override
	public void init(Object data) {
		// The error view and the step panel both stay hidden until the list request answers,
		// through onConnectFinish or onConnectError.
		mainContext.findViewById(R.id.bms_signing_load_error)
				.setVisibility(View.GONE);
		mainContext.findViewById(R.id.bms_signing_step1)
				.setVisibility(View.GONE);
		xianfuLayout = (LinearLayout) mainContext
				.findViewById(R.id.xianfu_layout);
		yufuLayout = (LinearLayout) mainContext.findViewById(R.id.yufu_layout);
		tuanLayout = (LinearLayout) mainContext.findViewById(R.id.tuan_layout);
		startSigning = (Button) mainContext.findViewById(R.id.startsigning);
		// The button stays disabled until the open animation listener has checked the selected
		// product's readiness.
		startSigning.setEnabled(false);
		signingTip = (TextView) mainContext.findViewById(R.id.signingtip);

		xianfuLayout.setOnClickListener(this);
		yufuLayout.setOnClickListener(this);
		tuanLayout.setOnClickListener(this);
		startSigning.setOnClickListener(this);

		openAnimation = AnimationUtils.loadAnimation(mainContext,
				R.anim.translate_from_top);
		closeAnimationYufu = AnimationUtils.loadAnimation(mainContext,
				R.anim.translate_to_top);
		closeAnimationXianfu = AnimationUtils.loadAnimation(mainContext,
				R.anim.translate_to_top);
		closeAnimationTuan = AnimationUtils.loadAnimation(mainContext,
				R.anim.translate_to_top);
		hideOnCloseEnd(closeAnimationXianfu, R.id.xianfu_info);
		hideOnCloseEnd(closeAnimationYufu, R.id.yufu_info);
		hideOnCloseEnd(closeAnimationTuan, R.id.tuan_info);

		// This callback runs when the animation starts drawing, not inside startAnimation, so it
		// runs after the click handler has also called close. Because of that order, the tip shown
		// here is not wiped by close hiding the tip.
		openAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				switch (openAnim) {
				case 1:

					mainContext.findViewById(R.id.tuan_info).setVisibility(
							View.VISIBLE);
					// Signing is allowed only when all three rows are complete and the product is
					// not yet signed. For example, base true, shotel true and settlement false
					// give a disabled button and the condition-not-ready tip, while all true but
					// already signed gives a disabled button and the settlement-end tip.
					startSigning.setEnabled(covenantSignTuanInfo.isContainsBaseInfo
							&& covenantSignTuanInfo.isContainsShotelInfos
							&& covenantSignTuanInfo.isContainsTuanSettlementInfo
							&& !covenantSignTuanInfo.isTuanSign);
					showSigningTip(covenantSignTuanInfo.isTuanSign,
							!(covenantSignTuanInfo.isContainsBaseInfo
									&& covenantSignTuanInfo.isContainsShotelInfos && covenantSignTuanInfo.isContainsTuanSettlementInfo));
					break;
				case 2:
					mainContext.findViewById(R.id.yufu_info).setVisibility(
							View.VISIBLE);
					startSigning.setEnabled(covenantSignYufuInfo.isContainsBaseInfo
							&& covenantSignYufuInfo.isContainsShotelInfos
							&& covenantSignYufuInfo.isContainsYufuSettlementInfo
							&& !covenantSignYufuInfo.isYufuSign);
					showSigningTip(covenantSignYufuInfo.isYufuSign,
							!(covenantSignYufuInfo.isContainsBaseInfo
									&& covenantSignYufuInfo.isContainsShotelInfos && covenantSignYufuInfo.isContainsYufuSettlementInfo));
					break;
				case 3:
					mainContext.findViewById(R.id.xianfu_info).setVisibility(
							View.VISIBLE);
					startSigning.setEnabled(covenantSignXianfuInfo.isContainsBaseInfo
							&& covenantSignXianfuInfo.isContainsShotelInfos
							&& covenantSignXianfuInfo.isContainsXianfuSettlementInfo
							&& !covenantSignXianfuInfo.isXianfuSign);
					showSigningTip(covenantSignXianfuInfo.isXianfuSign,
							!(covenantSignXianfuInfo.isContainsBaseInfo
									&& covenantSignXianfuInfo.isContainsShotelInfos && covenantSignXianfuInfo.isContainsXianfuSettlementInfo));
					break;

				default:
					break;
				}
				// The panels stay unclickable while the slide runs, so a second selection cannot
				// overwrite openAnim before this animation ends; onAnimationEnd turns clicking
				// back on.
				xianfuLayout.setClickable(false);
				yufuLayout.setClickable(false);
				tuanLayout.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				xianfuLayout.setClickable(true);
				yufuLayout.setClickable(true);
				tuanLayout.setClickable(true);
			}
		});

		ConnectFactory.getCovenantSignList(mainContext);
	}

	/**
	 * Hides the given info panel once its close animation has finished.
	 */
	private void hideOnCloseEnd(Animation animation, final int viewId) {
		// Setting the listener replaces any listener already on this animation object, so each
		// close animation is tied to exactly one panel.
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				mainContext.findViewById(viewId).setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 根据签约状态和签约条件显示提示信息
	 */
	private void showSigningTip(boolean isSigned, boolean isChanged) {
		// Being signed takes priority over missing conditions. When neither holds, the tip is left
		// as it is, which after close is invisible.
		if (isSigned) {
			signingTip.setVisibility(View.VISIBLE);
			signingTip.setText(R.string.bms_signing_step1_tip_settlement_end);
		} else if (isChanged) {
			signingTip.setVisibility(View.VISIBLE);
			signingTip
					.setText(R.string.bms_signing_step1_tip_condition_notready);
		}
	}

	/**
	 * 根据签约状态和签约条件显示提示信息
	 */
	private void showSigningTip(int productflag, boolean isChanged) {
		// For SETTLEMENTNOTREADY the tip ends up visible only when isChanged is true; 0 and
		// unknown codes leave the tip untouched.
		switch (productflag) {
		case SETTLEMENTNOTREADY:
			signingTip.setVisibility(View.VISIBLE);
			if (isChanged) {
				signingTip
						.setText(R.string.bms_signing_step1_tip_condition_notready);
			} else {
				signingTip.setVisibility(View.INVISIBLE);
			}
			break;
		case SETTLEMENTEND:
			signingTip.setVisibility(View.VISIBLE);
			signingTip.setText(R.string.bms_signing_step1_tip_settlement_end);
			break;
		case 0:
		default:
			break;
		}
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Only the covenant sign list reply is handled and other command types are ignored. A
		// response code of 0 means success; any other code shows the server message and then the
		// error view.
		switch (uiData.getCommandType()) {
		case GETCOVENANTSIGNLIST:
			if (uiData.getResponseCode() == 0) {
				covenantSignList = (CovenantSignList) uiData.getResponseObj();
				initData();
			} else {
				mainContext.baseShowToast(uiData.getReponseMessage());
				loadFailProcess();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		// 获取初始信息失败
		loadFailProcess();
	}

	/**
	 * Shows the error view in place of all four step panels and makes a tap on it repeat the same
	 * list request that init sends.
	 */
	private void loadFailProcess() {
		View loadFailBg = mainContext
				.findViewById(R.id.bms_signing_load_error);
		loadFailBg.setVisibility(View.VISIBLE);
		mainContext.findViewById(R.id.bms_signing_step1).setVisibility(
				View.GONE);
		mainContext.findViewById(R.id.bms_signing_step2).setVisibility(
				View.GONE);
		mainContext.findViewById(R.id.bms_signing_step3).setVisibility(
				View.GONE);
		mainContext.findViewById(R.id.bms_signing_step4).setVisibility(
				View.GONE);

		TextView tip = (TextView) loadFailBg.findViewById(R.id.bms_empty_text);
		tip.setText(R.string.emtyp_tip_load_error);
		// Each failure sets a new listener that replaces the previous one, so repeated failures do
		// not pile up click handlers.
		loadFailBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectFactory.getCovenantSignList(mainContext);
			}
		});

	}

	@Override
	public Object getData() {
		return covenantSignList;
	}

	/**
	 * Each product gets the same three rows (base, shotel and settlement), and each row shows the
	 * perfect or unperfect text and colour chosen from its flag. All three info objects in
	 * covenantSignList are read without a null check.
	 */
	private void initData() {
		Resources res = mainContext.getResources();
		// 线付
		covenantSignXianfuInfo = covenantSignList.covenantSignXianfuInfo;
		((TextView) mainContext.findViewById(R.id.xianfu_info_base))
				.setText(covenantSignXianfuInfo.isContainsBaseInfo ? R.string.bms_signing_perfect
						: R.string.bms_signing_unperfect);
		((TextView) mainContext.findViewById(R.id.xianfu_info_shotel))
				.setText(covenantSignXianfuInfo.isContainsShotelInfos ? R.string.bms_signing_perfect
						: R.string.bms_signing_unperfect);
		((TextView) mainContext.findViewById(R.id.xianfu_info_settlement))
				.setText(covenantSignXianfuInfo.isContainsXianfuSettlementInfo ? R.string.bms_signing_perfect
						: R.string.bms_signing_unperfect);
		((TextView) mainContext.findViewById(R.id.xianfu_info_base))
				.setTextColor(covenantSignXianfuInfo.isContainsBaseInfo ? res
						.getColor(R.color.bms_signing_perfect) : res
						.getColor(R.color.bms_signing_unperfect));
		((TextView) mainContext.findViewById(R.id.xianfu_info_shotel))
				.setTextColor(covenantSignXianfuInfo.isContainsShotelInfos ? res
						.getColor(R.color.bms_signing_perfect) : res
						.getColor(R.color.bms_signing_unperfect));
		((TextView) mainContext.findViewById(R.id.xianfu_info_settlement))
				.setTextColor(covenantSignXianfuInfo.isContainsXianfuSettlementInfo ? res
						.getColor(R.color.bms_signing_perfect) : res
						.getColor(R.color.bms_signing_unperfect));

		// 预付
		covenantSignYufuInfo = covenantSignList.covenantSignYufuInfo;
		((TextView) mainContext.findViewById(R.id.yufu_info_base))
				.setText(covenantSignYufuInfo.isContainsBaseInfo ? R.string.bms_signing_perfect
						: R.string.bms_signing_unperfect);
		((TextView) mainContext.findViewById(R.id.yufu_info_shotel))
				.setText(covenantSignYufuInfo.isContainsShotelInfos ? R.string.bms_signing_perfect
						: R.string.bms_signing_unperfect);
		((TextView) mainContext.findViewById(R.id.yufu_info_settlement))
				.setText(covenantSignYufuInfo.isContainsYufuSettlementInfo ? R.string.bms_signing_perfect
						: R.string.bms_signing_unperfect);
		((TextView) mainContext.findViewById(R.id.yufu_info_base))
				.setTextColor(covenantSignYufuInfo.isContainsBaseInfo ? res
						.getColor(R.color.bms_signing_perfect) : res
						.getColor(R.color.bms_signing_unperfect));
		((TextView) mainContext.findViewById(R.id.yufu_info_shotel))
				.setTextColor(covenantSignYufuInfo.isContainsShotelInfos ? res
						.getColor(R.color.bms_signing_perfect) : res
						.getColor(R.color.bms_signing_unperfect));
		((TextView) mainContext.findViewById(R.id.yufu_info_settlement))
				.setTextColor(covenantSignYufuInfo.isContainsYufuSettlementInfo ? res
						.getColor(R.color.bms_signing_perfect) : res
						.getColor(R.color.bms_signing_unperfect));

		// 团购
		covenantSignTuanInfo = covenantSignList.covenantSignTuanInfo;
		((TextView) mainContext.findViewById(R.id.tuan_info_base))
				.setText(covenantSignTuanInfo.isContainsBaseInfo ? R.string.bms_signing_perfect
						: R.string.bms_signing_unperfect);
		((TextView) mainContext.findViewById(R.id.tuan_info_shotel))
				.setText(covenantSignTuanInfo.isContainsShotelInfos ? R.string.bms_signing_perfect
						: R.string.bms_signing_unperfect);
		((TextView) mainContext.findViewById(R.id.tuan_info_settlement))
				.setText(covenantSignTuanInfo.isContainsTuanSettlementInfo ? R.string.bms_signing_perfect
						: R.string.bms_signing_unperfect);
		((TextView) mainContext.findViewById(R.id.tuan_info_base))
				.setTextColor(covenantSignTuanInfo.isContainsBaseInfo ? res
						.getColor(R.color.bms_signing_perfect) : res
						.getColor(R.color.bms_signing_unperfect));
		((TextView) mainContext.findViewById(R.id.tuan_info_shotel))
				.setTextColor(covenantSignTuanInfo.isContainsShotelInfos ? res
						.getColor(R.color.bms_signing_perfect) : res
						.getColor(R.color.bms_signing_unperfect));
		((TextView) mainContext.findViewById(R.id.tuan_info_settlement))
				.setTextColor(covenantSignTuanInfo.isContainsTuanSettlementInfo ? res
						.getColor(R.color.bms_signing_perfect) : res
						.getColor(R.color.bms_signing_unperfect));

		// The step panel is shown only once every row is filled, and the error view is hidden in
		// case this load follows a retry from loadFailProcess.
		mainContext.findViewById(R.id.bms_signing_load_error).setVisibility(
				View.GONE);
		mainContext.findViewById(R.id.bms_signing_step1).setVisibility(
				View.VISIBLE);
		// 默认选中线付
		onClick(xianfuLayout);
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before the list are dropped, because every branch below reads
		// per-product info set by initData.
		if (covenantSignList == null)
			return;
		if (v == startSigning) {
			// 开始签约
			lastSelect = currntSelect;
			// Flags are taken from the info of whichever product is open when start is pressed;
			// with nothing selected (0) they keep their previous values.
			switch (lastSelect) {
			case TUANGOU:
				isQualification = covenantSignTuanInfo.isQualification;
				isRoomTypeUp = true;
				break;
			case YUFU:
				isQualification = covenantSignYufuInfo.isQualification;
				isRoomTypeUp = covenantSignYufuInfo.isYuFuRoomTypeUp;
				break;
			case XIANFU:
				isQualification = covenantSignXianfuInfo.isQualification;
				isRoomTypeUp = covenantSignXianfuInfo.isXianFuRoomTypeUp;
				break;
			default:
				break;
			}
			turnToNextPage();

		} else if (v == xianfuLayout) {// 线付
			// Re-selecting the open product does nothing. Otherwise open runs before close, so
			// openAnim names the new panel. currntSelect changes last because close must still
			// receive the old code.
			if (currntSelect != XIANFU) {
				if (lastStep > 1) {
					// 提示需要重新开启签约
					showChangeDialog(currntSelect, XIANFU);
				} else {
					open(XIANFU);
					close(currntSelect);
					currntSelect = XIANFU;
				}
			}
		} else if (v == yufuLayout) {
			if (currntSelect != YUFU) {
				if (lastStep > 1) {
					// 提示需要重新开启签约
					showChangeDialog(currntSelect, YUFU);
				} else {
					open(YUFU);
					close(currntSelect);
					currntSelect = YUFU;
				}
			}
		} else if (v == tuanLayout) {
			if (currntSelect != TUANGOU) {
				if (lastStep > 1) {
					// 提示需要重新开启签约
					showChangeDialog(currntSelect, TUANGOU);
				} else {
					open(TUANGOU);
					close(currntSelect);
					currntSelect = TUANGOU;
				}
			}
		}
	}

	/**
	 * 产品切换时询问
	 */
	private void showChangeDialog(final int currnt, final int select) {
		// The dialog cannot be dismissed without choosing; cancelling keeps the current product
		// and lastStep unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
		builder.setMessage(mainContext.getResources().getString(
				R.string.bms_signing_step1_change_title))
				.setCancelable(false)
				.setPositiveButton(
						mainContext.getResources().getString(R.string.bms_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// On confirmation the flow is set back to step 1 before the panels
								// switch. If step 2 has flagged a finished upload, that flag is
								// cleared and the covenant sign list is requested again.
								mainContext.setStep(1, 1);
								open(select);
								close(currnt);
								if (BMSSigningActivityStep2.isUploadSuccess) {
									BMSSigningActivityStep2.isUploadSuccess = false;
									ConnectFactory
											.getCovenantSignList(mainContext);
								}
								// lastStep and currntSelect change only on confirmation, so later
								// switches on this page no longer ask.
								lastStep = 1;
								currntSelect = select;
							}
						})
				.setNegativeButton(
						mainContext.getResources()
								.getString(R.string.bms_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void open(int flag) {
		// 0 is the nothing-selected code, so calling open or close with it is harmless.
		if (flag == 0)
			return;

		// Stored for the shared open animation's start callback, which uses it to pick the panel,
		// the button state and the tip.
		openAnim = flag;

		switch (openAnim) {
		case XIANFU:
			// The transparent overlay is removed from the product being opened; close puts it back
			// on the product being left.
			mainContext.findViewById(R.id.xianfu_layout_transparent)
					.setVisibility(View.GONE);
			mainContext.findViewById(R.id.xianfu_info).startAnimation(
					openAnimation);

			break;
		case YUFU:
			mainContext.findViewById(R.id.yufu_layout_transparent)
					.setVisibility(View.GONE);
			mainContext.findViewById(R.id.yufu_info).startAnimation(
					openAnimation);
			break;
		case TUANGOU:
			mainContext.findViewById(R.id.tuan_layout_transparent)
					.setVisibility(View.GONE);
			mainContext.findViewById(R.id.tuan_info).startAnimation(
					openAnimation);
			break;
		default:
			break;
		}
	}

	private void close(int flag) {
		if (flag == 0)
			return;

		closeAnim = flag;
		switch (closeAnim) {
		case XIANFU:
			mainContext.findViewById(R.id.xianfu_layout_transparent)
					.setVisibility(View.VISIBLE);
			mainContext.findViewById(R.id.xianfu_info).startAnimation(
					closeAnimationXianfu);
			break;
		case YUFU:
			mainContext.findViewById(R.id.yufu_layout_transparent)
					.setVisibility(View.VISIBLE);
			mainContext.findViewById(R.id.yufu_info).startAnimation(
					closeAnimationYufu);
			break;
		case TUANGOU:
			mainContext.findViewById(R.id.tuan_layout_transparent)
					.setVisibility(View.VISIBLE);
			mainContext.findViewById(R.id.tuan_info).startAnimation(
					closeAnimationTuan);
			break;
		default:
			break;
		}
		// The tip is cleared on every switch; the open animation's start callback sets it again
		// for the new product when its flags call for one.
		signingTip.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
