/*
 * Provides a base screen for paying by credit card. onCreate first copies the launching intent's
 * extras into public fields through getIntentData. It then stores the result of
 * setCheckBankSupportCA and calls the view and data hooks in a fixed order; these hooks are empty
 * in this class. Network results arrive in onTaskPost, which sends them through processTask before
 * the base class sees them. processTask reacts only to requests tagged with a PaymentApi value.
 * The confirm dialog in showConfirmDialog ties the other pieces together: it switches isOpenCA
 * off, then calls processRefreshView and payNext.
 */
package com.velralio.payment.paymethod.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.entity.CreditCardInfo;
import com.velralio.payment.entity.CreditCardTypeResponse;
import com.velralio.payment.utils.PaymentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CreditCardPayDefaultActivity
 * @Description: 信用卡支付类
 */
@Deprecated
public class CreditCardPayDefaultActivity extends BaseNetActivity<IResponse<?>> implements AdapterView.OnItemClickListener {
	/**
	 * Filled in getIntentData from CreditCardPayUtil.getPayTypeUtil(intent).
	 */
	public int payType;

	public final static int ACTIVITY_ADDCREDITCARD = 0;

	public final static int ACTIVITY_FLIGHTORDERVERIFY = 1;

	public final static int ACTIVITY_HOTELORDERVERIFY = 2;

	public final static int ACTIVITY_GROUPONORDERVERIFY = 3;

	public final static int ACTIVITY_EDITCREDITCARD = 4;

	public final static int ACTIVITY_INPUT_PASSWORD = 5;

	public final static int ACTIVITY_SET_PASSWORD = 6;

	public final static int ACTIVITY_UNLOGIN_PAY = 7;

	public final static int ACTIVITY_ADDCREDITCARD_PAY = 8;

	public final static int JSONTASK_CHECK_CREDITCARD_VALIDITY = 0;

	public final static int JSONTASK_GET_CREDITCARDLIST = 1;

	public final static int JSONTASK_PAY = 8;

	public final static int JSONTASK_CHECK_CREDITCARD_LAST_FOUR_NUM = 10;

	public static final int business_type_flight = 1002;

	public static final int business_type_groupon = 1006;

	public static final int business_type_railway = 1022;

	/**
	 * Comes from the "bizType" intent extra, and is -1 when the extra is absent.
	 */
	public int bizType;

	public int m_selectBox = 0;

	public View m_listView;

	// 可用信用卡
	public ListView lv_creditcard_available;

	// 不可用信用卡
	public ListView lv_creditcard_unavailable;

	// 因过期或者支付金额限制不可使用的信用卡
	public ListView lv_creditcard_overdue;

	public LinearLayout biztype_container;

	public EditText etFourNo;

	public EditText etCvv;

	protected HashMap<String, Boolean> checkBankSupportCA;

	/**
	 * Set once in onCreate from setCheckBankSupportCA, so it is null unless that method returns a
	 * list.
	 */
	protected CreditCardTypeResponse supportBankList;

	public String orderId;

	public boolean isModifyOrder;

	public String notifyUrl;

	public String tradeToken;

	/**
	 * Comes from the "totalPrice" extra, and defaults to 0 when the extra is absent.
	 */
	protected double totalPrice = 0;

	/**
	 * This field and caAmount come from the "caPayAmount" and "caAmount" extras, and each defaults
	 * to 0.
	 */
	public double caPayAmount;

	public double caAmount;

	public boolean useCashAccount = false;

	public double totalCashValue = 0;

	public Intent intent;

	public String paymentJsonStr;

	/**
	 * Set to true in onCreate, before inflateCardHistoryContainer runs.
	 */
	public boolean isNewHistory;

	public boolean refreshing;

	/**
	 * Keyed by CreditCardInfo in a HashMap, so lookups depend on that class's equals and hashCode.
	 * Only the reference is final; entries can still be added and removed.
	 */
	public final Map<CreditCardInfo, Integer> cardListMap = new HashMap<>();

	/**
	 * These three values are the mode argument of generateStringMask.
	 */
	public final static int STRINGMASK_MODE_ALL = 0;

	public final static int STRINGMASK_MODE_KEEPPREFIX = 1;

	public final static int STRINGMASK_MODE_KEEPSUFFIX = 2;

	/**
	 * Starts from the "isOpenCA" extra, which defaults to false. The confirm branch of
	 * showConfirmDialog clears it.
	 */
	public boolean isOpenCA;

	public static final String generateStringMask(String src, int mode, int maskCharsNum) {
		String dst = "";
		return dst;
	}

	@Override
	public void back() {
		super.back();
	}

	public final String TAG = "CreditCardPayActivity";

	/**
	 * The confirm callback must clear isOpenCA before it calls processRefreshView and payNext, so
	 * that both see the cash account as off. The continue callback does nothing.
	 */
	protected void showConfirmDialog() {
		PaymentUtil.showInfo(this, getString(R.string.payment_ca_cant_use_curr_creditcard),
				getString(R.string.payment_dialog_confirm), null, new IHttpErrorConfirmListener() {
					@Override
					public void onHttpErrorConfirm(ElongRequest request) {
						isOpenCA = false;
						processRefreshView();
						payNext();
					}

					@Override
					public void onHttpContinue(ElongRequest request) {
					}
				});
	}

	/**
	 * processTask runs before super.onTaskPost, so its toast and error check happen before the
	 * base class handles the response.
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		processTask(request, response);
		super.onTaskPost(request, response);
	}

	/**
	 * Returns without acting when either argument is null, or when the request's husky object is
	 * not exactly of class PaymentApi.
	 */
	public void processTask(ElongRequest tag, IResponse<?> result) {
		if (tag == null || result == null) {
			return;
		}
		Object task = tag.getRequestOption().getHusky();

		if (!task.getClass().equals(PaymentApi.class)) {
			return;
		}

		// The response is parsed from its toString() form. fastjson's getBooleanValue reads a
		// missing "jsonHelperError" key as false, so only an explicit true flag shows the
		// network-error toast and skips the error check.
		JSONObject jsonObjRes = JSON.parseObject(result.toString());

		if (jsonObjRes.getBooleanValue("jsonHelperError")) {
			PaymentUtil.showToast(this, this.getString(R.string.payment_network_error),
					true);
			return;
		}
		// The boolean result of checkResponseIsError is not used here.
		checkResponseIsError(result.toString());
	}

	/**
	 * @MethodName: setCheckBankSupportCA
	 * @Return: CreditCardTypeResponse 返回CA信息
	 * @Description: 每个订单由后台传的CA的银行列表
	 */
	protected CreditCardTypeResponse setCheckBankSupportCA() {
		return null;
	}


	protected void initNewHistoryView() {

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * getIntentData must run first, so that fields such as paymentJsonStr, orderId and bizType are
	 * set before setCheckBankSupportCA and the inflate and init hooks read them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		supportBankList = setCheckBankSupportCA();
		isNewHistory = true;
		// Built in code as an empty LinearLayout before the inflate hooks run; this class does not
		// attach it to any parent.
		biztype_container = new LinearLayout(this);
		inflateCardHistoryContainer();
		initCreditCardInfo();
		inflateBusinessView();
	}

	@Override
	public void initContentView() {
	}

	/**
	 * @MethodName: getIntentData
	 * @Params: 获取Intent信息
	 * @Return: void
	 * @Description: 获取Intent信息
	 */
	private void getIntentData() {
		// When an extra is missing, the string fields become null, the doubles 0, bizType -1 and
		// isOpenCA false.
		intent = getIntent();
		bizType = intent.getIntExtra("bizType", -1);
		payType = CreditCardPayUtil.getPayTypeUtil(intent);

		paymentJsonStr = intent.getStringExtra("paymentJsonStr");
		orderId = intent.getStringExtra("orderId");
		totalPrice = intent.getDoubleExtra("totalPrice", 0);
		caPayAmount = intent.getDoubleExtra("caPayAmount", 0);
		caAmount = intent.getDoubleExtra("caAmount", 0);
		notifyUrl = intent.getStringExtra("notifyUrl");
		tradeToken = intent.getStringExtra("tradeToken");
		isOpenCA = intent.getBooleanExtra("isOpenCA", false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {

	}

	public void processPayResullt() {
	}

	public void next(CreditCardInfo card) {
	}

	/**
	 * @MethodName: refreshUI
	 * @Param: List<CreditCardInfo> creditCardList, int mainRadioId
	 * @Return 类型: void
	 * @Description: 用于页面刷新显示
	 */
	public void refreshUI(List<CreditCardInfo> creditCardList, int mainRadioId) {

	}

	/**
	 * @MethodName: processOrderController
	 * @Params: 各个订单处理方法
	 * @Return: void
	 * @Description: 各个订单处理方法,单开的方法，会重写，为空
	 */

	public void processOrderController(BaseAsyncTask<?, ?, ?> task, JSONObject response) {

	}

	@Override
	public void onClick(View v) {

		// A locked window or a null view returns early, so super.onClick is not reached.
		if (isWindowLocked() || v == null) {
			return;
		}
		super.onClick(v);
	}

	protected void fullCreditCardPay() {
	}

	public int getProductId(String productName) {
		return 0;
	}

	protected void inflateCardHistoryContainer() {
	}

	/**
	 * @MethodName: onItemClick
	 * @Params:
	 * @Return: void
	 * @Description: 卡列表ListView的监听
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
	}

	protected void fillInCreditCard() {
	}

	public void initCreditCardInfo() {
	}

	public void inflateBusinessView() {
	}

	// 返回刷新UI的接口
	public void processRefreshView() {
	}

	/**
	 * @MethodName: initSelectedIndex
	 * @Param: List<CreditCardInfo> creditCardList 传入的参数
	 * @Param: int defaultSelection 默认选中的卡
	 * @Return 类型: void 返回类型
	 * @Description: 处理默认选中
	 */
	public void initSelectedIndex(List<CreditCardInfo> creditCardList, int defaultSelection) {

	}

	/**
	 * @MethodName: notifyAdapterDataChanged
	 * @Return 类型: void 返回类型
	 * @Description: 刷新列表
	 */
	public void notifyAdapterDataChanged() {

	}

	protected void gotoUnloginPay() {
	}

	public void payNext() {
	}

	public void setPayButtonContent(String content) {
	}

	public void setPayPriceTotalStr(String priceTotalStr) {
	}

	/**
	 * @MethodName: showEditCreditCardActivity
	 * @Params: 是否展示编辑卡
	 * @Return: void
	 * @Description: 是否展示编辑卡
	 */
	public void showEditCreditCardActivity(int index) {
	}
}
