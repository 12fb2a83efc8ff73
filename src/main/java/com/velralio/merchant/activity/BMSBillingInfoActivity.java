package com.velralio.merchant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.R;
import com.velralio.merchant.model.BankAccountInfo;
import com.velralio.merchant.model.CovenantSettlementsInfo;
import com.velralio.merchant.model.SettlementContactInfo;
import com.velralio.merchant.model.SettlementInfos;
import com.velralio.merchant.model.VirtualAccountInfo;

/**
 * 签约信息确认界面，这里是对签约信息中用户第二步所填信息的确认（CovenantSettlemensInfo部分）
 */
public class BMSBillingInfoActivity extends BMSActivity{
	
	private final String TAG = getClass().getSimpleName();
	/** 根据用户第一步所选择业务线的不同，数据结构有所差别 */
	private static final int mBusinessLineTuan = 1;
	private static final int mBusinessLineYufu = 2;
	/**
	 * Only this line shows the two radio buttons, draws the invoice section through
	 * showInvoiceInfoDetailMode2 and hides the settlement-cycle row in every account layout.
	 */
	private static final int mBusinessLineXianfu = 3;
	/** 根据用户是否选择境内银行、境外银行、第三方支付账户，界面显示不同 */
	private static final int mAccountInland = 1;
	/**
	 * Passed to showAccountInfoDetail to choose which account layout is inflated into
	 * mBillingAccountInfo; the three show methods map the account type name onto one of them.
	 */
	private static final int mAccountOversea = 2;
	private static final int mAccountThirdParty = 3;
	
	/** 签约信息第二步SetemmentInfos类数据，谨记：！！！本界面所涉及的所有数据源于此，也限于此！！！ */
	private SettlementInfos[] mSettlementInfos;
	/**  境内银行、境外银行、第三方支付账户 */
	private int mAccountType;
	/**  用户所选择的业务线 */
	private int mBusinessLine;
	/**  Context */
	private Context mContext = this;
	/**  控件 */
	private TextView mBillingEmail;
	private TextView mBillingContract;
	private TextView mBillingPhone;
	private TextView mBillingContractPhone;
	private TextView mBillingContractCellPhone;
	/**
	 * Container cast to ViewGroup by the account renderers, which clear its children and inflate a
	 * fresh layout into it on every redraw.
	 */
	private View mBillingAccountInfo;
	private TextView mBillingInfoLabel;
	private RadioButton mYongjinGroup;
	private RadioButton mDanbaoGroup;
	private View mBillingSelector;
	private RadioButton mCurrentGroup;
	private View.OnClickListener mBillingSelectorListener;
	private View mBillingInvoiceContent;
	private TextView mBillingInvoiceMode;
	private TextView mBillingNeedCommissionInvoice;
	private TextView mBillingInvoiceHeader;
	private TextView mBillingInvoiceDetailedAdd;
	/**  当前结算单元 */
	private SettlementInfos mCurSettlementInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		baseSetTitleText(R.string.bms_signing);
		baseSetButtonLeftText(R.string.bms_back);
		setContentView(R.layout.bms_billing_info_layout);
		
		// The business line is read from a static field of the step-1 screen, so that field must
		// be set before this screen opens. A value other than 1, 2 or 3 leaves the label unset and
		// makes every show method do nothing.
		mBusinessLine = BMSSigningActivityStep1.lastSelect;
		
		initData();
		initListeners();
		initViews();
	}
	/** 本界面用到的变量如下：
	 * 		mSettlementInfos[数组]
	 * 			1.SettlementCycle（循环周期结算）-->图标信息
	 * 			2.SettlementTypeName（结算类型）
	 * 			3.AccountTypeName（账户类型）-->境内银行账户，境外银行账户，第三方支付账户
	 * 			4.BankAccountInfo（银行账户信息）-->
	 * 				1).AccountName	（账户名称）-->境内+境外银行账户都有
	 * 				2).BankName		（专有或其他银行）-->境内银行账户
	 * 				3).BankAddress	（境外银行账户地址）-->境外银行账户
	 * 				4).SwiftCode	（境外银行账户编码）-->境外银行账户
	 * 				5).ProvinceName	（银行账户省份信息）-->境内银行账户
	 * 				6).CityName		（银行账户城市信息）-->境内银行账户
	 * 				7).AccountTypeName	 （银行账户类型）-->境内银行账户
	 * 				8).AccountNumber	 （银行账户号码）-->境内、境外银行账户
	 * 				9).Subbranch (银行支行信息)-->境内银行账户
	 * 			5.VirtualAccountInfo（第三方支付账户的虚拟账户信息）
	 * 				1).Account（虚拟账户名称）
	 * 				2).Surname（开户人姓名）
	 * 				3).VirtualAccountTypeInfo（第三方支付账户类型）
	 * 			6).IsWhetherInvoce（发票收取方式）
	 *          7).InvoceMode（发票类型）
	 *          8).InvoceInfo（发票信息）
	 *          	1).InvoceTitle --> 发票抬头
	 *          	2).MailingAddress --> 邮寄地址
	 * 			
	 */
	private void initData() {
		// Requires the launching Intent to carry extras with a "settlements" String holding the
		// JSON form of a CovenantSettlementsInfo.
		Bundle bundle = getIntent().getExtras();
		String data = bundle.getString("settlements");
		// fastjson maps the JSON fields onto CovenantSettlementsInfo. Only its array of settlement
		// units is kept, and every show method reads from that array.
		CovenantSettlementsInfo mCovenantSettlementsInfo = JSONObject.parseObject(data, CovenantSettlementsInfo.class);
		mSettlementInfos = mCovenantSettlementsInfo.getSettlementInfos();
	}
	
	private void initListeners() {
		// Both radio cases do the same work: they record the clicked button as mCurrentGroup and
		// redraw contact, account and invoice for the unit that button's text selects.
		mBillingSelectorListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.yongjin_group:
					mCurrentGroup = (RadioButton)v;
					showContractInfo();
					showAccountInfo();
					showInvoiceInfo();
					break;
				case R.id.danbao_group:
					mCurrentGroup = (RadioButton)v;
					showContractInfo();
					showAccountInfo();
					showInvoiceInfo();
					break;
				default:
					break;
				}
				// Runs after every click, so the checked state always follows mCurrentGroup, even
				// for an id the switch does not handle.
				setSelectedState(mCurrentGroup);
			}
		};
	}
	
	private void setSelectedState(View v) {
		// The checked state comes from mCurrentGroup by reference comparison, so exactly one of
		// the two buttons ends up checked.
		mDanbaoGroup.setChecked(mCurrentGroup == mDanbaoGroup);
		mYongjinGroup.setChecked(mCurrentGroup == mYongjinGroup);
	}
	
	private void initViews() {
		mBillingContract = (TextView)findViewById(R.id.bms_billing_contract);
		mBillingEmail = (TextView)findViewById(R.id.bms_billing_email);
		mBillingContractPhone = (TextView)findViewById(R.id.bms_billing_contract_phone);
		mBillingContractCellPhone = (TextView)findViewById(R.id.bms_billing_contract_cellphone);
		mBillingPhone = (TextView)findViewById(R.id.bms_billing_phone);
		mBillingInfoLabel = (TextView)findViewById(R.id.bms_billing_info_label);
		
		mYongjinGroup = (RadioButton)findViewById(R.id.yongjin_group);
		mDanbaoGroup = (RadioButton)findViewById(R.id.danbao_group);
		mBillingSelector = (View)findViewById(R.id.billing_selector_xianfu);
		mBillingAccountInfo = (View)findViewById(R.id.bms_billing_account_info_content);
		mBillingInvoiceContent = (View)findViewById(R.id.bms_billing_invoice_content);
		mBillingInvoiceMode = (TextView)findViewById(R.id.bms_billing_invoice_mode);
		mBillingNeedCommissionInvoice = (TextView)findViewById(R.id.bms_billing_need_commission_invoice);
		mBillingInvoiceHeader = (TextView)findViewById(R.id.bms_billing_invoice_header);
		mBillingInvoiceDetailedAdd = (TextView)findViewById(R.id.bms_billing_invoice_detailadd);
		
		setTextBold();	// 设置TextView的值加粗
		
		switch (mBusinessLine) {
		case mBusinessLineTuan:
			mBillingInfoLabel.setText(R.string.bms_billing_info_label_tuangou);
			mBillingSelector.setVisibility(View.GONE);
			break;
		case mBusinessLineYufu:
			mBillingInfoLabel.setText(R.string.bms_billing_info_label_yufu);
			mBillingSelector.setVisibility(View.GONE);
			break;
		case mBusinessLineXianfu:
			mBillingInfoLabel.setText(R.string.bms_billing_info_label_xianfu);
			mYongjinGroup.setOnClickListener(mBillingSelectorListener);
			mDanbaoGroup.setOnClickListener(mBillingSelectorListener);
			mCurrentGroup = mYongjinGroup;
			break;
		default:
			break;
		}
		
		// Initial draw in a fixed order. Each show method works out its own settlement unit, so
		// the order only matters for which unit mCurSettlementInfos holds at the end.
		showContractInfo();
		showAccountInfo();
		showInvoiceInfo();
	}
	/**
	 * 将TextView设为加粗
	 */
	private void setTextBold() {
		// Bolding goes through each view's Paint fake-bold flag instead of a typeface, applied
		// once to the static titles and the invoice mode value.
		TextView mContractTitle = (TextView)findViewById(R.id.bms_billing_contract_title);
		mContractTitle.getPaint().setFakeBoldText(true);
		TextView mBillingInfoLabel = (TextView)findViewById(R.id.bms_billing_info_label);
		mBillingInfoLabel.getPaint().setFakeBoldText(true);
		TextView mBillingInvoiceModeLabel = (TextView)findViewById(R.id.bms_billing_invoice_mode_label);
		mBillingInvoiceModeLabel.getPaint().setFakeBoldText(true);
		TextView mBillingInvoiceMode = (TextView)findViewById(R.id.bms_billing_invoice_mode);
		mBillingInvoiceMode.getPaint().setFakeBoldText(true);
	}
	/**
	 * 展示联系人信息，需要展示的字段为：
	 * 1)Name
	 * 2)Email
	 * 3)Phone1
	 * 4)Phone2
	 * 5)Phone3
	 */
	private void showContractInfo() {
		// Contact data always comes from the first SettlementContactInfo of the chosen unit, and
		// showContractInfoDetail copies it to the text fields.
		switch (mBusinessLine) {
		case mBusinessLineTuan:
		case mBusinessLineYufu:
			if (mSettlementInfos.length == 1) {
				mCurSettlementInfos = mSettlementInfos[0];
				SettlementContactInfo[] mSettlementContactInfo = mCurSettlementInfos.getSettlementContactInfos();
				if (mSettlementContactInfo.length == 1) {
					SettlementContactInfo curSettlementContactInfo = mSettlementContactInfo[0];
					showContractInfoDetail(curSettlementContactInfo);
				} else {
					baseShowToast("Fatal!");
				}
			} else {
				baseShowToast("Fatal!");
			}
			break;
		case mBusinessLineXianfu:
			for (int i = 0; i < mSettlementInfos.length; i++) {
				// The unit's type name is trimmed but the button text is not, so they must match
				// exactly apart from the unit's surrounding spaces. If no unit matches, nothing is
				// drawn; if several match, each is drawn in turn and the last one is left on
				// screen.
				if (mSettlementInfos[i].getSettlementTypeName().trim().equals(mCurrentGroup.getText())) {
					SettlementContactInfo[] mSettlementContactInfo = mSettlementInfos[i].getSettlementContactInfos();
					if (mSettlementContactInfo.length == 1) {
						SettlementContactInfo curSettlementContactInfo = mSettlementContactInfo[0];
						showContractInfoDetail(curSettlementContactInfo);
					} else {
						baseShowToast("Fatal!");
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/** 这里展示的是账户信息，数据结构如下：<全部为文字信息>
	 * 
	 * 1.AccountName	（账户名称）-->境内+境外银行账户都有
	 * 2.BankName		（专有或其他银行）-->境内银行账户
	 * 3.BankAddress	（境外银行账户地址）-->境外银行账户
	 * 4.SwiftCode	（境外银行账户编码）-->境外银行账户
	 * 5.ProvinceName	（银行账户省份信息）-->境内银行账户
	 * 6.CityName		（银行账户城市信息）-->境内银行账户
	 * 7.AccountTypeName	 （银行账户类型）-->境内银行账户
	 * 8.AccountNumber	 （银行账户号码）-->境内、境外银行账户
	 * 9.Subbranch (银行支行信息)-->境内银行账户
	 */
	private void showAccountInfo() {
		// The account type name selects one of three renderers, using the three literal names
		// listed in the Javadoc for inland bank, overseas bank and third-party accounts. Any other
		// name draws nothing and leaves the previous account layout in place.
		switch (mBusinessLine) {
		case mBusinessLineTuan:
		case mBusinessLineYufu:
			if (mSettlementInfos.length == 1) {
				// mCurSettlementInfos must be assigned before showAccountInfoDetail, because every
				// account renderer reads its settlement cycle from this field, not from a
				// parameter.
				mCurSettlementInfos = mSettlementInfos[0];
				String mAccountTypeName = mCurSettlementInfos.getAccountTypeName();
				// equals is called on the account type name, so each unit must carry a non-null
				// one.
				if (mAccountTypeName.equals("境内银行账户")) {
					BankAccountInfo mBankAccountInfo = mCurSettlementInfos.getBankAccountInfo();
					showAccountInfoDetail(mAccountInland, mBankAccountInfo, null);
				} else if (mAccountTypeName.equals("境外银行账户")) {
					BankAccountInfo mBankAccountInfo = mCurSettlementInfos.getBankAccountInfo();
					showAccountInfoDetail(mAccountOversea, mBankAccountInfo, null);
				} else if (mAccountTypeName.equals("第三方支付账户")) {
					VirtualAccountInfo mVirtualAccountInfo = mCurSettlementInfos.getVirtualAccountInfo();
					showAccountInfoDetail(mAccountThirdParty, null, mVirtualAccountInfo);
				}
			} else {
				baseShowToast("Fatal!");
			}
			break;
		case mBusinessLineXianfu:
			for (int i = 0; i < mSettlementInfos.length; i++) {
				if (mSettlementInfos[i].getSettlementTypeName().trim().equals(mCurrentGroup.getText())) {
					mCurSettlementInfos = mSettlementInfos[i];
					String mAccountTypeName = mCurSettlementInfos.getAccountTypeName();
					if (mAccountTypeName.equals("境内银行账户")) {
						BankAccountInfo mBankAccountInfo = mCurSettlementInfos.getBankAccountInfo();
						showAccountInfoDetail(mAccountInland, mBankAccountInfo, null);
					} else if (mAccountTypeName.equals("境外银行账户")) {
						BankAccountInfo mBankAccountInfo = mCurSettlementInfos.getBankAccountInfo();
						showAccountInfoDetail(mAccountOversea, mBankAccountInfo, null);
					} else if (mAccountTypeName.equals("第三方支付账户")) {
						VirtualAccountInfo mVirtualAccountInfo = mCurSettlementInfos.getVirtualAccountInfo();
						showAccountInfoDetail(mAccountThirdParty, null, mVirtualAccountInfo);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void showInvoiceInfo() {
		switch (mBusinessLine) {
		case mBusinessLineTuan:
		case mBusinessLineYufu:
			mBillingInvoiceMode.setVisibility(View.VISIBLE);
			if (mSettlementInfos.length == 1) {
				mCurSettlementInfos = mSettlementInfos[0];
				showInvoiceInfoDetailMode1(mCurSettlementInfos);
			} else {
				baseShowToast("Fatal!");
			}
			break;
		case mBusinessLineXianfu:
			mBillingInvoiceMode.setVisibility(View.GONE);
			for (int i = 0; i < mSettlementInfos.length; i++) {
				// Same matching rule as in showContractInfo. Each matching unit becomes
				// mCurSettlementInfos and is drawn by showInvoiceInfoDetailMode2.
				if (mSettlementInfos[i].getSettlementTypeName().trim().equals(mCurrentGroup.getText())) {
					mCurSettlementInfos = mSettlementInfos[i];
					showInvoiceInfoDetailMode2(mCurSettlementInfos);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The parameter shadows the field of the same name, but both hold the same unit here.
	 * InvoceMode 1 sets the mode text and lets IsWhetherInvoce decide whether the invoice content
	 * block is visible. InvoceMode 2 sets its texts but does not change that visibility.
	 */
	private void showInvoiceInfoDetailMode1(SettlementInfos mCurSettlementInfos){
		switch (mCurSettlementInfos.getInvoceMode()) {
		case 1://佣金发票
			mBillingInvoiceMode.setText(R.string.bms_billing_invoice_mode1);
			mBillingNeedCommissionInvoice.setVisibility(View.VISIBLE);
			// Example: IsWhetherInvoce 1 shows the "need" text and makes the content visible, so
			// the title and mailing address below are filled. A value of 2 hides the content, and
			// the address views keep their old text. Any other value changes nothing.
			switch (mCurSettlementInfos.getIsWhetherInvoce()) {
			case 1:
				mBillingNeedCommissionInvoice.setText(R.string.bms_billing_need_commission_invoice);
				mBillingInvoiceContent.setVisibility(View.VISIBLE);
				break;
			case 2:
				mBillingNeedCommissionInvoice.setText(R.string.bms_billing_not_need_commission_invoice);
				mBillingInvoiceContent.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			break;
		case 2://原始发票
			mBillingInvoiceMode.setText(R.string.bms_billing_invoice_mode2);
			mBillingNeedCommissionInvoice.setText(R.string.bms_billing_need_settlement_invoice);
			
		default:
			break;
		}
		
		// The title and mailing address are filled whenever the content block is visible at this
		// point, whether this call or an earlier state made it visible. getInvoceInfo must then
		// return non-null.
		if (mBillingInvoiceContent.getVisibility() == View.VISIBLE) {
			mBillingInvoiceHeader.setText(mCurSettlementInfos.getInvoceInfo().getInvoceTitle());
			mBillingInvoiceDetailedAdd.setText(mCurSettlementInfos.getInvoceInfo().getMailingAddress());
		}
	}
	
	private void showInvoiceInfoDetailMode2(SettlementInfos mCurSettlementInfos) {
		
		// The branch is chosen by comparing the selected button's text with the two label string
		// resources, not by the button's identity. A null mCurrentGroup skips both branches.
		if (mCurrentGroup!= null && mCurrentGroup.getText().equals(getText(R.string.bms_billing_info_label_yongjin))) {
			mBillingNeedCommissionInvoice.setVisibility(View.VISIBLE);
			switch (mCurSettlementInfos.getIsWhetherInvoce()) {
			case 1:
				mBillingNeedCommissionInvoice.setText(R.string.bms_billing_need_commission_invoice);
				mBillingInvoiceContent.setVisibility(View.VISIBLE);
				break;
			case 2:
				mBillingNeedCommissionInvoice.setText(R.string.bms_billing_not_need_commission_invoice);
				mBillingInvoiceContent.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else if (mCurrentGroup!= null && mCurrentGroup.getText().equals(getText(R.string.bms_billing_info_label_danbao))){
			// For the mDanbaoGroup unit the content block is always made visible, so its
			// InvoceInfo title and address are always shown and IsWhetherInvoce is not consulted.
			mBillingInvoiceContent.setVisibility(View.VISIBLE);
			mBillingNeedCommissionInvoice.setText(R.string.bms_billing_need_settlement_invoice);
		}
		// Same filling rule as in mode 1: the content must be visible, and InvoceInfo must be
		// non-null for the unit being drawn.
		if (mBillingInvoiceContent.getVisibility() == View.VISIBLE) {
			mBillingInvoiceHeader.setText(mCurSettlementInfos.getInvoceInfo().getInvoceTitle());
			mBillingInvoiceDetailedAdd.setText(mCurSettlementInfos.getInvoceInfo().getMailingAddress());
		}
	}
	
	/**
	 * Callers pass the bank info for the two bank kinds and the virtual info for the third-party
	 * kind, with the other argument null; each branch reads only the argument it needs.
	 */
	private void showAccountInfoDetail(int mAccountType, BankAccountInfo mBankAccountInfo, VirtualAccountInfo mVirtualAccountInfo) {
		switch (mAccountType) {
		case mAccountInland:
			showAccountInfoInland(mBankAccountInfo);
			break;
		case mAccountOversea:
			showAccountInfoOversea(mBankAccountInfo);
			break;
		case mAccountThirdParty:
			showAccountInfoThirdParty(mVirtualAccountInfo);
		default:
			break;
		}
	}
	
	private void showContractInfoDetail(SettlementContactInfo curSettlementContactInfo){
		// A null contact leaves all five contact views unchanged.
		if (curSettlementContactInfo != null) {
			mBillingContract.setText(curSettlementContactInfo.getSettlementContact());
			mBillingEmail.setText(curSettlementContactInfo.getSettlementContactEmail());
			mBillingContractPhone.setText(curSettlementContactInfo.getSettlementContactPhone());
			mBillingContractCellPhone.setText(curSettlementContactInfo.getSettlementContactMobile());
			mBillingPhone.setText(curSettlementContactInfo.getNoticeMobilePhone());
			
			// A null or empty mobile or phone number removes that line from the layout with GONE,
			// after its text has already been set.
			if (curSettlementContactInfo.getSettlementContactMobile() == null || curSettlementContactInfo.getSettlementContactMobile().equals("")) {
				mBillingContractCellPhone.setVisibility(View.GONE);	// 隐藏
			}
			if (curSettlementContactInfo.getSettlementContactPhone() == null || curSettlementContactInfo.getSettlementContactPhone().equals("")) {
				mBillingContractPhone.setVisibility(View.GONE);	// 隐藏
			}
		}
	}
	
	@Override
	public void initConnect() {
	}

	@Override
	public boolean buttonLeftOnClick() {
		// The back button only closes this screen, so the previous step stays on the back stack.
		finish();
		return false;
	}
	
	private void showAccountInfoInland(BankAccountInfo mBankAccountInfo) {
		LayoutInflater flater = LayoutInflater.from(this);
		((ViewGroup)mBillingAccountInfo).removeAllViews();
		// Passing the container as root attaches the inflated layout to it and returns the
		// container, so the lookups below search the newly added children. Clearing first stops
		// layouts from piling up when the group changes.
		View mBillingAccountInfoContent = flater.inflate(R.layout.bms_billing_info_account_inland_layout, (ViewGroup)mBillingAccountInfo);
		TextView mBillingAccountMainType = (TextView)mBillingAccountInfoContent.findViewById(R.id.main_account_type);
		TextView mBillingAccountSecondaryType = (TextView)mBillingAccountInfoContent.findViewById(R.id.secondary_account_type);
		TextView mSplashQuote = (TextView)mBillingAccountInfoContent.findViewById(R.id.splash_quote);
		TextView mBillingAccountName = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_name_inland);
		TextView mBillingAccountNum = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_num_inland);
		TextView mBillingAccountBank = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_bank_inland);
		TextView mBillingAccountBankAdd = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_bank_add_inland);
		ImageView mBillingSettlmentInterval =	(ImageView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_settlement_interval);
		
		mBillingAccountMainType.getPaint().setFakeBoldText(true);
		mBillingAccountSecondaryType.getPaint().setFakeBoldText(true);
		mSplashQuote.getPaint().setFakeBoldText(true);
		mBillingAccountName.getPaint().setFakeBoldText(true);
		
		// 代款业务线没有结算周期说法
		switch (mBusinessLine) {
		case mBusinessLineXianfu://代款业务线，隐藏结算周期
			mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_settlement_interval_label).setVisibility(View.GONE);
			mBillingSettlmentInterval.setVisibility(View.GONE);
			break;
		default:
			mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_settlement_interval_label).setVisibility(View.VISIBLE);
			// The icon is chosen from mCurSettlementInfos, which the caller must have set to the
			// unit being drawn. A cycle value outside 1 to 4 leaves the icon background as it was.
			mBillingSettlmentInterval.setVisibility(View.VISIBLE);
			// 显示结算周期
			switch (mCurSettlementInfos.getSettlementCycle()) {
			case 1://1：日结，2：周结，3：半月结，4：月结
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_day);
				break;
			case 2:
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_week);
				break;
			case 3:
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_halfmonth);
				break;
			case 4:
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_month);
				break;
			default:
				break;
			}
			break;
		}
		
		mBillingAccountSecondaryType.setText(mBankAccountInfo.getAccountTypeName());
		mBillingAccountName.setText(mBankAccountInfo.getAccountName());
		mBillingAccountNum.setText(mBankAccountInfo.getAccountNumber());
		// The bank name and branch are joined with no separator between them.
		mBillingAccountBank.setText(mBankAccountInfo.getBankName() + mBankAccountInfo.getSubbranch());
		// The province name must be non-null. If it contains "市", it is shown alone; otherwise the
		// province and city names are joined, so a province with a separate city shows both names
		// with no separator.
		if (mBankAccountInfo.getProvinceName().contains("市")) {
			mBillingAccountBankAdd.setText(mBankAccountInfo.getProvinceName());	// 四个直辖市没有市
		} else{
			mBillingAccountBankAdd.setText(mBankAccountInfo.getProvinceName() + mBankAccountInfo.getCityName());
		}
	}
	
	private void showAccountInfoOversea(BankAccountInfo mBankAccountInfo) {
		LayoutInflater flater = LayoutInflater.from(this);
		((ViewGroup)mBillingAccountInfo).removeAllViews();
		// Same clear-and-inflate step as for inland accounts, using the overseas layout; the
		// container then holds only this layout.
		View mBillingAccountInfoContent = flater.inflate(R.layout.bms_billing_info_account_oversea_layout, (ViewGroup)mBillingAccountInfo);
		TextView mBillingAccountMainType = (TextView)mBillingAccountInfoContent.findViewById(R.id.main_account_type);
		TextView mBillingAccountName = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_name_oversea);
		TextView mBillingAccountNum = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_num_oversea);
		TextView mBillingAccountBank = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_bank_oversea);
		TextView mBillingAccountBankAdd = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_bank_add_oversea);
		TextView mBillingAccountBankCode = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_bank_code_oversea);
		ImageView mBillingSettlmentInterval =	(ImageView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_settlement_interval);
		
		mBillingAccountMainType.getPaint().setFakeBoldText(true);
		mBillingAccountName.getPaint().setFakeBoldText(true);
		
		// 代款业务线没有结算周期说法
		switch (mBusinessLine) {
		case mBusinessLineXianfu://代款业务线，隐藏结算周期
			mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_settlement_interval_label).setVisibility(View.GONE);
			mBillingSettlmentInterval.setVisibility(View.GONE);
			break;
		default:
			mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_settlement_interval_label).setVisibility(View.VISIBLE);
			mBillingSettlmentInterval.setVisibility(View.VISIBLE);
			// 显示结算周期
			switch (mCurSettlementInfos.getSettlementCycle()) {
			case 1://1：日结，2：周结，3：半月结，4：月结
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_day);
				break;
			case 2:
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_week);
				break;
			case 3:
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_halfmonth);
				break;
			case 4:
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_month);
				break;
			default:
				break;
			}
			break;
		}
		
		
		mBillingAccountName.setText(mBankAccountInfo.getAccountName());
		mBillingAccountNum.setText(mBankAccountInfo.getAccountNumber());
		// The bank comes from getOtherBankName, not getBankName. The address and SWIFT fields are
		// shown only in this layout.
		mBillingAccountBank.setText(mBankAccountInfo.getOtherBankName());
		mBillingAccountBankAdd.setText(mBankAccountInfo.getBankAddress());
		mBillingAccountBankCode.setText(mBankAccountInfo.getSwiftCode());
	}
	
	private void showAccountInfoThirdParty(VirtualAccountInfo mVirtualAccountInfo) {
		LayoutInflater flater = LayoutInflater.from(this);
		((ViewGroup)mBillingAccountInfo).removeAllViews();
		// Same clear-and-inflate step, using the third-party layout, which has its own name and
		// contact fields.
		View mBillingAccountInfoContent = flater.inflate(R.layout.bms_billing_info_account_thirdparty_layout, (ViewGroup)mBillingAccountInfo);
		TextView mBillingAccountMainType = (TextView)mBillingAccountInfoContent.findViewById(R.id.main_account_type);
		TextView mBillingAccountSecondaryType = (TextView)mBillingAccountInfoContent.findViewById(R.id.secondary_account_type);
		TextView mSplashQuote = (TextView)mBillingAccountInfoContent.findViewById(R.id.splash_quote);
		TextView mBillingAccountName = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_name_thirdparty);
		TextView mBillingAccountContract = (TextView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_contract_thirdparty);
		ImageView mBillingSettlmentInterval =	(ImageView)mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_settlement_interval);
		
		
		mBillingAccountMainType.getPaint().setFakeBoldText(true);
		mBillingAccountSecondaryType.getPaint().setFakeBoldText(true);
		mSplashQuote.getPaint().setFakeBoldText(true);
		mBillingAccountName.getPaint().setFakeBoldText(true);
		// 代款业务线没有结算周期说法
		switch (mBusinessLine) {
		case mBusinessLineXianfu://代款业务线，隐藏结算周期
			mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_settlement_interval_label).setVisibility(View.GONE);
			mBillingSettlmentInterval.setVisibility(View.GONE);
			break;
		default:
			mBillingAccountInfoContent.findViewById(R.id.bms_billing_account_settlement_interval_label).setVisibility(View.VISIBLE);
			mBillingSettlmentInterval.setVisibility(View.VISIBLE);
			// 显示结算周期
			switch (mCurSettlementInfos.getSettlementCycle()) {
			case 1://1：日结，2：周结，3：半月结，4：月结
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_day);
				break;
			case 2:
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_week);
				break;
			case 3:
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_halfmonth);
				break;
			case 4:
				mBillingSettlmentInterval.setBackgroundResource(R.drawable.bms_signing_icon_month);
				break;
			default:
				break;
			}
			break;
		}
		// The secondary type shows the name of the virtual account's type info, and
		// getVirtualAccountTypeInfo must be non-null.
		mBillingAccountSecondaryType.setText(mVirtualAccountInfo.getVirtualAccountTypeInfo().getName());
		mBillingAccountName.setText(mVirtualAccountInfo.getAccount());
		// The contact field shows the account holder's surname from the virtual account info.
		mBillingAccountContract.setText(mVirtualAccountInfo.getSurname());
	}
}
