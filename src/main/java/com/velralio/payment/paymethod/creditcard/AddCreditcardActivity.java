/*
 * Collects a credit card's bank, number, CVV, holder name, ID document and expiry, validates them,
 * and then either returns the card to the calling screen or sends it to the server. The intent's
 * "type" extra sets the mode and decides which of these happens. The bank list comes from the
 * intent's payment JSON or, failing that, from a network request. Each bank's Cvv and IdentityCard
 * flags decide which fields are shown and checked. Losing focus validates one field and the save
 * button validates all of them through CurrentValidate, which on success hands off to
 * onValidateSucceed. Server replies arrive in processTask, which chains card verification into an
 * add request or a result returned to the caller.
 */
package com.velralio.payment.paymethod.creditcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.entity.CreditCardInfo;
import com.velralio.payment.paymethod.pay.BankCardUtil;
import com.velralio.payment.entity.CreditCardListResponse;
import com.velralio.payment.entity.CreditCardType;
import com.velralio.payment.entity.CreditCardTypeResponse;
import com.velralio.payment.entity.PaymentEntity;
import com.velralio.payment.entity.PaymentProduct;
import com.velralio.payment.entity.PaymentTag;
import com.velralio.payment.entity.PaymentType;
import com.velralio.payment.utils.CustomCalendarDialog;
import com.velralio.payment.utils.CustomRelativeLayout;
import com.velralio.payment.utils.ElongValidator;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.StringUtils;
import com.velralio.payment.utils.UserClientUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shared state: m_editMode is read once from the intent, m_bankListData is the source of bank
 * choices, and the isUseCvv and isUsePaper flags control both the visibility and the validation of
 * the CVV and certificate fields.
 */
public class AddCreditcardActivity extends BaseNetActivity<IResponse<?>>
		implements PaymentUtil.IValueSelectorListener {
	public final static int TYPE_ADDCREDITCARD_LOCAL = 0;// 新增信用卡，结果直接返回上一页
	/**
	 * Add flow that first asks the server to verify the card, then sends an add request, and
	 * returns the saved card when the add reply has no error.
	 */
	public final static int TYPE_NEWCREDITCARD = 1;
	/**
	 * Edit flow for the entry at the intent's "idx" in the passed card list; the bank and card
	 * number cannot be changed in this mode.
	 */
	public final static int TYPE_EDITCREDITCARD = 2;
	/**
	 * Asks the server to verify the card, then returns it to the caller without sending an add
	 * request.
	 */
	public final static int TYPE_CONFIRM_PAY = 3;// 确认支付

	/**
	 * Selector ids passed to PaymentUtil.popupValueSingleCheckList and handed back as the id
	 * argument of onValueSelected.
	 */
	public final static int VALUE_SELECTOR_GETBANK = 0;
	public final static int VALUE_SELECTOR_GETTYPE = 1;
	public final static int VALUE_SELECTOR_GETTIMEOUT = 2;

	/**
	 * Task ids; of these, only JSONTASK_GETBANKLIST is acted on, in onTaskCancelled.
	 */
	public final static int JSONTASK_GETBANKLIST = 0;
	public final static int JSONTASK_NEWCREDITCARD = 2;
	public final static int JSONTASK_MODIFYCREDITCARD = 3;
	public final static int JSONTASK_CHECK_CREDITCARD_VALIDITY = 4;
	private View certificate_type_select, certificate_type_split,
			certificate_number_select;
	private View bank_use_cvv_splitline;
	private View verifycode_layout;
	private View holder_name_split;
	// 输入验证码的编辑框
	private EditText verify_code;
	// 输入银行卡号
	private EditText creditcard_number;
	// 持卡人名字
	private EditText holder_name;

	// 信用卡银行的view
	private View creditcard_bankselect;
	// 选择信用卡银行类型
	private TextView credit_type;
	// 选择证件类型
	private TextView certificate_type;
	// 选择证件号码
	private TextView certificate_number;
	// 选择信用卡有效期
	private TextView common_newcreditcard_expire_time;

	private ArrayAdapter m_paperTypeAdapter;
	private ArrayAdapter m_bankTypeAdapter;

	private View payment_iv_expire_detail;

	private View payment_iv_cvv_detail;

	private String m_selectedData;
	private int m_editMode;// 取值见TYPE_*常量
	private String[] m_bankNameList;
	// 保存按钮
	private TextView add_creditcard_save;

	/**
	 * Maps a bank category id to that product's CA-support flag and is filled only by
	 * getNewPaymentBankList; setBankIcon shows the tip only for an explicit false, so unknown ids
	 * show nothing.
	 */
	private HashMap<String, Boolean> checkBankSupportCA;

	/**
	 * Certificate type labels; m_certificateTypeIdx indexes this array and also
	 * PaymentUtil.IDTYPE_INDEX4CREDITCARD, so the two must stay aligned.
	 */
	private String[] s_paperTypes4Creditcard;

	/**
	 * The card being edited, taken from m_creditCardListData at the intent's "idx"; it supplies
	 * the locked values and is the baseline for isOldData.
	 */
	private CreditCardInfo m_OldData;

	private int m_certificateTypeIdx = 0;
	private CreditCardListResponse m_creditCardListData;
	private CreditCardTypeResponse m_bankListData;
	/**
	 * Expiry year and month with the month held as 1 to 12; a 0 in either means no known expiry,
	 * shown as a masked label and treated as unset by the calendar picker.
	 */
	private int m_expireYear;
	private int m_expireMonth;

	private final String TAG = "AddCreditcardActivity";

	/**
	 * Certificate type index and decrypted number as loaded in edit mode. CurrentValidate compares
	 * the current values with them to set isIdCardChanged, which is never reset, so ID checks stay
	 * on once anything has changed.
	 */
	private int idCardType = 0;
	private String idCardNo = "";
	private boolean isIdCardChanged = false;

	@Override
	protected void initContentView() {
		setContentView(R.layout.payment_creditcard_add_newcard);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (m_bankListData != null && m_bankListData.CreditCardTypeList != null
				&& m_bankListData.CreditCardTypeList.size() > 0) {
			fillBankList(m_bankListData);
		} else {
			getBankList();
		}
	}

	/**
	 * Binds the view fields; initViewByLocalData calls this first because everything it configures
	 * reads these fields. The two info icons open guidance popups with different ids.
	 */
	void initView() {

		certificate_type = (TextView) findViewById(R.id.certificate_type);

		verifycode_layout = findViewById(R.id.verifycode_layout);
		bank_use_cvv_splitline = findViewById(R.id.bank_use_cvv_splitline);
		holder_name_split = findViewById(R.id.holder_name_split);
		certificate_type_select = findViewById(R.id.certificate_type_select);
		certificate_type_split = findViewById(R.id.certificate_type_split);
		certificate_number_select = findViewById(R.id.certificate_number_select);

		holder_name = (EditText) this.findViewById(R.id.holder_name);
		credit_type = (TextView) this.findViewById(R.id.credit_type);
		creditcard_number = (EditText) this
				.findViewById(R.id.payment_creditcard_number);

		common_newcreditcard_expire_time = (TextView) findViewById(R.id.common_newcreditcard_expire_time);
		certificate_number = (TextView) findViewById(R.id.certificate_number);
		add_creditcard_save = (TextView) findViewById(R.id.add_creditcard_save);
		verify_code = (EditText) findViewById(R.id.verify_code);
		creditcard_bankselect = findViewById(R.id.creditcard_bankselect);
		payment_iv_expire_detail = (View) findViewById(R.id.payment_iv_expire_detail);
		payment_iv_cvv_detail = (View) findViewById(R.id.payment_iv_cvv_detail);
		payment_iv_expire_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaymentUtil
						.showPopupDetailGuidance(AddCreditcardActivity.this,
								101);

			}
		});

		payment_iv_cvv_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaymentUtil
						.showPopupDetailGuidance(AddCreditcardActivity.this,
								100);
			}
		});

	}

	private void getBankList() {
		CreditCardPayUtil.requestCreditCardBankList(this);
	}

	/**
	 * Builds parallel name and id arrays in list order, so adapter positions, m_bankNameList
	 * indexes and CreditCardTypeList indexes all line up; onValueSelected relies on this to map a
	 * picked position back to a bank.
	 */
	private void fillBankList(CreditCardTypeResponse bankData) {
		try {
			if (bankData != null) {
				if (bankData.CreditCardTypeList != null
						&& bankData.CreditCardTypeList.size() > 0) {
					// 创建银行列表
					int bankCount = bankData.CreditCardTypeList.size();
					m_bankNameList = new String[bankCount];
					String[] bankIds = new String[bankCount];
					for (int i = 0; i < bankCount; i++) {
						m_bankNameList[i] = bankData.CreditCardTypeList.get(i).Name;
						bankIds[i] = bankData.CreditCardTypeList.get(i)
								.getId();
					}
					m_bankTypeAdapter = this.getBankNameAdapter(m_bankNameList,
							bankIds);
					m_bankTypeAdapter.notifyDataSetChanged();
				} else {
					// With an empty list only the names come from resources and no adapter is
					// built here.
					m_bankNameList = this.getResources().getStringArray(
							R.array.payment_bank_type_forcreditcard);
				}
				// Outside edit mode, resets the certificate type to the first entry and defaults
				// the expiry to next month. Calendar months are zero-based, so adding 1 stores 1
				// to 12; adding a month in December rolls over to January of the next year.
				if (m_editMode != TYPE_EDITCREDITCARD) {
					certificate_type.setText(s_paperTypes4Creditcard[0]);
					Calendar date = PaymentUtil.getCalendarInstance();
					date.add(Calendar.MONTH, 1);
					m_certificateTypeIdx = 0;
					m_expireYear = date.get(Calendar.YEAR);
					m_expireMonth = date.get(Calendar.MONTH) + 1;
				}
				// Recomputes the CVV and certificate flags now that the bank list is known,
				// because the same call in initViewByLocalData may have run before the list was
				// loaded.
				if (m_editMode == TYPE_EDITCREDITCARD) {
					int editIndex = getIntent().getIntExtra("idx", 0);
					// isUseCvv为true时，cvv为展开的状态
					// isUsePaper为true时，证件号所在的View为展开的状态
					isBankNeedCVVAndPaper(editIndex);
					refreshCvvUI(isUseCvv);
					refreshCertificateUI(isUsePaper);
					// Clears a masked holder name containing '*' when the field gains focus. A
					// View keeps only one focus listener, so this listener and focusHandler
					// replace each other and whichever is set last is in effect.
					holder_name
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (hasFocus) {
										if (holder_name.getText().toString()
												.trim().contains("*")) {
											holder_name.setText("");
										}
									}
								}
							});
					holder_name.addTextChangedListener(holdNameTextWatcher);
				}
			}
		} catch (JSONException e) {
			// A parse error is logged and the form stays as built so far.
			PaymentLogWriter.logException(TAG, "", e);
		}
	}

	protected ArrayAdapter getBankNameAdapter(String[] bankNameList,
			final String[] bankIds) {
		// Each row keeps the default text binding and then adds the icon and CA tip for its
		// position; bankIds must be index-aligned with bankNameList.
		return new ArrayAdapter(this,
				R.layout.payment_checklist_item_banklist,
				R.id.checklist_item_text, bankNameList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				setBankIcon(position, v, bankIds);
				return v;
			}
		};
	}

	/**
	 * Hides the icon for a position past m_bankNameList. The CA tip is reset to GONE first because
	 * getView may receive a recycled row. Icons come from CreditCardPayUtil.getBankResId by bank
	 * name, and a non-positive id hides the icon.
	 */
	protected void setBankIcon(int position, View v, final String[] bankIds) {
		ImageView iconView = (ImageView) v
				.findViewById(R.id.checklist_item_icon);
		if (m_bankNameList.length < position + 1) {
			iconView.setVisibility(View.GONE);
		} else {
			String bankName = m_bankNameList[position];
			String bankId = bankIds[position];
			View caTips = v.findViewById(R.id.ca_support_tips);
			caTips.setVisibility(View.GONE);
			if (checkBankSupportCA != null
					&& Boolean.FALSE.equals(checkBankSupportCA.get(bankId))) {
				caTips.setVisibility(View.VISIBLE);
			}
			int resId = CreditCardPayUtil.getBankResId(bankName);
			if (resId > 0) {
				iconView.setVisibility(View.VISIBLE);
				iconView.setBackgroundResource(resId);
			} else {
				iconView.setVisibility(View.GONE);
				v.findViewById(R.id.checklist_item_icon).setVisibility(
						View.GONE);
			}
		}
	}

	/**
	 * Drops asterisks as they are typed: when the trimmed text contains '*', one character is
	 * deleted at the trimmed text's last index. For example, typing '*' after "Li" gives "Li*",
	 * and deleting index 2 leaves "Li".
	 */
	private final TextWatcher holdNameTextWatcher = new TextWatcher() {
		String holdName = "";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				holdName = s.toString().trim();
				if (holdName.contains("*")) {
					s.delete(holdName.length() - 1, holdName.length());
				}
			}
		}
	};
	/**
	 * Both flags start true, so every field is shown and validated until a chosen bank's flags say
	 * otherwise.
	 */
	private boolean isUseCvv = true;// 标识是否启用验证码
	private boolean isUsePaper = true;

	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);

		if (s_paperTypes4Creditcard == null) {
			s_paperTypes4Creditcard = this.getResources().getStringArray(
					R.array.payment_papers_type_forcreditcard);
		}
		m_paperTypeAdapter = new ArrayAdapter(this,
				R.layout.payment_checklist_item, R.id.checklist_item_text,
				s_paperTypes4Creditcard);

		Intent intent = this.getIntent();
		m_editMode = intent.getIntExtra("type", TYPE_ADDCREDITCARD_LOCAL);

		String creditCardListResponseStr = intent
				.getStringExtra("CreditCardListResponse");
		if (!PaymentUtil.isEmptyString(creditCardListResponseStr))
			m_creditCardListData = JSON.parseObject(
					creditCardListResponseStr, CreditCardListResponse.class);

		String paymentJsonStr = intent.getStringExtra("paymentJsonStr");
		if (paymentJsonStr != null) {
			try {
				// A failure while building the bank list is swallowed, leaving m_bankListData null
				// so that onCreate falls back to the network request.
				m_bankListData = getNewPaymentBankList(paymentJsonStr);
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void initViewByLocalData() {
		// Sets the header and listeners per mode. Only the add and confirm-pay modes attach the
		// four-digit spacing watcher, because edit mode disables the number field.
		super.initViewByLocalData();

		CustomRelativeLayout crl_creditcard_number = (CustomRelativeLayout) findViewById(R.id.crl_creditcard_number);
		crl_creditcard_number.setEditTextID(R.id.payment_creditcard_number);
		crl_creditcard_number.setHint(R.string.payment_creditcard_no_tip);
		this.initView();

		switch (m_editMode) {
		case TYPE_ADDCREDITCARD_LOCAL:
		case TYPE_NEWCREDITCARD:
			this.setHeader(R.string.payment_add_creditcard);
			creditcard_number.addTextChangedListener(editChangeListener);
			break;
		case TYPE_CONFIRM_PAY:
			this.setHeader(R.string.payment_creditcard_pay);
			creditcard_number.addTextChangedListener(editChangeListener);
			add_creditcard_save.setText(getString(R.string.payment_confirm_pay));
			break;
		case TYPE_EDITCREDITCARD:
			this.setHeader(R.string.payment_edit_creditcard);
			// Edit mode relies on a valid "idx" into the passed card list, since everything below
			// reads m_OldData.
			int editIndex = getIntent().getIntExtra("idx", -1);
			// 对m_OldData进行赋值，以便将修改后与原始值进行对比
			if (editIndex > -1 && editIndex < m_creditCardListData.CreditCards
					.size()) {
				m_OldData = m_creditCardListData.CreditCards.get(editIndex);
			}

			m_certificateTypeIdx = PaymentUtil
					.getIdTypeIndex4Creditcard(m_OldData.CertificateType);
			certificate_type.setText(s_paperTypes4Creditcard[m_certificateTypeIdx]);
			idCardType = m_certificateTypeIdx;
			// isUseCvv为true时，cvv为展开的状态
			// isUsePaper为true时，证件号所在的View为展开的状态
			isBankNeedCVVAndPaper(editIndex);
			refreshCvvUI(isUseCvv);
			refreshCertificateUI(isUsePaper);
			setEditModeViewDisable();
			m_expireMonth = m_OldData.ExpireMonth;
			m_expireYear = m_OldData.ExpireYear;
			// Builds the expiry label from the year and from the month text array indexed by
			// ExpireMonth; a 0 month or year replaces it with a masked label.
			String expireDate = m_OldData.ExpireYear
					+ "年"
					+ getResources().getStringArray(
							R.array.payment_month_text)[m_OldData.ExpireMonth]
					+ "";
			if (m_expireMonth == 0 || m_expireYear == 0) {
				expireDate = "*年*月";
			}
			common_newcreditcard_expire_time.setText(expireDate);
			// An overdue card's expiry is shown in red until a new month is picked in the
			// calendar.
			if (m_OldData.IsOverdue) {
				common_newcreditcard_expire_time.setTextColor(Color.RED);
			}
			holder_name.setText(m_OldData.HolderName);
			// The stored certificate number is decrypted for display and kept in idCardNo so that
			// CurrentValidate can tell whether the user changed it.
			certificate_number.setText(PaymentUtil
					.decodingAndDecrypt(m_OldData.CertificateNumber));
			idCardNo = PaymentUtil.decodingAndDecrypt(m_OldData.CertificateNumber);
			break;
		}

		add_creditcard_save.setOnClickListener(this);
		creditcard_bankselect.setOnClickListener(this);

		findViewById(R.id.creditcard_expiretime_select).setOnClickListener(
				this);
		certificate_type_select.setOnClickListener(this);

		creditcard_number.setOnFocusChangeListener(focusHandler);
		verify_code.setOnFocusChangeListener(focusHandler);
		holder_name.setOnFocusChangeListener(focusHandler);
		certificate_number.setOnFocusChangeListener(focusHandler);

		// Certificate type index 0 gets an 18-character limit and other types get none;
		// onValueSelected applies the same rule again when the type changes.
		if (m_certificateTypeIdx == 0) {
			certificate_number.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					18) });
		} else {
			certificate_number.setFilters(new InputFilter[0]);
		}
	}

	// 卡号每4位插入一个空格
	private final TextWatcher editChangeListener = new TextWatcher() {

		// State for the four-digit spacing watcher. buffer mirrors the current text and spaceCount
		// counts the spaces before the edit. isChanged marks an edit that needs reformatting and
		// also suppresses the nested callbacks caused by setText inside afterTextChanged.
		private char[] tempChar;
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;

		int location = 0;

		private final StringBuffer buffer = new StringBuffer();
		int spaceCount = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			// Counts the spaces before the edit so that afterTextChanged can move the cursor past
			// any spaces it adds.
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			spaceCount = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					spaceCount++;
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			onTextLength = s.length();
			buffer.append(s.toString());
			// Skips reformatting when the length is unchanged, when the text is 3 characters or
			// fewer, or when this callback comes from the watcher's own setText (isChanged already
			// true, and reset here).
			if (onTextLength == beforeTextLength || onTextLength <= 3
					|| isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				// Strips every space, then inserts one at buffer indexes 4, 9, 14 and 19, each
				// counted after the earlier inserts, which gives groups of four. Example: "12345"
				// becomes "1234 5" with one new space, so a cursor at 5 moves to 6.
				location = creditcard_number.getSelectionEnd();
				int index = 0;
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int spaceCountTmp = 0;
				while (index < buffer.length()) {
					if (index == 4 || index == 9 || index == 14 || index == 19) {
						buffer.insert(index, ' ');
						spaceCountTmp++;
					}
					index++;
				}
				// The cursor only moves forward when spaces were added; after a deletion it is
				// clamped instead. Example: deleting '5' from "1234 5" leaves "1234 ", which is
				// reformatted to "1234", and the cursor at 5 is clamped to 4.
				if (spaceCountTmp > spaceCount) {
					location += (spaceCountTmp - spaceCount);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str  = buffer.toString();
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				// setText calls this watcher again; isChanged is still true, so onTextChanged
				// resets it and returns without reformatting a second time.
				creditcard_number.setText(str);
				Editable etext = (Editable) creditcard_number.getText();
				if (etext instanceof Spannable) {
					Spannable spanText = (Spannable) etext;
					if(spanText.length()>1&&location>=0&&location<=spanText.length()){
						Selection.setSelection(spanText, location);
					}
				}
				isChanged = false;
			}
		}
	};

	private final boolean creditCardNumber100 = false;
	private final boolean creditCardNumber101 = false;

	private final boolean creditCardNumber3 = false;
	private final boolean creditCardNumber4 = false;

	private final boolean verifyCode102 = false;

	private final boolean holderName100 = false;
	private final boolean holderName101 = false;

	private final boolean holderName2 = false;
	private final boolean holderName3 = false;
	private final boolean holderName4 = false;

	private final boolean holderNumber100 = false;
	private final boolean holderNumber3 = false;
	private final boolean holderNumber4 = false;

	/**
	 * 对焦失焦处理
	 */
	private final View.OnFocusChangeListener focusHandler = new View.OnFocusChangeListener() {
		// Validates a single field when it loses focus by passing that field's key to
		// CurrentValidate. The CVV and certificate checks run only while their fields are in use
		// and non-empty. The card number is checked even when empty, so leaving it blank shows a
		// prompt.
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			int viewId = v.getId();

			if (viewId == R.id.payment_creditcard_number) {
				if (!hasFocus) {
					// 判断卡号是否填写正确
					CurrentValidate("creditcard_number");
				}
			} else if (viewId == R.id.verify_code) {
				if (isUseCvv) {
					// 判断验证码是否填写正确
					if (!hasFocus
							&& !TextUtils.isEmpty(verify_code.getText()
									.toString())) {
						CurrentValidate("verify_code");
					}
				}
			} else if (viewId == R.id.holder_name) {
				// 判断持卡人姓名是否填写正确
				if (!hasFocus
						&& !TextUtils.isEmpty(holder_name.getText().toString())) {
					CurrentValidate("holder_name");
				}
			} else if (viewId == R.id.certificate_number) {// 证件号码
				if (isUsePaper) {
					if (!hasFocus
							&& !TextUtils.isEmpty(certificate_number.getText()
									.toString())) {
						CurrentValidate("certificate_number");
					}
				}
			}
		}

	};

	@Override
	public void onClick(View v) {

		if (isWindowLocked() || v == null)
			return;
		super.onClick(v);
		int viewId = v.getId();

		if (viewId == R.id.add_creditcard_save) {
			CurrentValidate("all");
		} else if (viewId == R.id.creditcard_bankselect) {
			// 拿到银行列表数据后才可以进行银行的选择
			if (m_bankListData == null
					|| m_bankListData.CreditCardTypeList == null) {
				return;
			}
			int bankIndex = findBankIndexByName(credit_type.getText()
					.toString());
			PaymentUtil.popupValueSingleCheckList(this,
					VALUE_SELECTOR_GETBANK,
					getString(R.string.payment_add_creditcard),
					m_bankTypeAdapter, bankIndex, this);
		} else if (viewId == R.id.creditcard_expiretime_select) {
			// Month-mode calendar; picking a month stores the year and the 1-based month and
			// rewrites the label in black, which clears any overdue red.
			CustomCalendarDialog calendar = new CustomCalendarDialog(this,
					CustomCalendarDialog.CALENDAR_MONTHMODE_RESIDS,
					R.array.payment_calendar_text, 0,
					new CustomCalendarDialog.OnCalendarSelectedListener() {
						@Override
						public void onCalendarSelected(Calendar c) {
							boolean isEn = Locale.getDefault().getLanguage()
									.indexOf("en") != -1;
							String[] calendarText = AddCreditcardActivity.this
									.getResources().getStringArray(
											R.array.payment_calendar_text);
							if (!isEn) {
								String.format("yyyy%1$sMM%2$s",
										calendarText[7], calendarText[8]);
							}

							m_expireYear = c.get(Calendar.YEAR);
							m_expireMonth = c.get(Calendar.MONTH) + 1;
							m_selectedData = String.valueOf(m_expireYear)
									+ "年" + String.valueOf(m_expireMonth) + "月";

							common_newcreditcard_expire_time
									.setText(m_selectedData);
							common_newcreditcard_expire_time
									.setTextColor(Color.BLACK);
						}
					}, 1);
			// The selectable range runs from next month to December of the year twenty years
			// ahead. The preselected month is the stored expiry raised to next month if it is
			// earlier, or next month itself when no expiry is stored.
			Calendar today = PaymentUtil.getCalendarInstance();
			Calendar startDay = (Calendar) today.clone();
			startDay.add(Calendar.MONTH, 1);
			calendar.setStartDay(startDay);
			Calendar endDay = (Calendar) today.clone();
			endDay.add(Calendar.YEAR, 20);
			endDay.set(Calendar.MONTH, Calendar.DECEMBER);
			calendar.setEndDay(endDay);
			if (m_expireYear == 0 || m_expireMonth == 0) {
				calendar.setSelectedDay(startDay);
			} else {
				Calendar c = (Calendar) today.clone();
				c.set(Calendar.YEAR, m_expireYear);
				c.set(Calendar.MONTH, m_expireMonth - 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				if (c.before(startDay)) {
					c = startDay;
				}
				calendar.setSelectedDay(c);
			}
			calendar.show();
		} else if (viewId == R.id.certificate_type_select) {
			// 证件类型
			PaymentUtil.popupValueSingleCheckList(this,
					VALUE_SELECTOR_GETTYPE,
					getString(R.string.payment_select_paper_type),
					m_paperTypeAdapter, m_certificateTypeIdx, this);
		}
	}

	private String getCreditcardNumber() {
		// In edit mode, returns the stored number unchanged, because the field is disabled and
		// shows that number only as a hint. Otherwise removes the formatter's spaces and returns
		// the digits encrypted and encoded, e.g. "1234 5678" is encrypted as "12345678".
		if (m_editMode == TYPE_EDITCREDITCARD) {
			return m_OldData.CreditCardNumber;
		}
		StringBuffer number = new StringBuffer(creditcard_number.getText()
				.toString());
		int index = 0;
		while (index < number.length()) {
			if (number.charAt(index) == ' ') {
				number.deleteCharAt(index);
			} else {
				index++;
			}
		}
		return PaymentUtil.encryptAndEncoding(number.toString());
	}

	private CreditCardInfo getCreditCardInfo() {
		// Snapshot of the form for the request layer: the certificate number is encrypted, while
		// the holder name and CVV go as typed. findBankByName falls back to the first bank if the
		// label matches none.
		CreditCardType bankInfo = findBankByName(credit_type.getText()
				.toString());
		final CreditCardInfo creditCardInfo = new CreditCardInfo();
		creditCardInfo.ElongCardNo = UserClientUtil.getCardNo();
		creditCardInfo.CreditCardType = bankInfo;
		creditCardInfo.CreditCardNumber = getCreditcardNumber();
		creditCardInfo.HolderName = holder_name.getText().toString();// 信用卡持有人姓名
		creditCardInfo.CertificateType = PaymentUtil.IDTYPE_INDEX4CREDITCARD[m_certificateTypeIdx];
		String certificateNo = certificate_number.getText().toString();
		creditCardInfo.CertificateNumber = PaymentUtil
				.encryptAndEncoding(certificateNo);
		creditCardInfo.VerifyCode = verify_code.getText().toString();// 信用卡CVV2码
		creditCardInfo.ExpireYear = m_expireYear;// 信用卡过期年份
		creditCardInfo.ExpireMonth = m_expireMonth;// 信用卡过期月份
		return creditCardInfo;
	}

	protected void backWithCreditCardInfo() {
		// Builds the same record as getCreditCardInfo and returns it to the caller with RESULT_OK;
		// it runs after the server accepts an add or an edit.
		Intent intent = this.getIntent();
		String certificateNumber = certificate_number.getText().toString();
		CreditCardType bankInfo = findBankByName(credit_type.getText()
				.toString());
		final CreditCardInfo creditCardInfo = new CreditCardInfo();
		creditCardInfo.ElongCardNo = UserClientUtil.getCardNo();
		creditCardInfo.CreditCardType = bankInfo;
		creditCardInfo.CreditCardNumber = getCreditcardNumber();
		creditCardInfo.HolderName = holder_name.getText().toString();// 信用卡持有人姓名
		creditCardInfo.CertificateType = PaymentUtil.IDTYPE_INDEX4CREDITCARD[m_certificateTypeIdx];
		creditCardInfo.CertificateNumber = PaymentUtil
				.encryptAndEncoding(certificateNumber);
		creditCardInfo.VerifyCode = verify_code.getText().toString();// 信用卡CVV2码
		creditCardInfo.ExpireYear = m_expireYear;// 信用卡过期年份
		creditCardInfo.ExpireMonth = m_expireMonth;// 信用卡过期月份
		intent.putExtra("CreditCardInfo", creditCardInfo);
		setResult(RESULT_OK, intent);
		back();
	}

	public void onTaskCancelled(BaseAsyncTask task) {
		// Cancelling the bank-list task leaves the page, since no bank can be chosen without the
		// list; other cancellations are ignored.
		int type = task.getType();
		final int id = task.getId();
		if (type == 0) {
			switch (id) {
			case JSONTASK_GETBANKLIST:
				back();
				break;
			default:
				break;
			}
		}
	}

	public void onValidateSucceed() {
		// For certificate type 0 while certificates are required, StringUtils.iDCardValidate
		// returns a message when the ID fails. That message blocks saving unless this is an edit
		// with an unchanged ID.
		if (m_certificateTypeIdx == 0 && isUsePaper) {
			String identityCard = certificate_number.getText().toString()
					.trim();
			String iDCardValidate = StringUtils.iDCardValidate(identityCard);
			if (m_editMode != TYPE_EDITCREDITCARD || isIdCardChanged) {
				if (StringUtils.isNotEmpty(iDCardValidate)) {
					PaymentUtil.showInfo(AddCreditcardActivity.this,
							iDCardValidate);
					return;
				}
			}
		}
		final CreditCardInfo creditCardInfo;
		Intent intent = this.getIntent();

		creditCardInfo = getCreditCardInfo();
		String creditcardNumber = getCreditcardNumber();
		// Local add returns the card directly, new-card and confirm-pay modes ask the server to
		// verify it first, and edit mode skips any request when nothing changed.
		switch (m_editMode) {
		case TYPE_ADDCREDITCARD_LOCAL:
			// The duplicate check compares encrypted numbers with the cards passed in the intent.
			if (isCardNoAlreadyExists(creditcardNumber)) {
				PaymentUtil.showInfo(this,
						getString(R.string.payment_same_card_eror));
			} else {
				intent.putExtra("CreditCardInfo", creditCardInfo);
				this.setResult(RESULT_OK, intent);
				back();
			}
			break;
		case TYPE_NEWCREDITCARD:
			if (isCardNoAlreadyExists(creditcardNumber)) {
				PaymentUtil.showInfo(this,
						getString(R.string.payment_same_card_eror));
			} else {
				CreditCardPayUtil.requestVerifyCVVCode(this, creditCardInfo,
						creditCardInfo.VerifyCode, 0);
			}
			break;
		case TYPE_EDITCREDITCARD:
			if (isOldData()) {
				back();
			} else {
				// Logged-in users save the edit on the server; otherwise the edited card is just
				// returned to the caller.
				if (UserClientUtil.isLogin()) {
					editCreditCardRequest();
				} else {
					intent.putExtra("CreditCardInfo", creditCardInfo);
					setResult(RESULT_OK, intent);
					back();
				}
			}
			break;
		case TYPE_CONFIRM_PAY:// 先校验信用卡，成功后将信用卡信息返回给上个页面
			CreditCardPayUtil.requestVerifyCVVCode(this, creditCardInfo,
					creditCardInfo.VerifyCode, 0);
			break;
		}
	}

	private void addCreditCardRequest() {
		// Called from processTask after verification succeeds in new-card mode; the certificate
		// type index is mapped through IDTYPE_INDEX4CREDITCARD and then BankCardUtil.getIdType.
		CreditCardPayUtil.requestAddCreditCard(this, UserClientUtil.getCardNo(),
				getCreditcardNumber(), holder_name.getText().toString(),
				verify_code.getText().toString(),
				findBankByName(credit_type.getText().toString()),
				BankCardUtil.getIdType(PaymentUtil.IDTYPE_INDEX4CREDITCARD[m_certificateTypeIdx]),
				PaymentUtil.encryptAndEncoding(certificate_number.getText()
						.toString()), m_expireYear, m_expireMonth);
	}

	private void editCreditCardRequest() {
		// Sends the edit keyed by m_OldData.Id, with the stored card number, because the number
		// cannot change in edit mode.
		CreditCardPayUtil.requestEditCreditCard(this,m_OldData.Id,
				UserClientUtil.getCardNo(), getCreditcardNumber(),
				holder_name.getText().toString(),
				verify_code.getText().toString(),
				findBankByName(credit_type.getText().toString()),
				BankCardUtil.getIdType(PaymentUtil.IDTYPE_INDEX4CREDITCARD[m_certificateTypeIdx]),
				PaymentUtil.encryptAndEncoding(certificate_number.getText()
						.toString()), m_expireYear, m_expireMonth);
	}

	/**
	 * paramtype is "all" or a single field key. Checks run in form order and stop at the first
	 * failure with a prompt. Only "all" goes on to the expiry check and then to onValidateSucceed.
	 */
	private void CurrentValidate(String paramtype) {
		String cardnumberStr = creditcard_number.getText().toString();
		String verifycodeStr = verify_code.getText().toString();
		String holdername = holder_name.getText().toString();
		String ficatenumber = certificate_number.getText().toString();
		String expiretime = common_newcreditcard_expire_time.getText()
				.toString();
		// Marks the ID as changed when the type or number differs from what edit mode loaded;
		// outside edit mode idCardNo stays empty, so any entered number sets the flag.
		if (idCardType != m_certificateTypeIdx || !idCardNo.equals(ficatenumber)) {
			isIdCardChanged = true;
		}
		// With "all", a missing bank shows the bank hint and skips every other check.
		if (paramtype.equals("all")
				&& TextUtils.isEmpty(credit_type.getText().toString())) {
			String m_selectCreditType = getResources().getString(
					R.string.payment_credit_type_hint);
			PaymentUtil.showInfo(this, m_selectCreditType);
		} else {
			if (m_editMode != TYPE_EDITCREDITCARD) {// 编辑状态下不需要校验卡号
				if (paramtype.equals("all") || paramtype.equals("creditcard_number")) {
					// 校验信用卡号
					if (TextUtils.isEmpty(cardnumberStr)) {
						PaymentUtil.showInfo(this, "请输入卡号");
						return;
					}
					// The length includes the formatter's spaces, e.g. 16 digits display as 19
					// characters, which is inside 15 to 30.
					int min = 15;
					int max = 30;
					int cur = cardnumberStr.length();
					boolean conditioncur = cur >= min && cur <= max;
					if (!conditioncur) {
						PaymentUtil.showInfo(this, "卡号需（15到30个字符）");
						return;
					}
					if (ElongValidator.checkStringWithLimitWords(cardnumberStr,
							getString(R.string.payment_limitwords))) {
						PaymentUtil.showInfo(this, "卡号包含非法字符");
						return;
					}
				}
			}

			if ((paramtype.equals("all") || paramtype.equals("verify_code"))
					&& isUseCvv) {
				if (TextUtils.isEmpty(verifycodeStr)) {
					PaymentUtil.showInfo(this, "请输入验证码");
					return;
				}
				// Only the length is checked here, so any three characters pass.
				if (verifycodeStr.length() != 3) {
					PaymentUtil.showInfo(this, "验证码长度不符合要求（只准许为3位数字）");
					return;
				}
			}

			if (paramtype.equals("all") || paramtype.equals("holder_name")) {
				// 校验持卡人姓名
				if (TextUtils.isEmpty(holdername)) {
					PaymentUtil.showInfo(this, "请输入持卡人");
					return;
				}

				// The name must have 2 to 20 characters, contain no restricted characters or
				// words, and use only Latin letters, CJK ideographs, '*' and '/'; allowing '*'
				// lets a masked name from edit mode pass.
				int namemin = 2;
				int namemax = 20;
				int namecur = holdername.length();
				boolean nameconditioncur = namecur >= namemin
						&& namecur <= namemax;
				if (!nameconditioncur) {
					PaymentUtil.showInfo(this, "持卡人姓名需（2到20个字符）");
					return;
				}
				if (ElongValidator.checkStringWithLimitCharacter(holdername,
						ElongValidator.CHARACTER_LIMITSTRING_WITHOUT_XINGHAO)) {
					PaymentUtil.showInfo(this, "持卡人姓名包含非法字符");
					return;
				}
				if (ElongValidator.checkStringWithLimitWords(holdername,
						getString(R.string.payment_limitwords))) {
					PaymentUtil.showInfo(this, "持卡人姓名包含非法字符");
					return;
				}
				if (!ElongValidator
						.checkStringWithRegex(holdername, "^[*/a-zA-Z一-龥]+$")) {
					PaymentUtil.showInfo(this,
							getString(R.string.payment_name_warning_addcreditcard));
					return;
				}
			}
			// Certificate checks run outside edit mode or once the ID has changed, and only while
			// the bank needs a certificate; type 0 is also run through personIdValidation.
			if ((paramtype.equals("all") || paramtype
					.equals("certificate_number"))
					&& (m_editMode != TYPE_EDITCREDITCARD || isIdCardChanged)) {
				if (isUsePaper) {
					// 校验证件类型及证件号
					if (TextUtils.isEmpty(ficatenumber)) {
						PaymentUtil.showInfo(this, "请输入正确的证件号码");
						return;
					}
					if (m_certificateTypeIdx == 0) {
						if (!ElongValidator.personIdValidation(ficatenumber)) {
							PaymentUtil.showInfo(this, "身份证格式不正确");
							return;
						}
					}
				}
			}

			// Reaching here means every earlier check passed; an empty expiry label is the last
			// thing that can block saving.
			if (paramtype.equals("all")) {
				if (TextUtils.isEmpty(expiretime)) {
					PaymentUtil.showInfo(this, "请选择有效期");
				} else {
					this.onValidateSucceed();
				}
			}
		}
	}

	/**
	 * Returns false when there is no list; otherwise compares the encrypted number from
	 * getCreditcardNumber with each stored CreditCardNumber by exact string equality.
	 */
	private boolean isCardNoAlreadyExists(String cardNo) {
		if (m_creditCardListData == null
				|| m_creditCardListData.CreditCards == null
				|| m_creditCardListData.CreditCards.size() == 0) {
			return false;
		}
		int size = m_creditCardListData.CreditCards.size();
		for (int i = 0; i < size; i++) {
			CreditCardInfo creditCard = m_creditCardListData.CreditCards.get(i);
			if (cardNo.equals(creditCard.CreditCardNumber)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onValueSelected(int id, Object... values) {
		switch (id) {
		case VALUE_SELECTOR_GETBANK:
			isUseCvv = false;
			// values[0] is the picked position and indexes both m_bankNameList and
			// CreditCardTypeList; a value of 1 in the bank's Cvv or IdentityCard flag shows and
			// enables that section.
			int index = PaymentUtil.convertToInt(values[0], 0);
			credit_type.setText(m_bankNameList[index]);
			CreditCardType bankInfo = m_bankListData.CreditCardTypeList
					.get(index);
			if (bankInfo != null) {
				isUseCvv = bankInfo.Cvv == 1;
				isUsePaper = bankInfo.IdentityCard == 1;
			}
			refreshCvvUI(isUseCvv);
			refreshCertificateUI(isUsePaper);
			break;
		case VALUE_SELECTOR_GETTYPE:
			// A change of certificate type applies the 18-character limit rule again so that the
			// input filter matches the new type.
			m_certificateTypeIdx = PaymentUtil.convertToInt(values[0],
					0);
			certificate_type
					.setText(s_paperTypes4Creditcard[m_certificateTypeIdx]);
			if (m_certificateTypeIdx == 0) {
				certificate_number
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								18) });
			} else {
				certificate_number.setFilters(new InputFilter[0]);
			}
			break;
		case VALUE_SELECTOR_GETTIMEOUT:
			// This case expects the label, year and month in values[0], values[1] and values[2],
			// with the year and month as strings.
			common_newcreditcard_expire_time.setText(String.valueOf(values[0]));
			m_selectedData = String.valueOf(values[0]);
			m_expireYear = Integer.valueOf((String) values[1]);
			m_expireMonth = Integer.valueOf((String) values[2]);
			break;
		}
	}

	/**
	 * True only when every field equals the edited card's stored values; the certificate number is
	 * compared in decrypted form and the CVV as typed. On true, onValidateSucceed leaves without
	 * sending a request.
	 */
	public boolean isOldData() {
		String credit_type_String = credit_type.getText().toString();
		String creditcard_number = getCreditcardNumber();
		String certificateNumber = certificate_number.getText().toString();
		String verifyCode = verify_code.getText().toString();
		return credit_type_String.equals(m_OldData.CreditCardType.Name)
				&& creditcard_number.equals(m_OldData.CreditCardNumber)
				&& PaymentUtil.IDTYPE_INDEX4CREDITCARD[m_certificateTypeIdx] == m_OldData.CertificateType
				&& m_expireMonth == m_OldData.ExpireMonth
				&& m_expireYear == m_OldData.ExpireYear
				&& holder_name.getText().toString()
						.equals(m_OldData.HolderName)
				&& certificateNumber.equals(PaymentUtil
						.decodingAndDecrypt(m_OldData.CertificateNumber))
						&& verifyCode.equals(m_OldData.VerifyCode);
	}

	/**
	 * Returns null when the name is empty or no list is loaded; a name that matches no bank falls
	 * back to the first bank.
	 */
	private CreditCardType findBankByName(String name) {
		if (TextUtils.isEmpty(name) || m_bankListData == null
				|| m_bankListData.CreditCardTypeList == null) {
			return null;
		}
		int len = m_bankListData.CreditCardTypeList.size();
		for (int i = 0; i < len; i++) {
			CreditCardType type = m_bankListData.CreditCardTypeList.get(i);
			if (name.equals(type.Name)) {
				return type;
			}
		}
		return m_bankListData.CreditCardTypeList.get(0);
	}

	/**
	 * Position of the bank with this name, or -1 for an empty or unknown name; the list must
	 * already be loaded.
	 */
	private int findBankIndexByName(String name) {
		if (!TextUtils.isEmpty(name)) {
			int len = m_bankListData.CreditCardTypeList.size();
			for (int i = 0; i < len; i++) {
				CreditCardType obj = m_bankListData.CreditCardTypeList.get(i);
				if (name.equals(obj.Name)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 根据所选的数据，找到银行
	 */
	private void isBankNeedCVVAndPaper(int position) {
		// position must index m_creditCardListData.CreditCards. Copies Cvv and IdentityCard from
		// the first bank whose name equals the card's bank name; with no list or no match, the
		// flags keep their previous values.
		CreditCardInfo creditCard = m_creditCardListData.CreditCards
				.get(position);
		if (m_bankListData == null
				|| m_bankListData.CreditCardTypeList == null
				|| creditCard == null
				|| TextUtils.isEmpty(creditCard.CreditCardType.Name)) {
			return;
		} else {
			try {
				int len = m_bankListData.CreditCardTypeList.size();
				for (int i = 0; i < len; i++) {
					CreditCardType bankInfo = m_bankListData.CreditCardTypeList
							.get(i);
					if (bankInfo.Name.equals(creditCard.CreditCardType.Name)) {
						isUseCvv = bankInfo.Cvv == 1;
						isUsePaper = bankInfo.IdentityCard == 1;
						return;
					}
				}
			} catch (Exception e) {
				PaymentLogWriter.logException(TAG, "", e);
			}
		}
	}

	/**
	 * Masks every character but the last, e.g. "1234" becomes "***4"; returns null for empty
	 * input.
	 */
	private String getCreditcardDisplayedStr(String cardNo) {
		if (!TextUtils.isEmpty(cardNo)) {
			StringBuffer buf = new StringBuffer();
			int size = cardNo.length();
			for (int i = 0; i < size - 1; i++) {
				buf.append('*');
			}
			buf.append(cardNo.charAt(size - 1));
			return buf.toString();
		}
		return null;
	}

	/**
	 * Converts the payment JSON into the bank-list shape by walking tags, then their types, then
	 * their products, and keeping only products whose code is "0000" and whose subcode is "0".
	 * Each kept product becomes an entry with its category id as Id, 1 or 0 for Cvv and
	 * IdentityCard from its CVV2 and certificate flags, and getProductNameCN as Name.
	 */
	private CreditCardTypeResponse getNewPaymentBankList(String paymentJsonStr)
			throws Exception {
		if (paymentJsonStr == null)
			return null;
		PaymentEntity paymentEntity = JSON.parseObject(paymentJsonStr,
				PaymentEntity.class);
		if (PaymentUtil.isEmptyString(paymentEntity))
			return null;
		List<PaymentTag> tags = paymentEntity.getPaymentTags();
		if (PaymentUtil.isEmptyString(tags) || tags.size() < 1)
			return null;
		JSONObject json = new JSONObject();
		JSONArray arr = new JSONArray();
		// The map is replaced on each call, so it reflects only the latest payment JSON.
		checkBankSupportCA = new HashMap<String, Boolean>();
		for (int i = 0, len = tags.size(); i < len; i++) {
			PaymentTag tag = tags.get(i);
			List<PaymentType> types = tag.getPaymentTypes();
			if (PaymentUtil.isEmptyString(types) || types.size() < 1)
				continue;
			for (int j = 0, typeLen = types.size(); j < typeLen; j++) {
				PaymentType type = types.get(j);
				List<PaymentProduct> products = type.getPaymentProducts();
				if (PaymentUtil.isEmptyString(products) || products.size() < 1)
					continue;
				for (int k = 0, productsLen = products.size(); k < productsLen; k++) {
					PaymentProduct p = products.get(k);
					String productCode = p.getProductCode();
					String productSubCode = p.getProductSubCode();
					boolean supportCA = p.getSupportCA();
					p.getSupportCoupon();
					if (!"0000".equals(productCode)
							|| !"0".equals(productSubCode)) {
						continue;
					}
					checkBankSupportCA.put(p.getCategoryId() + "", supportCA);
					JSONObject bank = new JSONObject();
					bank.put("Id", p.getCategoryId() + "");
					bank.put("Cvv", p.getNeedCVV2() ? 1 : 0);
					bank.put("IdentityCard", p.getNeedCertificateNo() ? 1 : 0);
					bank.put("Name", p.getProductNameCN());
					arr.add(bank);
				}
			}
		}
		json.put("CreditCardTypeList", arr);
		// When no product matched, the list is empty, and onCreate then requests the list from the
		// network.
		return JSON.toJavaObject(json, CreditCardTypeResponse.class);
	}

	/**
	 * Shows or hides the CVV row with its divider; validation skips the CVV separately through
	 * isUseCvv.
	 */
	private void refreshCvvUI(boolean isUseCvv) {
		if (isUseCvv) {
			verifycode_layout.setVisibility(View.VISIBLE);
			bank_use_cvv_splitline.setVisibility(View.VISIBLE);
		} else {
			verifycode_layout.setVisibility(View.GONE);
			bank_use_cvv_splitline.setVisibility(View.GONE);
		}
	}

	private void refreshCertificateUI(boolean isUsePaper) {
		// Shows or hides the certificate type and number rows together with their dividers,
		// following the bank's IdentityCard flag.
		if (isUsePaper) {
			holder_name_split.setVisibility(View.VISIBLE);
			certificate_type_select.setVisibility(View.VISIBLE);
			certificate_type_split.setVisibility(View.VISIBLE);
			certificate_number_select.setVisibility(View.VISIBLE);
		} else {
			holder_name_split.setVisibility(View.GONE);
			certificate_type_select.setVisibility(View.GONE);
			certificate_type_split.setVisibility(View.GONE);
			certificate_number_select.setVisibility(View.GONE);
		}
	}

	/**
	 * Locks the bank and number fields, which an edit cannot change, and shows the decrypted
	 * stored number as the empty field's hint.
	 */
	private void setEditModeViewDisable() {
		creditcard_bankselect.setEnabled(false);
		creditcard_number.setEnabled(false);
		credit_type.setText(m_OldData.CreditCardType.Name);
		credit_type.setTextColor(getResources().getColor(
				R.color.payment_banktype_hint_color));
		creditcard_number.setHint(PaymentUtil
				.decodingAndDecrypt(m_OldData.CreditCardNumber));
		((View) findViewById(R.id.iv_select_banktype_arrow))
				.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		processTask(request, t);
		super.onTaskPost(request, t);
	}

	protected void processTask(ElongRequest request, IResponse<?> t) {
		// Only responses whose request option's husky is a PaymentApi are handled; the body is
		// parsed as JSON from t.toString().
		if (request == null || t == null)
			return;
		if (request.getRequestOption().getHusky().getClass()
				.equals(PaymentApi.class)) {
			JSONObject obj = JSON.parseObject(t.toString());
			switch ((PaymentApi) request.getRequestOption().getHusky()) {
			case payment_verifyCreditCard:
				try {
					boolean IsError = obj.getBooleanValue("IsError");
					String errorCode = obj.getString("ErrorCode");
					String errorMessage = obj.getString("ErrorMessage");
					// Error code 1060 shows the server's message, or a generic one when it is
					// empty, and stops.
					if (IsError && errorCode.equals("1060")) {
						if (PaymentUtil.isEmptyString(errorMessage)) {
							errorMessage = getString(R.string.payment_unknown_error);
						}
						PaymentUtil.showInfo(this, errorMessage);
						return;
					}
					boolean isValid = obj.getBoolean("IsValid");
					boolean IsInBlackList = obj.getBoolean("IsInBlackList");
					boolean hasVerifyCode = obj.getBoolean("HasVerifyCode");
					String verifyCode = verify_code.getText().toString();
					// An invalid or blacklisted card that needs a verify code the user left empty
					// reveals the CVV field so the user can retry; otherwise the card is reported
					// as unusable.
					if (!isValid || IsInBlackList) {// 无效卡 或者 黑名单卡
						if (hasVerifyCode && TextUtils.isEmpty(verifyCode)) {
							PaymentUtil
									.showToast(
											this,
											getString(R.string.payment_creditcard_verifycode_warning),
											true);
							isUseCvv = true;
							refreshCvvUI(isUseCvv);
						} else {
							PaymentUtil.showToast(this,
									getString(R.string.payment_creditcard_can_not_use), true);
						}
					} else {// 可用卡
						// A valid card that still needs a code shows a dialog whose confirm
						// reveals the CVV field. When no code is needed, new-card mode goes on to
						// the add request and confirm-pay mode returns the card.
						if (hasVerifyCode && TextUtils.isEmpty(verifyCode)) {// 需要验证码
							PaymentUtil
									.showInfo(
											this,
											getString(R.string.payment_creditcard_verifycode_warning),
											new IHttpErrorConfirmListener() {
												@Override
												public void onHttpErrorConfirm(
														ElongRequest request) {
													isUseCvv = true;
													refreshCvvUI(isUseCvv);
												}

												@Override
												public void onHttpContinue(
														ElongRequest request) {

												}
											});
						} else {// 不需要验证码
							switch (m_editMode) {
							case TYPE_NEWCREDITCARD:
								addCreditCardRequest();
								break;
							case TYPE_CONFIRM_PAY:
								Intent intent = this.getIntent();
								final CreditCardInfo creditCardInfo = getCreditCardInfo();
								intent.putExtra("CreditCardInfo", creditCardInfo);
								this.setResult(RESULT_OK, intent);
								back();
								break;
							}
						}
					}
				} catch (JSONException e1) {
					PaymentLogWriter.logException(TAG, "", e1);
				}
				break;
			case payment_getBankList:
				CreditCardTypeResponse bankList = JSON.toJavaObject(obj,
						CreditCardTypeResponse.class);
				if (bankList != null) {
					// Stores the fetched list before filling the views, because later lookups read
					// m_bankListData.
					m_bankListData = bankList;
					fillBankList(bankList);
				}
				break;
			case payment_AddCreditCard:
			case payment_ModCreditCardForSafe:
				// Add and edit replies both end with a success toast and the card returned to the
				// caller when checkResponseIsError finds no error.
				if (!checkResponseIsError(t.toString())) {
					Toast.makeText(AddCreditcardActivity.this, "信用卡保存成功！",
							Toast.LENGTH_SHORT).show();
					backWithCreditCardInfo();
				}
				break;
			default:
				checkResponseIsError(t.toString());
				break;
			}
		}
	}
}
