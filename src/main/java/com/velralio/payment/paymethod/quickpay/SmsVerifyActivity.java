/*
 * Screen for the SMS step of a quick card payment. It reads card, order and amount details from
 * the launching intent and shows the amount due. It sends two kinds of request through
 * QuickPayRequstUtil: one that asks for an SMS code and one that pays with the typed code.
 * processTask handles both replies. A code reply replaces fastTradeNo, which the later pay request
 * carries. A pay success returns RESULT_OK, and any error reply opens a dialog. A Handler runs a
 * one-second countdown that keeps the resend button disabled between code requests.
 */
package com.velralio.payment.paymethod.quickpay;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.utils.AndroidLWavesTextView;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.UserClientUtil;

public class SmsVerifyActivity extends BaseNetActivity<IResponse<?>> {

	/**
	 * 倒计时秒数
	 */
	private static final int SIXTY_SECOND = 60;

	private boolean isCreditCard;
	private String bankCardNo;
	private int bankCardType;
	private String cardHolder;
	/**
	 * A zero expireYear means no year is known; both requests then send a null year string.
	 */
	private int expireYear, expireMonth;
	private String cardCategoryId;
	private String verifyCode;
	private String phoneNumber;
	private int idType;
	private String idNo;
	private long cardHistoryId;
	private int businessType;
	private String orderId;
	private double totalPrice;

	private View payBtn, clearBtn;

	private EditText checkCodeView;

	private AndroidLWavesTextView getCheckCodeBtn;

	private String smsVerify;// 短信验证码

	/**
	 * 重新获取验证码的剩余秒数
	 */
	private int time = 60;

	private static final int JSONTASK_GET_SMS_CODE = 1;
	private static final int JSONTASK_QUICK_PAY = 2;
	private String productCode;
	private String productSubCode;
	/**
	 * Starts as the intent value, is overwritten by each successful code reply, and is passed to
	 * the pay request.
	 */
	private String fastTradeNo;

	private double caPayAmount;

	private double caAmount;

	private String notifyUrl;

	private String tradeToken;

	private boolean isOpenCA;

	private int productId;

	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);

		Intent intent = getIntent();
		// A missing extra defaults to true, so the card is treated as a credit card and its expiry
		// year may be sent.
		isCreditCard = intent.getBooleanExtra("isCreditCard", true);
		// Defaults to -1, which the code request then sends as the string "-1".
		businessType = intent.getIntExtra("bizType", -1);
		orderId = intent.getStringExtra("orderId");
		totalPrice = intent.getDoubleExtra("totalPrice", 0.0);
		productCode = intent.getStringExtra("productCode");
		productSubCode = intent.getStringExtra("productSubCode");

		cardHistoryId = intent.getLongExtra("cardHistoryId", 0);
		bankCardType = intent.getIntExtra("bankCardType", 0);
		bankCardNo = intent.getStringExtra("bankCardNo");
		cardHolder = intent.getStringExtra("cardHolder");
		phoneNumber = intent.getStringExtra("phoneNumber");
		verifyCode = intent.getStringExtra("verifyCode");
		idType = intent.getIntExtra("idType", 0);
		idNo = intent.getStringExtra("idNo");
		fastTradeNo = intent.getStringExtra("fastTradeNo");

		caPayAmount = intent.getDoubleExtra("caPayAmount", 0.0);
		caAmount = intent.getDoubleExtra("caAmount", 0.0);

		notifyUrl = intent.getStringExtra("notifyUrl");
		tradeToken = intent.getStringExtra("tradeToken");
		isOpenCA = intent.getBooleanExtra("isOpenCA", false);
		productId = intent.getIntExtra("productId", 0);
		expireYear = intent.getIntExtra("expireYear", 0);
		expireMonth = intent.getIntExtra("expireMonth", 0);

		// pay() parses this with Integer.valueOf, so it must hold a decimal integer by the time
		// the user pays.
		cardCategoryId = intent.getStringExtra("categoryId");

	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		setHeader(getString(R.string.payment_pay_verify));
		payBtn = findViewById(R.id.btn_pay);
		payBtn.setOnClickListener(this);
		// Stays disabled until the text watcher sees a non-empty code.
		payBtn.setEnabled(false);
		clearBtn = findViewById(R.id.btn_cleartxt);
		clearBtn.setOnClickListener(this);
		checkCodeView = (EditText) findViewById(R.id.verity_txt);
		checkCodeView.addTextChangedListener(textWatcher);

		getCheckCodeBtn = (AndroidLWavesTextView) findViewById(R.id.btn_getvercode);
		getCheckCodeBtn.setOnClickListener(this);
		TextView payAmt = (TextView) findViewById(R.id.total_price);

		// The amount shown is totalPrice less caPayAmount, or less caAmount when isOpenCA is set;
		// e.g. total 500 and caPayAmount 100 show 400, while with isOpenCA and caAmount 150 it
		// shows 350.
		String price = PaymentUtil.doubleFormat(totalPrice - caPayAmount);
		String showTotalStr = getPriceString(price, new Object[] { "RMB" });
		if (isOpenCA) {
			price = PaymentUtil.doubleFormat(totalPrice - caAmount);
			showTotalStr = getPriceString(price, new Object[] { "RMB" });
		}

		payAmt.setText(showTotalStr);
		// The resend button starts disabled and the countdown starts at once, so the first resend
		// waits out the full 60 seconds.
		getCheckCodeBtn.setEnabled(false);

		handler.sendEmptyMessage(0);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.payment_quick_pay_smsverify);
		PaymentCountlyUtils.sendPageOpen("identifyingcode",
				getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while the window is locked.
		if (isWindowLocked() || v == null)
			return;
		if (v.getId() == R.id.btn_pay) {
			// 点击支付逻辑
			pay();
		} else if (v.getId() == R.id.btn_cleartxt) {
			checkCodeView.setText("");
		} else if (v.getId() == R.id.btn_getvercode) {
			// 获取验证码
			getVerify();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * 获取短信验证码
	 */
	public void getVerify() {

		PaymentCountlyUtils.sendClickSpot("identifyingcode", "repeatcodeget");

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Without an active network the method returns before sending, so the button stays enabled
		// and no countdown starts.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			PaymentUtil.showToast(SmsVerifyActivity.this,
					R.string.payment_network_error, true);
			return;
		}
		String yearStr = null;
		// Only credit cards send a year, and only when it is non-zero; debit cards always send
		// null.
		if (isCreditCard) {
			if (0 != expireYear) {
				yearStr = String.valueOf(expireYear);
			}
		}

		QuickPayRequstUtil.getQuickPayGetMsgRequest(this,
				String.valueOf(businessType), fastTradeNo, orderId, totalPrice,
				productCode, productSubCode, UserClientUtil.getCardNo(),
				cardHistoryId, bankCardType, bankCardNo, cardHolder, yearStr,
				String.valueOf(expireMonth), phoneNumber, verifyCode, idType,
				idNo, isOpenCA, caAmount, caPayAmount);
		// Disabled and restarted as soon as the request is sent, without waiting for the reply;
		// time is already back at 60 because the handler reset it when it enabled the button.
		getCheckCodeBtn.setEnabled(false);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		// The reply is handled here before the base class sees it.
		processTask(request, t);
		super.onTaskPost(request, t);
	}

	/**
	 * 公用任务接口，用于请求成功的处理
	 * 
	 * @param request
	 * @param t
	 *            返回的原数据
	 */
	protected void processTask(ElongRequest request, IResponse<?> t) {
		if (request == null) {
			return;
		}

		if (t == null) {
			return;
		}
		// Replies to requests whose husky is not a PaymentApi value are ignored, which lets the
		// switch below cast it to PaymentApi.
		if (!request.getRequestOption().getHusky().getClass()
				.equals(PaymentApi.class)) {
			return;
		}

		// The reply's string form is parsed as JSON; an IsError reply shows ErrorMessage, or a
		// fallback text when that is empty, and never reaches the switch.
		JSONObject jsonObj = JSON.parseObject(t.toString());
		if (jsonObj.getBooleanValue("IsError")) {
			String msg = jsonObj.getString("ErrorMessage");
			if (PaymentUtil.isEmptyString(msg)) {
				msg = "未知错误";
			}
			showChoseJumpDialog(msg);
			return;
		}

		switch ((PaymentApi) request.getRequestOption().getHusky()) {
		case quickpay_getmsgcode:
			// Kept for the pay request, which must quote the trade number from the latest code
			// request.
			fastTradeNo = jsonObj.getString("fastTradeNo");
			break;
		case quickpay_pay:
			// Tells the caller the payment went through.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private void showChoseJumpDialog(String errorMsg) {
		// The confirm button sets result 0, the value of RESULT_CANCELED, with no data and closes
		// the screen; the continue button does nothing, leaving the user here to retry.
		PaymentUtil.showInfo(SmsVerifyActivity.this,
				errorMsg,
				getString(R.string.payment_chose_other_paymethod),
				getString(R.string.payment_goon_pay),
				new IHttpErrorConfirmListener() {
					@Override
					public void onHttpErrorConfirm(ElongRequest request2) {
						// 选择其他支付方式取消按钮
						setResult(0);
						finish();
					}

					@Override
					public void onHttpContinue(ElongRequest request2) {
						// 继续支付确认按钮
					}
				});
	}

	/**
	 * 重新获取验证码倒计时
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once the activity is finishing, every pending tick is dropped so the countdown stops
			// touching the views.
			if (isFinishing()) {
				removeCallbacksAndMessages(null);
				return;
			}

			// With time at 60 the label shows 60, then 59 a second later, down to 1; the next tick
			// finds 0, re-enables the button and resets to 60, about 60 seconds in all.
			if (time > 0) {

				SpannableString msp = new SpannableString(new StringBuilder()
						.append(time).append("s重新获取").toString());

				getCheckCodeBtn.setText(msp);
				time--;
				// Each tick posts the next one a second later, so one message keeps the whole
				// countdown going.
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				time = 60;
				getCheckCodeBtn.setEnabled(true);
				getCheckCodeBtn.setText("获取验证码");
			}

		}
	};

	/**
	 * 输入检查
	 */
	private final TextWatcher textWatcher = new TextWatcher() {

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
			// An empty field hides the clear button and disables pay; typing anything reverses
			// both.
			if (s == null || s.length() == 0) {
				clearBtn.setVisibility(View.GONE);
				payBtn.setEnabled(false);
			} else {
				payBtn.setEnabled(true);
				clearBtn.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 支付请求
	 */
	private void pay() {
		PaymentCountlyUtils.sendClickSpot("identifyingcode", "confirmbutton");
		// pay() checks the text again with isEmptyString before sending, even though the button is
		// enabled only when the field holds text.
		smsVerify = checkCodeView.getText().toString();
		if (PaymentUtil.isEmptyString(smsVerify)) {
			Toast.makeText(SmsVerifyActivity.this,
					getString(R.string.payment_msg_code_empty),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String yearStr = null;
		if (isCreditCard) {
			if (0 != expireYear) {
				yearStr = String.valueOf(expireYear);
			}
		}
		// verifyCode is the card check code from the intent; smsVerify is the code the user typed,
		// and fastTradeNo comes from the latest code reply.
		QuickPayRequstUtil.getQuickPayRequest(this, orderId, caAmount,
				notifyUrl, tradeToken, businessType, totalPrice, isOpenCA,
				caPayAmount, productId, cardHolder, yearStr,
				String.valueOf(expireMonth), fastTradeNo, bankCardNo,
				verifyCode, idType, idNo, productCode, productSubCode,
				phoneNumber, smsVerify, cardHistoryId,
				Integer.valueOf(cardCategoryId), bankCardType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending countdown messages are removed so none fire after the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void back() {
		// Back returns RESULT_CANCELED with RESULT_BACK set to true, which separates it from the
		// dialog path that sets result 0 without an intent.
		PaymentCountlyUtils.sendPageBack("quickpaymentpay");
		Intent i = new Intent();
		i.putExtra("RESULT_BACK", true);
		setResult(RESULT_CANCELED, i);
		super.back();
	}

}
