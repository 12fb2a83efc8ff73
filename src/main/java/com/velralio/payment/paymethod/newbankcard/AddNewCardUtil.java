/*
 * Holds static helpers that AddNewBankCardActivity uses for its support-bank list.
 * getSupportBanklist walks the payment configuration JSON (tags → types → products) and builds a
 * CreditCardTypeResponse. As a side effect it fills a SparseArray mapping category id to bank
 * name. popupSupportCard shows a full-screen popup whose grid is bound to a given adapter. It
 * calls resetGridViewHeight after binding, so the grid is sized from its item count up to a row
 * limit.
 */
package com.velralio.payment.paymethod.newbankcard;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.payment.entity.CreditCardTypeResponse;
import com.velralio.payment.entity.PaymentEntity;
import com.velralio.payment.entity.PaymentProduct;
import com.velralio.payment.entity.PaymentTag;
import com.velralio.payment.entity.PaymentType;
import com.velralio.payment.utils.PaymentUtil;

import java.util.ArrayList;
import java.util.List;

public class AddNewCardUtil {

	/**
	 * 设置gridview的高度
	 *
	 * @param gridView
	 * @param maxVertical 最多显示多少行
	 */
	public static void resetGridViewHeight(GridView gridView, int maxVertical) {

		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// The same spacing is set on the grid and used in the height formula, so the two agree.
		int verticalSpacing = (int) PaymentUtil.dip2px(gridView.getContext(), 2.0F);
		gridView.setVerticalSpacing(verticalSpacing);

		int totalVertical = 0;
		int count = adapter.getCount();

		// The row count assumes exactly 3 columns; this must match the number of columns the
		// grid's layout actually shows.
		int horizon = 3;
		int extra = count % horizon == 0 ? 0 : 1;
		totalVertical = (count / horizon) + extra;// 有多少行

		int visiable = totalVertical <= maxVertical ? totalVertical : maxVertical;

		// Every item is assumed to be as tall as the first one; the adapter is known to be
		// non-null here, and an empty adapter has no item to measure, so the height is left as is.
		if (count < 1) {
			return;
		}
		View item = adapter.getView(0, null, gridView);
		// measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural height
		// unconstrained by the grid.
		item.measure(0, 0);
		ViewGroup.LayoutParams lp = gridView.getLayoutParams();
		lp.height = (item.getMeasuredHeight() + verticalSpacing) * visiable;
		gridView.setLayoutParams(lp);
	}

	/**
	 * @param context
	 * @param title      : 弹窗title
	 * @param adapter    : 弹窗gridview绑定的Adapter
	 * @param maxVertical : gridview 最多展示的行数
	 * @Description 弹出窗口
	 */
	public static void popupSupportCard(final Activity context, final String title, final ListAdapter adapter,
						  final int maxVertical) {

		final PopupWindow popupWindow;
		View contentView = LayoutInflater.from(context).inflate(R.layout.payment_popupwindow_support_bankcard, null);
		// The fourth constructor argument makes the popup focusable, so it receives key events
		// such as back while shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// 设置弹出窗口的动态效果
		popupWindow.setAnimationStyle(R.style.payment_popoutwindow_animation);

		// 设置弹窗背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x09900000));

		// The title is applied only when it is non-empty and the view found is a TextView.
		if (!PaymentUtil.isEmptyString(title)) {
			View title_view = contentView.findViewById(R.id.payment_popupwindow_title);
			if (title_view != null
					&& title_view instanceof TextView) {
				((TextView) title_view).setText(title);
			}
		}

		GridView gridView = (GridView) contentView
				.findViewById(R.id.payment_popupwindow_support_gridview);
		// The adapter must be set before resetGridViewHeight, which otherwise finds no adapter and
		// leaves the height unchanged.
		gridView.setAdapter(adapter);

		// 根据gridview自身的items改变 gridView的高度，最多展示maxVertical行
		resetGridViewHeight(gridView, maxVertical);
		View confirm = contentView
				.findViewById(R.id.payment_popupwindow_support_confirm);
		// Without a confirm view, no click listener is attached to dismiss the popup.
		if (confirm != null) {

			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}

		// 设置弹出窗口的位置--设置在界面中央
		popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}


	/**
	 * @param paymentJsonStr :后台控制支付方式的字符串
	 * @param payType        :调用页面的支付方式：debitcard(借记卡),creditcard（信用卡）
	 * @param bankNams       :从后台的产品编码对应的银行名称
	 * @Description 得到后台控制的支持卡种
	 * @see 将需要的银行列表放入CreditCardTypeList中，
	 * 其中的Id代表的是银行code，Name表示银行对应code的银行名字，
	 * Cvv表示是否需要验证，1为需要0为不需要
	 */
	public static CreditCardTypeResponse getSupportBanklist(String paymentJsonStr,
									    String payType, SparseArray<String> bankNams)
			throws Exception {
		if (PaymentUtil.isEmptyString(paymentJsonStr)) {
			return null;
		} else {
			PaymentEntity element = JSON.parseObject(paymentJsonStr,
					PaymentEntity.class);
			if (PaymentUtil.isEmptyString(element)) {
				return null;
			} else {

				List<PaymentTag> paymentTargs = element.getPaymentTags();
				if (PaymentUtil.isEmptyString(paymentTargs) || paymentTargs.size() < 1 || (payType == null || payType.equals(""))) {
					return null;
				} else {
					JSONObject creditCardTypeResponse = new JSONObject();

					JSONArray creditCardTypeList = new JSONArray();

					// 重复计算验证用
					List<String> deadArea = new ArrayList<String>();

					for (int i = 0, size = paymentTargs.size(); i < size; i++) {
						List<PaymentType> paymentTypes = paymentTargs.get(i).getPaymentTypes();
						if (PaymentUtil.isEmptyString(paymentTypes) || paymentTypes.size() < 1) {

						} else {

							for (int k = 0, sizeG = paymentTypes.size(); k < sizeG; k++) {

								List<PaymentProduct> products = paymentTypes.get(k).getPaymentProducts();

								if (PaymentUtil.isEmptyString(products) || products.size() < 1) {

								} else {
									for (int j = 0, sizeK = products.size(); j < sizeK; j++) {
										PaymentProduct productinfo = products.get(j);
										String productCodeInfo = productinfo.getProductCode();

										if ("payment_debitcard".equals(payType)) {

											if ("1001".equals(productCodeInfo)) {
												JSONObject jo = new JSONObject();
												jo.put("Id", "" + productinfo.getCategoryId());
												jo.put("Cvv", productinfo.getNeedCVV2() ? 1 : 0);
												jo.put("IdentityCard", productinfo.getNeedCertificateNo() ? 1 : 0);
												jo.put("Name", productinfo.getProductNameCN());
												jo.put("ProductCode", productCodeInfo);
												jo.put("ProductSubCode", productinfo.getProductSubCode());
												creditCardTypeList.add(jo);
												bankNams.put(productinfo.getCategoryId(),
														productinfo.getProductNameCN());
											}
										} else if ("payment_creditcard".equals(payType)) {

											if ("1000".equals(productCodeInfo)
													|| "0000".equals(productCodeInfo)) {

												// The first product seen for a category id wins. For
												// example, id 5 with code "1000" followed by id 5
												// with code "0000" yields one entry with ProductCode
												// "1000".
												if (deadArea.size() > 0
														&& deadArea
														.contains(String.valueOf(productinfo.getCategoryId()))) {
													continue;
												}
												deadArea.add(String.valueOf(productinfo.getCategoryId()));

												// 取出该Id productinfo存入CreditCardTypeList
												JSONObject jo = new JSONObject();
												jo.put("Id", "" + productinfo.getCategoryId());
												jo.put("Cvv", 1);
												jo.put("IdentityCard", productinfo.getNeedCertificateNo() ? 1 : 0);
												jo.put("Name", productinfo.getProductNameCN());
												jo.put("ProductCode", productCodeInfo);
												jo.put("ProductSubCode", productinfo.getProductSubCode());
												creditCardTypeList.add(jo);
												// SparseArray.put overwrites, so a repeated debit
												// category id keeps the name of its last product.
												bankNams.put(productinfo.getCategoryId(),
														productinfo.getProductNameCN());
											}

										}

									}
								}
							}
						}
					}
					// The list is wrapped under "CreditCardTypeList" and bound by toJavaObject.
					// The key names must therefore match the fields of CreditCardTypeResponse and
					// its entries, and each Id is stored as a string.
					creditCardTypeResponse.put("CreditCardTypeList", creditCardTypeList);
					return JSON.toJavaObject(creditCardTypeResponse,
							CreditCardTypeResponse.class);
				}
			}

		}

	}

}
