/*
 * Collects a new credit card from the user and pays an order with it, with or without an account
 * balance (CA) deduction. initLocalData reads the order from the Intent and turns the
 * payment-method JSON into a bank list, two lookup maps keyed by category id, and per-bank CVV and
 * certificate flags. The views are then wired to that list, and currentValidate runs field checks
 * on blur or on the pay button. A complete pass builds creditCardInfo and sends a card check.
 * processTask handles that reply: it may ask for a CVV, offer to drop CA, or call pay(). A
 * successful pay reply ends the screen with RESULT_OK.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.entity.CreditCardInfo;
import com.velralio.payment.entity.CreditCardType;
import com.velralio.payment.entity.CreditCardTypeResponse;
import com.velralio.payment.entity.PaymentEntity;
import com.velralio.payment.entity.PaymentProduct;
import com.velralio.payment.entity.PaymentTag;
import com.velralio.payment.entity.PaymentType;
import com.velralio.payment.utils.CustomCalendarDialog;
import com.velralio.payment.utils.CustomRelativeLayout;
import com.velralio.payment.utils.ElongValidator;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.StringUtils;
import com.velralio.payment.utils.UserClientUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 在未登录的情况下，信用卡填写
 */
public class CreditcardUnloginPayActivity extends BaseNetActivity implements
        PaymentUtil.IValueSelectorListener {

    /**
     * Request kind for the card check. This constant and JSONTASK_PAY are not read in this class,
     * which tells requests apart by their PaymentApi value in processTask instead.
     */
    private static final int JSONTASK_CHECK_CREDITCARD_VALIDITY = 1; // 验证信用卡
    private static final int JSONTASK_PAY = 2; // 支付
    /**
     * Taken from the "add_pay_from_flag" extra, -1 when absent. Only the value 103 changes
     * anything, in back().
     */
    private int fromFlag = -1;
    /**
     * Certificate type labels. Their positions are the typeIdx values that getCreditCardInfo maps
     * to server certificate codes.
     */
    private String[] types;

    public final static int VALUE_SELECTOR_BANK = 0;
    public final static int VALUE_SELECTOR_TYPE = 1;
    public final static int VALUE_SELECTOR_EXPIRE = 2;
    public final static int[] IDTYPE_INDEX4CREDITCARD = new int[]{0, 4, 6};
    private ArrayAdapter typeAdapter;
    private ArrayAdapter bankTypeAdapter;
    private CreditCardTypeResponse bankNameResponse;
    private String[] bankNames;
    private int typeIdx = 0;
    /**
     * Year and month (1-12) sent with the card. fillBankList sets them to one month ahead, and the
     * calendar dialog or VALUE_SELECTOR_EXPIRE overwrites them.
     */
    private int expireYear, expireMonth;
    private String expireDate;
    private String orderId;
    private String notifyUrl;
    private String tradeToken;
    private double totalPrice;
    private int bizType;
    /**
     * caPayAmount, caAmount and isOpenCA are read from the Intent only for a logged-in user, so
     * they stay 0 and false otherwise.
     */
    private double caPayAmount;
    private double caAmount;
    private CreditCardInfo creditCardInfo;
    private View payment_iv_expire_detail;
    private View payment_iv_cvv_detail;
    /**
     * Maps a bank's category id as a string to its payment product id. pay() uses it to find the
     * product id for the chosen bank.
     */
    private HashMap<String, Integer> checkCategoryId;

    /**
     * Maps category id to whether that product supports CA. It is non-null only if isOpenCA was
     * true when the bank list was built.
     */
    private HashMap<String, Boolean> checkBankSupportCA;

    private boolean isOpenCA;

    @Override
    protected void initContentView() {
        setContentView(R.layout.payment_creditcard_add_newcard);
        PaymentCountlyUtils.sendPageOpen("newcreditcardpay", this.getClass()
                .getSimpleName());
    }

    @Override
    protected void initLocalData(Bundle savedInstanceState) {

        // The order matters here: isOpenCA must be read before getNewPaymentBankList runs, because
        // that method decides from isOpenCA whether to build checkBankSupportCA.
        super.initLocalData(savedInstanceState);
        Intent intent = getIntent();
        fromFlag = intent.getIntExtra("add_pay_from_flag", -1);
        String paymentJsonStr = intent.getStringExtra("paymentJsonStr");
        bizType = intent.getIntExtra("bizType", -1);
        orderId = intent.getStringExtra("orderId");
        totalPrice = intent.getDoubleExtra("totalPrice", 0);

        notifyUrl = intent.getStringExtra("notifyUrl");
        tradeToken = intent.getStringExtra("tradeToken");
        // CA amounts are only trusted for a logged-in user. For a guest the CA fields keep their
        // defaults, and the full total is charged to the card.
        if (UserClientUtil.isLogin()) {
            caPayAmount = intent.getDoubleExtra("caPayAmount", 0);
            caAmount = intent.getDoubleExtra("caAmount", 0);
            isOpenCA = intent.getBooleanExtra("isOpenCA", false);
        }
        types = new String[]{"身份证", "护照", "其它"};
        typeAdapter = new ArrayAdapter(this,
                R.layout.payment_checklist_item, R.id.checklist_item_text, types);
        // Null when the payment JSON is missing or has no tags. initViewByLocalData checks for
        // this before it touches the list.
        bankNameResponse = getNewPaymentBankList(paymentJsonStr);

    }

    @Override
    protected void initViewByLocalData() {
        setHeader(R.string.payment_creditcard_pay);
        findViewById(R.id.creditcard_bankselect).setOnClickListener(this);
        // 检查银行列表数据，并提示
        if (chekBankDataAvailable(bankNameResponse)) {
            fillBankList();
            CustomRelativeLayout creditcardNumber = (CustomRelativeLayout) findViewById(R.id.crl_creditcard_number);
            creditcardNumber.setEditTextID(R.id.payment_creditcard_number);
            creditcardNumber.setHint(R.string.payment_creditcard_no_tip);
            ((EditText) findViewById(R.id.payment_creditcard_number))
                    .addTextChangedListener(editChangeListener);
            findViewById(R.id.payment_creditcard_number).setOnFocusChangeListener(
                    focusHandler);

            findViewById(R.id.creditcard_expiretime_select).setOnClickListener(
                    this);
            findViewById(R.id.certificate_type_select).setOnClickListener(this);

            // The form layout is shared with an add-card flow. Here its save button is hidden and
            // the pay button with the price is shown instead.
            findViewById(R.id.add_creditcard_save).setVisibility(View.GONE);
            findViewById(R.id.payment_add_pay_price_button)
                    .setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.payment_btn_pay))
                    .setText(getString(R.string.payment_confirm_pay));
            findViewById(R.id.payment_btn_pay).setOnClickListener(this);

            // The amount left for the card is the total minus the CA amount. For example,
            // totalPrice 500 and caPayAmount 100 show 400. With CA open, caAmount 150 gives 350
            // instead.
            String price = PaymentUtil.doubleFormat(totalPrice - caPayAmount);
            String showTotalStr = getPriceString(price, new Object[]{"RMB"});
            if (isOpenCA) {
                price = PaymentUtil.doubleFormat(totalPrice - caAmount);
                showTotalStr = getPriceString(price, new Object[]{"RMB"});
            }
            ((TextView) findViewById(R.id.payemnt_total_price))
                    .setText(showTotalStr);
            findViewById(R.id.verify_code).setOnFocusChangeListener(focusHandler);
            findViewById(R.id.holder_name).setOnFocusChangeListener(focusHandler);
            findViewById(R.id.certificate_number).setOnFocusChangeListener(
                    focusHandler);
            // 添加限制长度,默认为18位
            ((EditText) findViewById(R.id.certificate_number))
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                            18)});
            payment_iv_expire_detail = findViewById(R.id.payment_iv_expire_detail);
            payment_iv_cvv_detail = findViewById(R.id.payment_iv_cvv_detail);
            // The two info icons open guidance pop-ups. Code 101 goes with the expiry field and
            // code 100 with the CVV field.
            payment_iv_expire_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PaymentUtil
                            .showPopupDetailGuidance(
                                    CreditcardUnloginPayActivity.this,
                                    101);
                }
            });
            payment_iv_cvv_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PaymentUtil.showPopupDetailGuidance(
                            CreditcardUnloginPayActivity.this, 100);
                }
            });
        }
    }

    /**
     * Builds the bank adapter from bankNameResponse in list order, so adapter positions match
     * CreditCardTypeList indexes used by onValueSelected.
     */
    private void fillBankList() {
        // 初始化列表
        int bankCount = bankNameResponse.CreditCardTypeList.size();
        bankNames = new String[bankCount];
        final String[] bankIds = new String[bankCount];
        for (int i = 0; i < bankCount; i++) {
            bankNames[i] = bankNameResponse.CreditCardTypeList.get(i).Name;
            bankIds[i] = bankNameResponse.CreditCardTypeList.get(i).getId();
        }
        bankTypeAdapter = getBankNameAdapter(bankNames, bankIds);
        ((TextView) findViewById(R.id.certificate_type)).setText(types[0]);

        // 初始化有效期初始值（1个月以后）
        Calendar date = PaymentUtil.getCalendarInstance();
        // Adding one month also rolls the year, so a December date gives January of the next year.
        // Calendar.MONTH is 0-based, hence the +1.
        date.add(Calendar.MONTH, 1);
        typeIdx = 0;
        expireYear = date.get(Calendar.YEAR);
        expireMonth = date.get(Calendar.MONTH) + 1;

        // 显示下拉列表及持卡人姓名
        findViewById(R.id.verifycode_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.bank_use_cvv_splitline).setVisibility(View.VISIBLE);
        findViewById(R.id.holder_name_split).setVisibility(View.VISIBLE);
        findViewById(R.id.certificate_type_select).setVisibility(View.VISIBLE);
        findViewById(R.id.certificate_type_split).setVisibility(View.VISIBLE);
        findViewById(R.id.certificate_number_select).setVisibility(
                View.VISIBLE);
        ((EditText) findViewById(R.id.holder_name))
                .addTextChangedListener(holdNameTextWatcher);
    }

    /**
     * The overridden getView decorates each row with the bank's icon and CA hint. bankIds runs
     * parallel to bankNameList by index.
     */
    protected ArrayAdapter getBankNameAdapter(final String[] bankNameList,
                                              final String[] bankIds) {
        return new ArrayAdapter(this,
                R.layout.payment_checklist_item_banklist,
                R.id.checklist_item_text, bankNameList) {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                setBankIcon(position, v, bankIds);
                return v;
            };
        };

    }

    /**
     * A position past the end of bankNames gets no icon.
     */
    protected void setBankIcon(int position, View v, final String[] bankIds) {
        ImageView iconView = (ImageView) v
                .findViewById(R.id.checklist_item_icon);
        if (bankNames.length < position + 1) {
            iconView.setVisibility(View.GONE);
        } else {

            String bankName = bankNames[position];
            String bankId = bankIds[position];

            // 不支持CA时在UI上提示
            View caTips = v.findViewById(R.id.ca_support_tips);
            caTips.setVisibility(View.GONE);
            // checkBankSupportCA and the bank list are filled in the same loop under the same
            // category id, so each listed bank has an entry. The hint appears only when CA is open
            // and that bank's flag is false.
            if (checkBankSupportCA != null
                    && !checkBankSupportCA.get(bankId).booleanValue()) {
                caTips.setVisibility(View.VISIBLE);
            }

            // A resource id of 0 or less means no icon is known for this bank name, so the icon
            // view is hidden.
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

    @Override
    public void onClick(View v) {
        // Ignores taps while the window is locked. The checks below are separate ifs, each
        // matching one view id.
        if (isWindowLocked() || v == null) {
            return;
        }
        super.onClick(v);
        if (v.getId() == R.id.payment_btn_pay) {
            PaymentCountlyUtils.sendClickSpot("newcreditcardpay",
                    "confirmbutton");
            currentValidate("all");
        }
        if (v.getId() == R.id.creditcard_bankselect) { // 选择银行
            // Passes the index of the bank whose name is shown now, or -1 when none is chosen yet,
            // so the list opens with the current bank checked.
            int bankIndex = findBankIndexByName(((TextView) findViewById(R.id.credit_type))
                    .getText().toString());
            PaymentUtil.popupValueSingleCheckList(this,
                    VALUE_SELECTOR_BANK,
                    getString(R.string.payment_add_creditcard), bankTypeAdapter,
                    bankIndex, this);
        }
        if (v.getId() == R.id.creditcard_expiretime_select) { // 选择信用卡有效期

            CustomCalendarDialog calendar = new CustomCalendarDialog(this,
                    CustomCalendarDialog.CALENDAR_MONTHMODE_RESIDS,
                    R.array.payment_calendar_text, 0,
                    new CustomCalendarDialog.OnCalendarSelectedListener() {

                        @Override
                        public void onCalendarSelected(Calendar c) {
                            boolean isEn = Locale.getDefault().getLanguage()
                                    .indexOf("en") != -1 ? true : false;
                            String[] calendarText = getResources()
                                    .getStringArray(
                                            R.array.payment_calendar_text);
                            // valueFormat is built here but not used afterwards. The shown text is
                            // formed from expireDate below.
                            String valueFormat = "yyyy%1$sMM%2$s";
                            if (!isEn) {
                                valueFormat = String.format(valueFormat,
                                        calendarText[7], calendarText[8]);
                            }
                            expireYear = c.get(Calendar.YEAR);
                            expireMonth = c.get(Calendar.MONTH) + 1;
                            // The label is the year, then 年, then the month number without
                            // padding, then 月.
                            expireDate = new StringBuilder(
                                    String.valueOf(String.valueOf(expireYear)))
                                    .append("年")
                                    .append(String.valueOf(expireMonth))
                                    .append("月").toString();
                            ((TextView) findViewById(R.id.common_newcreditcard_expire_time))
                                    .setText(expireDate);

                            ((TextView) findViewById(R.id.common_newcreditcard_expire_time))
                                    .setTextColor(Color.BLACK);
                        }

                    }, 1);

            // The selectable range runs from one month after today to December of the year twenty
            // years on.
            Calendar today = PaymentUtil.getCalendarInstance();
            Calendar startDay = (Calendar) today.clone();
            startDay.add(Calendar.MONTH, 1);
            calendar.setStartDay(startDay);
            Calendar endDay = (Calendar) today.clone();

            endDay.add(Calendar.YEAR, 20);
            endDay.set(Calendar.MONTH, 11);
            calendar.setEndDay(endDay);
            // Opens at the stored expiry, moved forward to startDay if it now lies before the
            // allowed range.
            if (expireYear != 0 && expireMonth != 0) {
                Calendar c = (Calendar) today.clone();
                c.set(Calendar.YEAR, expireYear);
                c.set(Calendar.MONTH, expireMonth - 1);
                c.set(Calendar.DAY_OF_MONTH, 1);
                if (c.before(startDay)) {
                    c = startDay;
                }
                calendar.setSelectedDay(c);
            } else {
                calendar.setSelectedDay(startDay);
            }
            calendar.show();
        }
        if (v.getId() == R.id.certificate_type_select) { // 选择证件类型

            PaymentUtil.popupValueSingleCheckList(this,
                    VALUE_SELECTOR_TYPE,
                    getString(R.string.payment_select_paper_type), typeAdapter,
                    typeIdx, this);
        }
    }

    /**
     * Checks one field when it loses focus. The card number is always checked, even when empty.
     * CVV, holder name and certificate number are checked only when not empty. CVV also needs
     * isUseCvv and the certificate number needs isUsePaper.
     */
    private final View.OnFocusChangeListener focusHandler = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.payment_creditcard_number) {
                if (!hasFocus) {
                    currentValidate("creditcard_number");
                }
            } else if (v.getId() == R.id.verify_code) {
                if (isUseCvv && !hasFocus
                        && !TextUtils.isEmpty(((EditText) findViewById(R.id.verify_code))
                        .getText().toString())) {
                    currentValidate("verify_code");
                }
            } else if (v.getId() == R.id.holder_name) {
                if (!hasFocus
                        && !TextUtils.isEmpty(((EditText) findViewById(R.id.holder_name))
                        .getText().toString())) {
                    currentValidate("holder_name");
                }
            } else if (v.getId() == R.id.certificate_number) {
                if (isUsePaper && !hasFocus
                        && !TextUtils.isEmpty(((EditText) findViewById(R.id.certificate_number))
                        .getText().toString())) {
                    currentValidate("certificate_number");
                }
            }
        }

    };

    /**
     * Removes the spaces added by editChangeListener, then encrypts and encodes the digits. The
     * index only advances when no character was deleted, so back-to-back spaces are all removed.
     */
    private String getCreditcardNumber() {
        StringBuffer number = new StringBuffer(
                ((EditText) findViewById(R.id.payment_creditcard_number))
                        .getText().toString());
        for (int i = 0; i < number.length(); ) {
            if (number.charAt(i) == ' ') {
                number.deleteCharAt(i);
            } else {
                i++;
            }
        }
        return PaymentUtil.encryptAndEncoding(number.toString());
    }

    /**
     * Builds the card object from the current form. A name not found in the list falls back to the
     * first bank, and an empty name gives a null bank. The "all" validation rejects an empty bank
     * name first.
     */
    private CreditCardInfo getCreditCardInfo() {
        // 获取当前编辑内容
        CreditCardType bankInfo = findBankByName(((TextView) findViewById(R.id.credit_type))
                .getText().toString());
        CreditCardInfo creditCardInfo = new CreditCardInfo();
        creditCardInfo.ElongCardNo = UserClientUtil.getCardNo();
        creditCardInfo.CreditCardType = bankInfo;
        creditCardInfo.CreditCardNumber = getCreditcardNumber();
        creditCardInfo.HolderName = ((EditText) findViewById(R.id.holder_name))
                .getText().toString();
        // 需要转换一下证件类型编号
        creditCardInfo.CertificateType = PaymentUtil.IDTYPE_INDEX4CREDITCARD[typeIdx];
        String certificateNo = ((EditText) findViewById(R.id.certificate_number))
                .getText().toString();
        // The certificate number is encrypted like the card number. The holder name and verify
        // code go in as typed.
        creditCardInfo.CertificateNumber = PaymentUtil
                .encryptAndEncoding(certificateNo);
        creditCardInfo.VerifyCode = ((EditText) findViewById(R.id.verify_code))
                .getText().toString();
        creditCardInfo.ExpireYear = expireYear;
        creditCardInfo.ExpireMonth = expireMonth;
        return creditCardInfo;
    }

    /**
     * Both flags are true until a bank is picked. onValueSelected then sets them from that bank's
     * Cvv and IdentityCard values, and a card-check reply can turn isUseCvv back on.
     */
    private boolean isUseCvv = true;
    private boolean isUsePaper = true;

    /**
     * paramtype selects one field group, or "all" for every group in page order. Each check shows
     * a message and returns at the first failure. Only an "all" pass that clears every check
     * reaches onValidateSucceed.
     */
    private void currentValidate(String paramtype) {
        final TextView creditType = (TextView) findViewById(R.id.credit_type);
        final EditText creditcardView = (EditText) findViewById(R.id.payment_creditcard_number);
        String cardnumberStr = creditcardView.getText().toString();
        String verifycodeStr = ((EditText) findViewById(R.id.verify_code))
                .getText().toString();
        String holdername = ((TextView) findViewById(R.id.holder_name))
                .getText().toString();
        String ficatenumber = ((EditText) findViewById(R.id.certificate_number))
                .getText().toString();
        String expiretime = ((TextView) findViewById(R.id.common_newcreditcard_expire_time))
                .getText().toString();
        // 验证选择银行
        if (paramtype.equals("all")) {
            if (TextUtils.isEmpty(creditType.getText())) {
                String m_selectCreditType = getResources().getString(
                        R.string.payment_credit_type_hint);
                PaymentUtil.showInfo(this, m_selectCreditType);
                return;
            }
        }
        // 验证信用卡卡号
        if (paramtype.equals("all") || paramtype.equals("creditcard_number")) {
            if (TextUtils.isEmpty(cardnumberStr)) {
                PaymentUtil.showInfo(this, "请输入卡号");
                return;
            }

            // 15到30个字符
            int min = 15, max = 30;
            int cur = cardnumberStr.length();
            boolean conditioncur = (cur < min || cur > max) ? false : true;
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
        // 验证信用卡验证码位数,
        if ((paramtype.equals("all") || paramtype.equals("verify_code"))
                && isUseCvv) {
            if (TextUtils.isEmpty(verifycodeStr)) {
                PaymentUtil.showInfo(this, "请输入验证码");
                return;
            }
            // Only the length is checked: exactly three characters are allowed.
            if (verifycodeStr.length() != 3) {
                PaymentUtil.showInfo(this, "验证码长度不符合要求（只准许为3位数字）");
                return;
            }
        }
        // 验证持卡人姓名
        if (paramtype.equals("all") || paramtype.equals("holder_name")) {
            if (TextUtils.isEmpty(holdername)) {
                PaymentUtil.showInfo(this, "请输入持卡人");
                return;
            }
            // 2到20个字符
            int namemin = 2, namemax = 20;
            int namecur = holdername.length();
            boolean nameconditioncur = (namecur < namemin || namecur > namemax) ? false
                    : true;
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
            // Allows only Latin letters, CJK ideographs, '*' and '/'.
            if (!ElongValidator.checkStringWithRegex(holdername,
                    "^[*/a-zA-Z\u4e00-\u9fa5]+$")) {
                PaymentUtil.showInfo(this,
                        getString(R.string.payment_name_warning_addcreditcard));
                return;
            }
        }
        // 验证证件号码

        if (paramtype.equals("all") || paramtype.equals("certificate_number")) {
            if (isUsePaper) {
                if (TextUtils.isEmpty(ficatenumber)) {
                    PaymentUtil.showInfo(this, "请输入正确的证件号码"); // 证件号码
                    return;
                }
                // check身份证格式
                if (typeIdx == 0
                        && !ElongValidator.personIdValidation(ficatenumber)) {
                    PaymentUtil.showInfo(this, "身份证格式不正确");
                    return;
                }
            }
        }
        // 验证有效期
        if (paramtype.equals("all")) {
            if (TextUtils.isEmpty(expiretime)) {
                PaymentUtil.showInfo(this, "请选择有效期");
                return;
            }

            onValidateSucceed();
        }

    }

    /**
     * 校验通过后请求验证信用卡
     */
    private void onValidateSucceed() {
        if (typeIdx == 0 && isUsePaper) {
            // 对于身份证做个特殊处理
            String identityCard = ((EditText) findViewById(R.id.certificate_number))
                    .getText().toString().trim();
            String iDCardValidate = StringUtils.iDCardValidate(identityCard);
            if (!StringUtils.isEmpty(iDCardValidate)) {
                PaymentUtil.showInfo(this, iDCardValidate);
                return;
            }
        }
        creditCardInfo = getCreditCardInfo();
        CreditCardPayUtil.requestVerifyCVVCode(this, creditCardInfo, creditCardInfo.VerifyCode, 0);
    }

    /**
     * Shown when CA is open but the chosen bank does not support it. Confirming switches CA off
     * and pays the whole amount by card. Dismissing leaves the form as it is.
     */
    private void showConfirmDialog() {
        PaymentUtil.showInfo(this,
                getString(R.string.payment_ca_cant_use_curr_creditcard),
                new IHttpErrorConfirmListener() {
                    @Override
                    public void onHttpErrorConfirm(ElongRequest request) {
                        isOpenCA = false;
                        refreshView();
                        pay();
                    }

                    @Override
                    public void onHttpContinue(ElongRequest request) {

                    }
                });
    }

    private void refreshView() {

    }

    @Override
    public void onValueSelected(int id, Object... values) {

        switch (id) {
            case VALUE_SELECTOR_BANK:
                // 选择银行下拉选择框返回的业务处理文件
                isUseCvv = false;
                // The chosen position indexes both bankNames and CreditCardTypeList, which
                // fillBankList kept in the same order. A value that cannot be parsed becomes 0.
                int index = PaymentUtil.convertToInt(values[0], 0);
                ((TextView) findViewById(R.id.credit_type))
                        .setText(bankNames[index]);

                CreditCardType bankInfo = bankNameResponse.CreditCardTypeList.get(index);
                if (bankInfo != null) {
                    // A bank entry's Cvv and IdentityCard hold 1 or 0, as getNewPaymentBankList
                    // wrote them. The matching form rows are shown or hidden to follow.
                    isUseCvv = bankInfo.Cvv == 1 ? true : false;
                    isUsePaper = bankInfo.IdentityCard == 1 ? true : false;
                }
                // 根据定义修改相关视图的属性
                if (isUseCvv) {
                    findViewById(R.id.verifycode_layout).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.bank_use_cvv_splitline).setVisibility(
                            View.VISIBLE);
                } else {
                    findViewById(R.id.verifycode_layout).setVisibility(View.GONE);
                    findViewById(R.id.bank_use_cvv_splitline).setVisibility(
                            View.GONE);
                }
                if (isUsePaper) {
                    findViewById(R.id.holder_name_split).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.certificate_type_select).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.certificate_type_split).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.certificate_number_select)
                            .setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.holder_name_split).setVisibility(
                            View.GONE);
                    findViewById(R.id.certificate_type_select).setVisibility(
                            View.GONE);
                    findViewById(R.id.certificate_type_split).setVisibility(
                            View.GONE);
                    findViewById(R.id.certificate_number_select).setVisibility(
                            View.GONE);

                }
                break;
            case VALUE_SELECTOR_TYPE:
                // 证件类型选择结果
                typeIdx = PaymentUtil.convertToInt(values[0], 0);
                ((TextView) findViewById(R.id.certificate_type))
                        .setText(types[typeIdx]);
                // 如果为身份证，则限制为18位
                EditText certificate_number = (EditText) findViewById(R.id.certificate_number);
                // Only an ID card limits input to 18 characters. An empty filter array removes the
                // limit for other types.
                if (typeIdx == 0) {
                    certificate_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                            18)});
                } else {
                    certificate_number.setFilters(new InputFilter[0]);
                }
                break;
            case VALUE_SELECTOR_EXPIRE:
                // 修改有效期
                ((TextView) findViewById(R.id.common_newcreditcard_expire_time))
                        .setText(String.valueOf(values[0]));
                expireDate = String.valueOf(values[0]);
                // values[1] and values[2] must be numeric strings for year and month. A
                // non-numeric value throws NumberFormatException.
                expireYear = Integer.valueOf((String) values[1]);
                expireMonth = Integer.valueOf((String) values[2]);
                break;
        }

    }

    /**
     * Returns the first bank with this exact name. An unmatched name gives the first bank in the
     * list, and an empty name gives null.
     */
    private CreditCardType findBankByName(String name) {
        // 根据银行名称找到银行对象
        if (!TextUtils.isEmpty(name)) {
            int len = bankNameResponse.CreditCardTypeList.size();
            for (int i = 0; i < len; i++) {
                CreditCardType type = bankNameResponse.CreditCardTypeList.get(i);
                if (name.equals(type.Name)) {
                    return type;
                }
            }
            return bankNameResponse.CreditCardTypeList.get(0);
        }
        return null;
    }

    /**
     * Gives -1 for an empty or unknown name, which the selection list gets as "nothing checked".
     */
    private int findBankIndexByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            int len = bankNameResponse.CreditCardTypeList.size();
            for (int i = 0; i < len; i++) {
                CreditCardType obj = bankNameResponse.CreditCardTypeList.get(i);
                if (name.equals(obj.Name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Removes a star once typed. For "Li*", the trimmed text ends in '*' and the last character is
     * deleted. The deletion runs afterTextChanged again, which keeps removing while a star
     * remains.
     */
    private final TextWatcher holdNameTextWatcher = new TextWatcher() {
        String holdName = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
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
     * Formats the card number into groups of four as it is typed. beforeTextChanged records the
     * old length and space count, onTextChanged copies the new text, and afterTextChanged rewrites
     * it with spaces and moves the cursor.
     */
    private final TextWatcher editChangeListener = new TextWatcher() {

        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;
        int location = 0;
        private char[] tempChar;
        private final StringBuffer buffer = new StringBuffer();
        int spaceCount = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // Formatting is skipped when the length did not change or the text has three
            // characters or fewer, since no space is needed before the fourth character.
            if ((onTextLength == beforeTextLength || onTextLength <= 3)) {
                isChanged = false;
            } else {

                isChanged = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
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
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                location = ((EditText) findViewById(R.id.payment_creditcard_number))
                        .getSelectionEnd();
                int index = 0;
                // Strips all spaces from the buffer. The index advances only when nothing was
                // deleted.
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
                    // The buffer grows as spaces go in, so positions 4, 9, 14 and 19 fall after
                    // every fourth digit. For example, "12345" becomes "1234 5". Digits past the
                    // twentieth get no further spaces.
                    if (index == 4 || index == 9 || index == 14 || index == 19) {
                        buffer.insert(index, ' ');
                        spaceCountTmp++;
                    }
                    index++;
                }
                // Each space added since the last edit moves the cursor one step right, so it
                // stays after the digit just typed. The result is then clamped to the text bounds.
                if (spaceCountTmp > spaceCount) {
                    location += (spaceCountTmp - spaceCount);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }
                ((EditText) findViewById(R.id.payment_creditcard_number))
                        .setText(str);
                Editable etable = ((EditText) findViewById(R.id.payment_creditcard_number))
                        .getText();
                if (etable instanceof Spannable && etable.length() > 1) {
                    if (location >= 0 && location <= etable.length()) {
                        Selection.setSelection(etable, location);
                    }
                }

                isChanged = false;
            }
        }
    };

    // 从支付方式数据中解析出可用的信用卡银行列表
    private CreditCardTypeResponse getNewPaymentBankList(String paymentJsonStr) {
        // Returns null for a missing JSON string, a failed parse, or no payment tags.
        // chekBankDataAvailable then closes the screen.
        if (PaymentUtil.isEmptyString(paymentJsonStr)) {
            return null;
        }

        PaymentEntity paymentEntity = JSON.parseObject(paymentJsonStr,
                PaymentEntity.class);
        if (PaymentUtil.isEmptyString(paymentEntity)) {
            return null;
        }

        List<PaymentTag> tags = paymentEntity.getPaymentTags();
        if (PaymentUtil.isEmptyString(tags) || tags.size() < 1) {
            return null;
        }

        checkCategoryId = new HashMap<String, Integer>();
        if (isOpenCA) {
            checkBankSupportCA = new HashMap<String, Boolean>();
        } else {
            checkBankSupportCA = null;
        }

        JSONObject json = new JSONObject();
        JSONArray arr = new JSONArray();
        for (int i = 0, len = tags.size(); i < len; i++) {
            PaymentTag tag = tags.get(i);
            List<PaymentType> types = tag.getPaymentTypes();
            if (PaymentUtil.isEmptyString(types) || types.size() < 1) {
                continue;
            }
            for (int j = 0, typeLen = types.size(); j < typeLen; j++) {
                PaymentType type = types.get(j);
                List<PaymentProduct> products = type.getPaymentProducts();
                if (PaymentUtil.isEmptyString(products) || products.size() < 1) {
                    continue;
                }
                for (int k = 0, productsLen = products.size(); k < productsLen; k++) {
                    PaymentProduct p = products.get(k);
                    String productCode = p.getProductCode();
                    String productSubCode = p.getProductSubCode();
                    boolean supportCA = p.getSupportCA();
                    int productId = p.getProductId();
                    if (!"0000".equals(productCode)
                            || !"0".equals(productSubCode)) {
                        continue;
                    }
                    // 0000-0 只有这个才能填写
                    checkCategoryId.put(String.valueOf(p.getCategoryId()),
                            productId);
                    if (checkBankSupportCA != null) {
                        checkBankSupportCA.put(String.valueOf(p.getCategoryId()),
                                supportCA);
                    }

                    JSONObject bank = new JSONObject();
                    bank.put("Id", String.valueOf(p.getCategoryId()));
                    bank.put("Cvv", p.getNeedCVV2() == true ? 1 : 0);
                    bank.put("IdentityCard",
                            p.getNeedCertificateNo() == true ? 1 : 0);
                    bank.put("Name", p.getProductNameCN());
                    arr.add(bank);
                }
            }
        }
        json.put("CreditCardTypeList", arr);
        // Turns the built JSON into the typed response, so bank rows are read through
        // CreditCardType fields. When no product matches, the list is empty but not null.
        return (CreditCardTypeResponse) JSON.toJavaObject(json,
                CreditCardTypeResponse.class);
    }

    /**
     * The pay reply had no error, so the caller gets RESULT_OK and the screen closes.
     */
    private void processPayResullt() {
        setResult(RESULT_OK);
        finish();
    }

    private void pay() {
        // Looks up the product id for the chosen bank's category id, falling back to 0, and sends
        // it along with the order, CA amounts and card data.
        int categoryId = getProductId(creditCardInfo.getCreditCardType().getId());
        CreditCardPayUtil.requestPay(this, orderId,
                caAmount, notifyUrl,
                tradeToken, bizType, creditCardInfo,
                totalPrice, isOpenCA, caPayAmount, categoryId);
    }

    /**
     * Returns 0 when the map has not been built or the category id has no product.
     */
    public int getProductId(String categoryId) {
        int value = 0;
        if (checkCategoryId != null && checkCategoryId.containsKey(categoryId)) {
            value = checkCategoryId.get(categoryId);
        }
        return value;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse t) {

        // This class's handling runs before the base class sees the reply.
        processTask(request, t);
        super.onTaskPost(request, t);
    }

    protected void processTask(ElongRequest request, IResponse<?> t) {
        if (request == null || t == null) {
            return;
        }

        // Ignores replies whose request is not keyed by a PaymentApi value. The switch below
        // relies on that cast.
        if (!request.getRequestOption().getHusky().getClass().equals(PaymentApi.class)) {
            return;
        }
        // The reply text is parsed as a JSON object, which the verify-card branch reads field by
        // field.
        JSONObject obj = (JSONObject) JSON.parse(t.toString());
        switch ((PaymentApi) request.getRequestOption().getHusky()) {
            case payment_pay:// 支付
                // When checkResponseIsError reports an error, this branch does nothing more and
                // the screen stays open.
                if( checkResponseIsError(t.toString())){
                }else{
                    processPayResullt();
                }
                break;
            case payment_verifyCreditCard:
                boolean IsError = obj.getBooleanValue("IsError");
                String errorCode = obj.getString("ErrorCode");
                String errorMessage = obj.getString("ErrorMessage");
                // Error code 1060 is shown with the server message, or a generic message when that
                // is empty, and the flow stops.
                if (IsError && "1060".equals(errorCode)) {

                    if (PaymentUtil.isEmptyString(errorMessage)) {
                        errorMessage = getString(R.string.payment_unknown_error);
                    }
                    PaymentUtil.showInfo(this, errorMessage);

                    return;
                }
                boolean isValid = obj.getBooleanValue("IsValid");
                boolean IsInBlackList = obj.getBooleanValue("IsInBlackList");
                boolean hasVerifyCode = obj.getBooleanValue("HasVerifyCode");
                // isInBlackList为true表示被列入黑名单，中止请求
                if (!isValid || IsInBlackList) { // 验证失败
                    PaymentUtil.showInfo(this, getString(R.string.payment_creditcardfail));
                    return;
                }
                // 如果为true，表示信用卡需要填写CVV，但卡信息里没有填写
                if (hasVerifyCode
                        && TextUtils.isEmpty(creditCardInfo.VerifyCode)) {
                    PaymentUtil.showInfo(
                            this,
                            getString(R.string.payment_creditcard_verifycode_warning),
                            new IHttpErrorConfirmListener() {
                                @Override
                                public void onHttpErrorConfirm(ElongRequest request) {
                                    isUseCvv = true;
                                    findViewById(R.id.verifycode_layout)
                                            .setVisibility(View.VISIBLE);
                                    findViewById(R.id.bank_use_cvv_splitline)
                                            .setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onHttpContinue(ElongRequest request) {

                                }
                            });
                    return;// 请求结束去等待填写cvv
                }
                // 判断是否不支持CA，如果不支持CA，提示
                if (isOpenCA && checkBankSupportCA != null
                        && !checkBankSupportCA.get(creditCardInfo.getCreditCardType().getId())) {
                    showConfirmDialog();
                } else {
                    pay();
                }
                break;


            default:
                if (checkResponseIsError(t.toString())) {
                    return;
                }

                break;
        }
    }

    /**
     * Arriving with flag 103 sets a back result through PaymentUtil before the normal back
     * handling.
     */
    @Override
    public void back() {
        PaymentCountlyUtils.sendPageBack("newcreditcardpay");
        if (fromFlag == 103) {
            PaymentUtil.setBackResult(this);
        }
        super.back();
    }

    /**
     * Gives false and shows a dialog when the bank list is null or empty. Both dialog buttons call
     * back(), so the screen can only be left.
     */
    private boolean chekBankDataAvailable(CreditCardTypeResponse bankNameData) {
        boolean isAvailable = true;
        if (bankNameData == null || bankNameData.CreditCardTypeList == null
                || bankNameData.CreditCardTypeList.size() < 1) {
            PaymentUtil.showInfo(
                    this,
                    getString(R.string.payment_creditcardlist_is_empty),
                    new IHttpErrorConfirmListener() {

                        @Override
                        public void onHttpErrorConfirm(ElongRequest request) {
                            back();
                        }

                        @Override
                        public void onHttpContinue(ElongRequest request) {
                            back();
                        }
                    });
            isAvailable = false;
        }
        return isAvailable;
    }
}
