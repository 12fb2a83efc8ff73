/*
 * Drives the card forms of the payment counter as an Observable whose observer, registered in the
 * constructor, is the counter activity. A concrete state passes the card-check answer to
 * parseVerifyCardInfoFromAPI, which sets the need flags and clears all views and entries, and then
 * calls the init methods for the rows the card needs. The validation methods skip any row whose
 * view is null or whose flag is off, and copy accepted text into the entry fields. The request
 * builders read those fields, so validation must pass before getCreditCardInfo or
 * getHistoryCardInfo is called. The data-bus setter must be called before the change-method link
 * is clicked.
 */
package com.velralio.payment.extraction.state;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.payment.AbsPaymentCounterActivity;
import com.velralio.payment.entity.Bankcard;
import com.velralio.payment.entity.BankcardHistory;
import com.velralio.payment.entity.CreditCardType;
import com.velralio.payment.entity.RequestCreditCardInfo;
import com.velralio.payment.entity.VerifyCreditCardForNewResponse;
import com.velralio.payment.extraction.CardViewCache;
import com.velralio.payment.extraction.PaymentDataBus;
import com.velralio.payment.extraction.facade.BusinessViewFacade;
import com.velralio.payment.extraction.facade.CashViewFacade;
import com.velralio.payment.paymethod.creditcard.CreditCardPayUtil;
import com.velralio.payment.paymethod.pay.BankCardUtil;
import com.velralio.payment.paymethod.pay.PayMethodUtil;
import com.velralio.payment.utils.AndroidLWavesTextView;
import com.velralio.payment.utils.CustomCalendarDialog;
import com.velralio.payment.utils.ElongValidator;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.StringUtils;
import com.velralio.payment.utils.UserClientUtil;

import java.util.Calendar;
import java.util.Observable;

/**
 * The card forms of the payment counter: a new card (after the add-card screen) or a saved card.
 * It holds what the card check answered (which fields the card needs), builds the rows of the form
 * in a container, checks what the user typed and hands the values to the subclass, which sends the
 * payment. The confirm button of the counter runs confirmToPay; the SMS-code button runs
 * reGetMsgCodeRequest.
 */
public abstract class BaseCardState extends Observable {

    /** The form shows a new card. */
    public static final int PAYFLAG_NEWCARD = 1;
    /** The form shows a saved (history) card. */
    public static final int PAYFLAG_HISTORYCARD = 2;

    /**
     * Passed to CountDownTimer in milliseconds with a 1000 ms interval, so the label counts down
     * from about 60 seconds.
     */
    private static final long MSG_CODE_WAIT_MILLIS = 60 * 1000L;

    protected AbsPaymentCounterActivity paymentActivity;
    protected PaymentDataBus paymentDataBus;
    protected BusinessViewFacade businessFacade;
    protected CashViewFacade cashViewFacade;
    protected PayMethodState payMethodState;
    protected AndroidLWavesTextView confirmPay;
    /**
     * Created once per state and only emptied in release, so one cache serves every form this
     * state shows.
     */
    protected CardViewCache cardCache = new CardViewCache();

    protected String orderId;
    protected double totalPrice;

    /** PAYFLAG_NEWCARD, PAYFLAG_HISTORYCARD, or 0 while no card form is shown. */
    protected int payFlag = 0;
    /** The saved card paid with, when payFlag is PAYFLAG_HISTORYCARD. */
    protected Bankcard payBankCard;
    /** The history entry that carried a payment product attribute. */
    protected BankcardHistory historyPayCard;
    /** The card number as sent (encrypted). */
    protected String bankCardNumber;

    // What the card check answered.
    protected int cardCategoryId;
    /** 0 credit card paid by card, 1 credit card by quick pay, 2 debit card by quick pay. */
    protected int bankcardType;
    protected int paymentProductId;
    protected String productCode;
    protected String productSubCode;
    /**
     * Each need flag is true only when the check answered exactly 1; every valid method returns
     * true when its flag is false, so these flags decide which checks actually run.
     */
    protected boolean needCvv;
    protected boolean needCertificateNo;
    protected boolean needCardHolders;
    protected boolean needExpireDate;
    protected boolean needCardHoldersPhone;
    protected boolean supportCa;

    // What the user entered (after a successful check).
    protected String cardHolder;
    protected String verifyCode;
    protected String phoneNumber;
    /**
     * Phone stored on the saved card; validPhone falls back to it when the saved-card phone entry
     * is left empty.
     */
    protected String historypHoneNumber;
    /**
     * Set only by validHistoryCardLocalData, when it checks the last four digits.
     */
    protected String last4NumberStr;
    /**
     * Expiry from the calendar dialog, with the month from 1 to 12; 0 means nothing was chosen,
     * which validExpire rejects when the card needs an expiry.
     */
    protected int expireYear;
    protected int expireMonth;
    /** Trade number of the SMS code; a quick payment needs it. */
    protected String fastTradeNo;

    // The form.
    protected ScrollView payment_newcardinfo_container;
    protected ScrollView payment_bankcardhistory_container;
    protected ImageView iv_bankcard_icon;
    protected TextView tv_bankcard_name;
    protected TextView tv_bankcard_type;
    protected TextView tv_bankcard_number;
    protected TextView tv_bankcard_holdername;
    protected EditText holderNameView;
    protected TextView certificateTypeView;
    protected EditText certificateNoView;
    protected TextView expireTimeView;
    protected EditText cvvView;
    protected EditText phoneView;
    protected EditText et_payment_show_msgcode;
    protected TextView bt_payment_get_msgCode;
    protected CheckBox protocolCheck;
    protected EditText last4NumberView;
    /** Index in PaymentUtil.IDTYPE_INDEX4CREDITCARD of the chosen certificate type. */
    protected int certificateTypeIdx = 0;

    /**
     * At most one countdown runs, because every start and every re-bind of the SMS button cancels
     * the previous one first.
     */
    private CountDownTimer msgCodeTimer;

    public BaseCardState(AbsPaymentCounterActivity activity) {
        this.paymentActivity = activity;
        Intent intent = activity.getIntent();
        // Both values are read once from the launching intent; a missing orderId gives null and a
        // missing totalPrice gives 0.0, and neither is checked here.
        this.orderId = intent.getStringExtra("orderId");
        this.totalPrice = intent.getDoubleExtra("totalPrice", 0D);
        // Registers the activity so that updateChange reaches it; without this, notifyObservers
        // would have no one to tell.
        addObserver(activity);
    }

    /** Confirm of the card form: check the entries and pay. */
    protected abstract void confirmToPay();

    /** The SMS-code button: check the entries and ask for a code. */
    protected abstract void reGetMsgCodeRequest();

    /**
     * Stops a running countdown so its callbacks no longer touch the button after the form is
     * gone, then empties the view cache.
     */
    public void release() {
        cancelMsgCodeTimer();
        cardCache.clear();
    }

    /** Takes over what the card check says the card needs. */
    protected void parseVerifyCardInfoFromAPI(VerifyCreditCardForNewResponse response) {
        // A null answer leaves the flags, views and entries of the previous card untouched.
        if (response == null) {
            return;
        }
        cardCategoryId = response.getCardCategoryId();
        bankcardType = response.getBankcardType();
        paymentProductId = response.getPaymentProductId();
        productCode = response.getProductCode();
        productSubCode = response.getProductSubCode();
        needCvv = response.getNeedCvv() == 1;
        needCertificateNo = response.getNeedCertificateNo() == 1;
        needCardHolders = response.getNeedCardHolders() == 1;
        needExpireDate = response.getNeedExpireDate() == 1;
        needCardHoldersPhone = response.getNeedCardHoldersPhone() == 1;
        supportCa = response.getSupportCa() == 1;
        // Drops every row view of the previous form, so a row the new card does not need stays
        // null and its check is skipped; the init methods bind again only the rows they build.
        holderNameView = null;
        certificateTypeView = null;
        certificateNoView = null;
        expireTimeView = null;
        cvvView = null;
        phoneView = null;
        et_payment_show_msgcode = null;
        bt_payment_get_msgCode = null;
        protocolCheck = null;
        last4NumberView = null;
        // Entries are cleared as well, so values typed for an earlier card cannot reach the next
        // request.
        cardHolder = null;
        verifyCode = null;
        phoneNumber = null;
        last4NumberStr = null;
        // Index 0 is the first certificate type, the only one validCertificate runs through the
        // identity-card validator.
        certificateTypeIdx = 0;
        // Only the new-card form resets the expiry; on the saved-card form, expireYear and
        // expireMonth keep whatever they held, and getHistoryCardInfo then sends those values.
        if (payFlag == PAYFLAG_NEWCARD) {
            expireYear = 0;
            expireMonth = 0;
        }
    }

    /** Tells the counter that a card form took over (it closes an open method popup). */
    protected void updateChange(Object data) {
        // Observable ignores notifyObservers unless setChanged was called first, so the order of
        // these two calls matters.
        setChanged();
        notifyObservers(data);
    }

    // ---- building the form ----

    protected void initBankCardInfo(ScrollView container) {
        iv_bankcard_icon = (ImageView) container.findViewById(R.id.iv_bankcard_icon);
        tv_bankcard_name = (TextView) container.findViewById(R.id.tv_bankcard_name);
        tv_bankcard_type = (TextView) container.findViewById(R.id.tv_bankcard_type);
        tv_bankcard_number = (TextView) container.findViewById(R.id.tv_bankcard_number);
        tv_bankcard_holdername = (TextView) container.findViewById(R.id.tv_bankcard_holdername);
        // The icon is looked up by the category id as a String; -1 means no icon, and the view
        // then keeps its layout background.
        int icon = CreditCardPayUtil.getBankIconById(String.valueOf(cardCategoryId));
        if (icon != -1) {
            iv_bankcard_icon.setBackgroundResource(icon);
        }
        tv_bankcard_name.setText(paymentActivity.getBankName(cardCategoryId, bankcardType));
        // Type 2 shows as a debit card; 0 and 1 both show as a credit card.
        tv_bankcard_type.setText(bankcardType == 2 ? R.string.payment_debitcard : R.string.payment_creditcard);
        // The number is decrypted only for display and then masked; a null result is shown as the
        // mask of an empty string.
        String number = PaymentUtil.decodingAndDecrypt(bankCardNumber);
        tv_bankcard_number.setText(BankCardUtil.showMarkStr(number == null ? "" : number));
        // The holder line is always blanked here, even for a saved card.
        tv_bankcard_holdername.setText("");
        View change = container.findViewById(R.id.payment_change_paymethod);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paymentDataBus is read when the click happens, not at bind time, so it must be
                // set before the user taps.
                PayMethodUtil.popupPayMethodExchangeWindow(paymentActivity,
                        paymentActivity.getString(R.string.payment_choose_paymethod),
                        paymentDataBus.getPaymethodAdapter());
            }
        });
    }

    protected void initHolderName(ScrollView container) {
        holderNameView = (EditText) container.findViewById(R.id.payment_newcard_holdername);
    }

    protected void initCertificateView(ScrollView container) {
        certificateTypeView = (TextView) container.findViewById(R.id.payment_newcard_idtype);
        certificateNoView = (EditText) container.findViewById(R.id.payment_newcard_idno);
        // names is indexed by certificateTypeIdx, and so is PaymentUtil.IDTYPE_INDEX4CREDITCARD in
        // getIdType, so the two must stay in the same order.
        final String[] names = paymentActivity.getResources().getStringArray(R.array.payment_papers_type_forcreditcard);
        // Shows the current choice; after parseVerifyCardInfoFromAPI this is the first type,
        // because the index was reset to 0.
        certificateTypeView.setText(names[certificateTypeIdx]);
        certificateTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<String>(
                        paymentActivity, R.layout.payment_checklist_item, R.id.checklist_item_text, names);
                PaymentUtil.popupValueSingleCheckList(paymentActivity, 0,
                        paymentActivity.getString(R.string.payment_select_paper_type), adapter,
                        certificateTypeIdx, new PaymentUtil.IValueSelectorListener() {
                            @Override
                            public void onValueSelected(int id, Object... values) {
                                // values[0] carries the chosen position; a value convertToInt
                                // cannot read falls back to 0, the first type.
                                certificateTypeIdx = PaymentUtil.convertToInt(values[0], 0);
                                certificateTypeView.setText(names[certificateTypeIdx]);
                            }
                        });
            }
        });
    }

    protected void initExpiretimeView(ScrollView container) {
        expireTimeView = (TextView) container.findViewById(R.id.common_newcreditcard_expire_time);
        // Prints only a chosen expiry, with a leading zero below 10: month 3 of year Y shows as
        // Y-03, and month 11 as Y-11.
        if (expireYear > 0 && expireMonth > 0) {
            expireTimeView.setText(expireYear + "-" + (expireMonth < 10 ? "0" : "") + expireMonth);
        }
        container.findViewById(R.id.creditcard_expiretime_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCalendarDialog dialog = new CustomCalendarDialog(paymentActivity,
                        CustomCalendarDialog.CALENDAR_MONTHMODE_RESIDS, R.array.payment_calendar_text, 0,
                        new CustomCalendarDialog.OnCalendarSelectedListener() {
                            @Override
                            public void onCalendarSelected(Calendar c) {
                                expireYear = c.get(Calendar.YEAR);
                                // Calendar months count from 0, so adding 1 gives 1 to 12; January
                                // comes back as 0 and is stored as 1.
                                expireMonth = c.get(Calendar.MONTH) + 1;
                                expireTimeView.setText(expireYear + "-" + (expireMonth < 10 ? "0" : "") + expireMonth);
                            }
                        }, 1);
                // The dialog is bounded from the current calendar to twenty years later and opens
                // on the current one.
                Calendar start = PaymentUtil.getCalendarInstance();
                // A clone is used so that adding twenty years to end does not move start as well.
                Calendar end = (Calendar) start.clone();
                end.add(Calendar.YEAR, 20);
                dialog.setStartDay(start);
                dialog.setEndDay(end);
                dialog.setSelectedDay(start);
                dialog.show();
            }
        });
    }

    protected void initCvvView(ScrollView container) {
        cvvView = (EditText) container.findViewById(R.id.payment_newcard_cvv);
    }

    protected void initPhoneNumberView(ScrollView container) {
        phoneView = (EditText) container.findViewById(R.id.payment_newcard_phone);
    }

    protected void initMsgCodeView(ScrollView container) {
        et_payment_show_msgcode = (EditText) container.findViewById(R.id.et_payment_show_msgcode);
        bt_payment_get_msgCode = (TextView) container.findViewById(R.id.bt_payment_get_msgCode);
        // Re-binding the row stops any countdown still running for an older button and resets the
        // label, so the new form starts ready to ask for a code.
        cancelMsgCodeTimer();
        bt_payment_get_msgCode.setEnabled(true);
        bt_payment_get_msgCode.setText(R.string.payment_get_msgcode);
        bt_payment_get_msgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while the counter reports its window locked.
                if (!paymentActivity.isWindowLocked()) {
                    reGetMsgCodeRequest();
                }
            }
        });
    }

    protected void initPayProtocol(ScrollView container) {
        protocolCheck = (CheckBox) container.findViewById(R.id.payment_newcard_protocol_check);
        // Starts ticked, so validProtocol passes unless the user unticks it.
        protocolCheck.setChecked(true);
    }

    protected void initLast4NumberView(ScrollView container) {
        last4NumberView = (EditText) container.findViewById(R.id.payment_last4number);
    }

    /** After an SMS code was sent, the button waits a minute before it can ask again. */
    protected void regetMsgCodeButtonTimer(final TextView button) {
        // A null button means no SMS row is shown, so no countdown starts.
        if (button == null) {
            return;
        }
        cancelMsgCodeTimer();
        // The button stays disabled for the whole wait; onFinish enables it again and switches to
        // the ask-again label.
        button.setEnabled(false);
        msgCodeTimer = new CountDownTimer(MSG_CODE_WAIT_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left: with 42500 ms remaining the label shows 42, because
                // integer division drops the fraction.
                button.setText(paymentActivity.getString(R.string.payment_get_msgcode_wait,
                        (int) (millisUntilFinished / 1000L)));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(R.string.payment_get_msgcode_again);
            }
        };
        msgCodeTimer.start();
    }

    private void cancelMsgCodeTimer() {
        if (msgCodeTimer != null) {
            msgCodeTimer.cancel();
            // Nulled so that a later cancel does nothing and the finished timer is no longer
            // referenced.
            msgCodeTimer = null;
        }
    }

    // ---- the counter's controls ----

    /** The confirm button of the counter runs this form's confirmToPay. */
    public void setConfirmPayButton(AndroidLWavesTextView button) {
        this.confirmPay = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked window ignores the click; otherwise the keyboard is hidden before
                // confirmToPay runs its checks.
                if (!paymentActivity.isWindowLocked()) {
                    PaymentUtil.hideSoftKeyboard(paymentActivity);
                    confirmToPay();
                }
            }
        });
    }

    /** Shows or hides the new-card and the saved-card form. */
    public void setCardContainerVisible(boolean newCardVisible, boolean historyCardVisible) {
        // Containers are looked up once and cached; if the layout has none, the field stays null
        // and that visibility is not set.
        if (payment_newcardinfo_container == null) {
            payment_newcardinfo_container = (ScrollView) paymentActivity.findViewById(R.id.payment_newcardinfo_container);
        }
        if (payment_bankcardhistory_container == null) {
            payment_bankcardhistory_container = (ScrollView) paymentActivity.findViewById(R.id.payment_bankcardhistory_container);
        }
        if (payment_newcardinfo_container != null) {
            payment_newcardinfo_container.setVisibility(newCardVisible ? View.VISIBLE : View.GONE);
        }
        if (payment_bankcardhistory_container != null) {
            payment_bankcardhistory_container.setVisibility(historyCardVisible ? View.VISIBLE : View.GONE);
        }
        // Hiding both forms means no card is in use, so payFlag returns to 0 and getHistoryId
        // answers 0.
        if (!newCardVisible && !historyCardVisible) {
            payFlag = 0;
        }
    }

    public void setPaymentDataBus(PaymentDataBus paymentDataBus) {
        this.paymentDataBus = paymentDataBus;
    }

    public void setBusinessFacade(BusinessViewFacade businessFacade) {
        this.businessFacade = businessFacade;
    }

    public void setCashViewFacade(CashViewFacade cashViewFacade) {
        this.cashViewFacade = cashViewFacade;
    }

    public void setPayMethodState(PayMethodState payMethodState) {
        this.payMethodState = payMethodState;
    }

    // ---- checks of the entries ----

    /** New card paid as a credit card: holder, certificate, expiry and CVV as the card needs. */
    protected boolean validCreditCardNeedData() {
        // Stops at the first failure, so only one message shows, checked in the order holder,
        // certificate, expiry, CVV.
        return validHolder() && validCertificate() && validExpire() && validCvv();
    }

    /** New card by quick pay, before asking for the SMS code. */
    protected boolean validGetMsgData() {
        if (!validHolder() || !validCertificate()) {
            return false;
        }
        // Credit cards (types 0 and 1) also need expiry and CVV; a debit card (type 2) skips both
        // checks.
        if (bankcardType == 0 || bankcardType == 1) {
            if (!validExpire() || !validCvv()) {
                return false;
            }
        }
        // The phone has no fallback here, so an empty entry fails, unlike on the saved-card path.
        return validPhone(false) && validProtocol();
    }

    /** New card by quick pay: the SMS-code checks and the code itself. */
    protected boolean validQuickPayNeedData() {
        // Runs every SMS-request check again before checking the code, so an entry changed after
        // the code was sent is still caught.
        return validGetMsgData() && validMsgCode();
    }

    /**
     * Saved card: the certificate when it is asked for, the last four digits (credit card without
     * CVV), the CVV and the phone (an empty phone keeps the card's own).
     */
    protected boolean validHistoryCardLocalData() {
        if (payBankCard == null) {
            return false;
        }
        // The holder comes from the saved card, not from a view, and is set even if a later check
        // fails.
        cardHolder = payBankCard.getBankcardHolder();
        // The certificate is checked only when its row was built.
        if (certificateNoView != null && !validCertificate()) {
            return false;
        }
        // The four digits are asked for only for a credit card (type 0) paid without a CVV; 12a4
        // or 123 fail the four-digit match.
        if (last4NumberView != null && bankcardType == 0 && !needCvv) {
            String last4 = last4NumberView.getText().toString().trim();
            if (!last4.matches("\\d{4}")) {
                PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pls_input_last4number));
                return false;
            }
            last4NumberStr = last4;
        }
        // CVV is checked for credit cards only, and only when the card needs one.
        if ((bankcardType == 0 || bankcardType == 1) && !validCvv()) {
            return false;
        }
        // Quick-pay card types check the phone and let an empty entry fall back to the saved
        // phone; type 0 returns true with no phone check.
        if (bankcardType == 1 || bankcardType == 2) {
            return validPhone(true);
        }
        return true;
    }

    /** Saved card by quick pay: the saved-card checks and the SMS code. */
    protected boolean validHistoryQuickPayLocalData() {
        return validHistoryCardLocalData() && validMsgCode();
    }

    private boolean validHolder() {
        // A row the card does not need, or one that was not built, passes without touching
        // cardHolder.
        if (!needCardHolders || holderNameView == null) {
            return true;
        }
        String holder = holderNameView.getText().toString().trim();
        if (TextUtils.isEmpty(holder)) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pl_input_holder_name));
            return false;
        }
        // Length is counted in chars, so 2 to 20 passes and a 1-char or 21-char name fails; a name
        // for which checkStringWithLimitCharacter returns true fails too.
        if (holder.length() < 2 || holder.length() > 20
                || ElongValidator.checkStringWithLimitCharacter(holder, ElongValidator.CHARACTER_LIMITSTRING_WITHOUT_XINGHAO)) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_holdername_format));
            return false;
        }
        // Stored only after both checks pass.
        cardHolder = holder;
        return true;
    }

    private boolean validCertificate() {
        if (!needCertificateNo || certificateNoView == null) {
            return true;
        }
        String number = certificateNoView.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pls_input_idno));
            return false;
        }
        // Only type index 0 goes through the identity-card validator; any other type accepts any
        // non-empty text.
        if (certificateTypeIdx == 0) {
            String error = StringUtils.iDCardValidate(number);
            if (StringUtils.isNotEmpty(error)) {
                PaymentUtil.showInfo(paymentActivity, error);
                return false;
            }
        }
        return true;
    }

    private boolean validExpire() {
        if (!needExpireDate || expireTimeView == null) {
            return true;
        }
        // Checks the chosen year and month, not the text in the view; 0 in either means nothing
        // was chosen.
        if (expireYear == 0 || expireMonth == 0) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_choose_validity));
            return false;
        }
        return true;
    }

    private boolean validCvv() {
        if (!needCvv || cvvView == null) {
            return true;
        }
        String cvv = cvvView.getText().toString().trim();
        if (TextUtils.isEmpty(cvv)) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pls_input_idcode));
            return false;
        }
        // Three or four digits: 123 and 1234 pass, while 12 or 12a fail.
        if (!cvv.matches("\\d{3,4}")) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_identifying_code_liiegal));
            return false;
        }
        verifyCode = cvv;
        return true;
    }

    private boolean validPhone(boolean emptyKeepsCardPhone) {
        if (!needCardHoldersPhone || phoneView == null) {
            return true;
        }
        String phone = phoneView.getText().toString().trim();
        // Only the saved-card path passes true; with an empty entry and a stored phone, the stored
        // one is used without any format check.
        if (TextUtils.isEmpty(phone) && emptyKeepsCardPhone && !TextUtils.isEmpty(historypHoneNumber)) {
            phoneNumber = historypHoneNumber;
            return true;
        }
        // A 1 followed by ten more digits passes; a number with eleven digits that starts with 2,
        // or one with only ten digits, fails.
        if (!phone.matches("1\\d{10}")) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pls_input_phone));
            return false;
        }
        phoneNumber = phone;
        return true;
    }

    private boolean validProtocol() {
        // A missing checkbox counts as agreed.
        if (protocolCheck != null && !protocolCheck.isChecked()) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pls_agree_protocol));
            return false;
        }
        return true;
    }

    private boolean validMsgCode() {
        // No SMS row means no code is required.
        if (et_payment_show_msgcode == null) {
            return true;
        }
        // Only emptiness is checked, and the code is not copied into any field here.
        if (TextUtils.isEmpty(et_payment_show_msgcode.getText().toString().trim())) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pls_input_msgcode));
            return false;
        }
        return true;
    }

    // ---- values for the requests ----

    /** The saved card's history id, 0 for a new card. */
    protected long getHistoryId() {
        // Both conditions must hold; a saved-card flag with no chosen card still yields 0.
        return payFlag == PAYFLAG_HISTORYCARD && payBankCard != null ? payBankCard.getCardHistoryId() : 0L;
    }

    /** The certificate type id of the request (0 identity card when none was asked for). */
    protected int getIdType() {
        // Maps the form index through IDTYPE_INDEX4CREDITCARD to the type id; with no certificate
        // row the index stays 0, so the first type is sent.
        return BankCardUtil.getIdType(PaymentUtil.IDTYPE_INDEX4CREDITCARD[certificateTypeIdx]);
    }

    /** The certificate number as sent (encrypted); the saved card's own when none was typed. */
    protected String getIdNo() {
        // A typed number wins and is encrypted here; otherwise the saved card's number is passed
        // on as stored, and a new card with nothing typed gets null.
        if (certificateNoView != null && needCertificateNo) {
            String number = certificateNoView.getText().toString().trim();
            if (!TextUtils.isEmpty(number)) {
                return PaymentUtil.encryptAndEncoding(number);
            }
        }
        return payBankCard != null ? payBankCard.getCertificateNo() : null;
    }

    /** The new card as a credit-card payment needs it. */
    protected RequestCreditCardInfo getCreditCardInfo() {
        RequestCreditCardInfo info = new RequestCreditCardInfo();
        // This number comes from UserClientUtil and is separate from the bank card number below.
        info.ElongCardNo = UserClientUtil.getCardNo();
        // Already in sent form, so it is not encrypted again here.
        info.CreditCardNumber = bankCardNumber;
        // The holder, CVV and expiry are the values the checks stored, so validCreditCardNeedData
        // or validGetMsgData must pass first; otherwise these stay null or 0.
        info.HolderName = cardHolder;
        info.VerifyCode = verifyCode;
        info.ExpireYear = expireYear;
        info.ExpireMonth = expireMonth;
        info.CertificateType = getIdType();
        info.CertificateNumber = getIdNo();
        info.BankCardType = bankcardType;
        info.CreditCardType = cardType();
        return info;
    }

    /** A saved card as the last-four-digits check and the payment need it. */
    protected RequestCreditCardInfo getHistoryCardInfo(Bankcard card) {
        RequestCreditCardInfo info = new RequestCreditCardInfo();
        info.Id = card.getCardHistoryId();
        info.ElongCardNo = UserClientUtil.getCardNo();
        info.CreditCardNumber = card.getBankcardNo();
        info.HolderName = card.getBankcardHolder();
        info.VerifyCode = verifyCode;
        info.ExpireYear = expireYear;
        info.ExpireMonth = expireMonth;
        info.CertificateType = getIdType();
        info.CertificateNumber = getIdNo();
        info.BankCardType = card.getBankcardType();
        // Both BankCardType and CardHistoryType take the card's bankcard type.
        info.CardHistoryType = card.getBankcardType();
        // This is the saved card's own phone, not the one validPhone may have accepted.
        info.Mobile = card.getMobile();
        info.CreditCardType = cardType();
        return info;
    }

    private CreditCardType cardType() {
        CreditCardType type = new CreditCardType();
        // Built fresh from the check answer on each call; Cvv and IdentityCard become 1 or 0 from
        // the need flags.
        type.Id = String.valueOf(cardCategoryId);
        type.Name = paymentActivity.getBankName(cardCategoryId, bankcardType);
        type.Cvv = needCvv ? 1 : 0;
        type.IdentityCard = needCertificateNo ? 1 : 0;
        type.ProductCode = productCode;
        type.ProductSubCode = productSubCode;
        return type;
    }
}
