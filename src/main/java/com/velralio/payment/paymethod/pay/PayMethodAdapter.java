/*
 * Renders the list of payment methods held in a SparseArray of PayMethodBean, using one of two row
 * layouts. Saved bank-card rows show the icon, bank name, card type, masked number and holder.
 * Other methods show an icon, a name and promotion text. Each view holder records which layout it
 * belongs to, so a recycled row is reused only for the same kind of item. Row clicks are passed to
 * the hosting activity, and the popup window given through setWindow is dismissed after a
 * common-method click.
 */
package com.velralio.payment.paymethod.pay;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.payment.AbsPaymentCounterActivity;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.collectinfo.AbsPaymentCollectInfoActivity;
import com.velralio.payment.entity.Bankcard;
import com.velralio.payment.paymethod.creditcard.CreditCardPayUtil;
import com.velralio.payment.utils.PaymentUtil;

import java.util.Map;

public class PayMethodAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and to receive click callbacks. Callbacks are made only when it is one
	 * of the two payment activity types checked in the click listeners.
	 */
	private BaseActivity activity;

	/**
	 * Set from outside through setWindow. It is cleared after a common-method click dismisses it.
	 */
	private PopupWindow window;

	/**
	 * Looked up by key using the list position, so rows line up with getCount only when the keys
	 * run from 0 to size minus 1.
	 */
	private SparseArray<PayMethodBean> orderlyPayMenthods;

	/**
	 * Tells the two row layouts apart, so a recycled view of one kind is never bound as the other.
	 */
	private enum ViewHolderType {
		BANK, COMMON
	}

	private class ViewHolder {
		ViewHolderType holderType;

		ImageView pay_method_icon;
		TextView pay_method_name;
		TextView pay_method_promotion;

		ImageView bankcard_icon;
		TextView bankcard_name, bankcard_number, bankcard_type,
				bankcard_holdername;

	}

	public PayMethodAdapter(BaseActivity activity,
			SparseArray<PayMethodBean> orderlyPayMenthods) {
		this.activity = activity;
		this.orderlyPayMenthods = orderlyPayMenthods;
	}

	@Override
	public int getCount() {

		return orderlyPayMenthods.size();
	}

	@Override
	public Object getItem(int index) {

		return orderlyPayMenthods.get(index);
	}

	@Override
	public long getItemId(int index) {

		return index;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		// Returns null when no bean exists for this position key.
		final PayMethodBean methodBean = orderlyPayMenthods.get(index);
		if (methodBean == null) {
			return null;
		}
		View view = convertView;
		if (methodBean.getMethodType() == PayMethodType.BANKCARD) {
			ViewHolder viewHolder;
			// Reuses convertView only if its holder was made for a bank-card row. Otherwise a new
			// bank-card row is inflated.
			if (view != null && view.getTag() != null
					&& ((ViewHolder) view.getTag()).holderType == ViewHolderType.BANK) {
				viewHolder = (ViewHolder) view.getTag();
			} else {
				viewHolder = new ViewHolder();
				view = View.inflate(activity,
						R.layout.payment_counter_cardhistory_bankinfo_item,
						null);
				viewHolder.holderType = ViewHolderType.BANK;
				viewHolder.bankcard_icon = (ImageView) view
						.findViewById(R.id.iv_history_bankcard_icon);
				viewHolder.bankcard_name = (TextView) view
						.findViewById(R.id.tv_history_bankcard_name);
				viewHolder.bankcard_type = (TextView) view
						.findViewById(R.id.tv_history_bankcard_type);
				viewHolder.bankcard_number = (TextView) view
						.findViewById(R.id.tv_history_bankcard_number);
				viewHolder.bankcard_holdername = (TextView) view
						.findViewById(R.id.tv_history_bankcard_holdername);
				view.setTag(viewHolder);
			}
			bindBankCardMethodData(view, viewHolder, methodBean);
		} else {
			ViewHolder viewHolder;
			if (view != null && view.getTag() != null
					&& ((ViewHolder) view.getTag()).holderType == ViewHolderType.COMMON) {
				viewHolder = (ViewHolder) view.getTag();
			} else {
				viewHolder = new ViewHolder();
				viewHolder.holderType = ViewHolderType.COMMON;
				view = View.inflate(activity,
						R.layout.payment_counter_method_item, null);
				viewHolder.pay_method_icon = (ImageView) view
						.findViewById(R.id.pay_method_icon);
				viewHolder.pay_method_name = (TextView) view
						.findViewById(R.id.pay_method_name);
				viewHolder.pay_method_promotion = (TextView) view
						.findViewById(R.id.pay_method_promotion);
				view.setTag(viewHolder);
			}
			bindCommonMethodData(view, viewHolder, methodBean);
		}

		return view;
	}

	/**
	 * Leaves the icon unchanged when no icon exists for the category id (-1). The bank name is
	 * filled only when the host is the counter activity. A type of 2 gets the debit label,
	 * matching BankCardUtil.getBankName.
	 */
	private void bindBankCardMethodData(View view, ViewHolder holder,
			final PayMethodBean methodBean) {
		Bankcard bankcard = methodBean.getHistoryCard();
		int res = CreditCardPayUtil.getBankIconById(bankcard
				.getCardCategoryId() + "");
		if (res != -1) {
			holder.bankcard_icon.setBackgroundResource(res);
		}
		if (activity instanceof AbsPaymentCounterActivity) {
			holder.bankcard_name.setText(((AbsPaymentCounterActivity) activity)
					.getBankName(bankcard.getCardCategoryId(),
							bankcard.getBankcardType()));
		}
		holder.bankcard_type.setText(bankcard.getBankcardType() == 2 ? "储蓄卡"
				: "信用卡");
		String cardNumber;
		// An empty stored number is shown as it is. A non-empty one is decrypted and grouped in
		// fours.
		if (!PaymentUtil.isEmptyString(bankcard.getBankcardNo())) {
			String decodingCardNumber = PaymentUtil.decodingAndDecrypt(bankcard
					.getBankcardNo());
			cardNumber = BankCardUtil.showMarkStr(decodingCardNumber);
		} else {
			cardNumber = bankcard.getBankcardNo();
		}
		holder.bankcard_number.setText(cardNumber);
		holder.bankcard_holdername.setText(bankcard.getBankcardHolder());

		// Passes the popup window to the activity and does not dismiss it here, unlike common
		// rows.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity instanceof AbsPaymentCounterActivity) {
					((AbsPaymentCounterActivity) activity)
							.onBankCardItemClick(methodBean, window);
				}
			}
		});
	}

	/**
	 * The icon comes from the type's "resourceId" entry and defaults to 0. The name comes from the
	 * ci card's bank description unless isEmptyString reports the card empty, and otherwise from
	 * the type's "name" entry, defaulting to an empty string.
	 */
	private void bindCommonMethodData(View view, ViewHolder holder,
			final PayMethodBean methodBean) {
		Map<String, Object> methodMap = methodBean.getMethodType()
				.getTypeInfo();

		int id = 0;
		String name = "";
		if (methodMap.get("resourceId") instanceof Integer) {
			id = (Integer) (methodMap.get("resourceId"));
		}

		if (!PaymentUtil.isEmptyString(methodBean.getCiCard())) {
			name = methodBean.getCiCard().getBankDesc();
		} else if (methodMap.get("name") instanceof String) {
			name = (String) (methodMap.get("name"));
		}
		setCommonMethodData(holder, id, name, methodBean.getPromotionText());

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (activity instanceof AbsPaymentCounterActivity) {
					((AbsPaymentCounterActivity) activity)
							.onPayMethodItemClick(methodBean);
					// Clears the window after dismissing it, so later clicks do not dismiss again
					// until setWindow supplies a new one.
					if (window != null && window.isShowing()) {
						window.dismiss();
						window = null;
					}
				} else if (activity instanceof AbsPaymentCollectInfoActivity) {
					((AbsPaymentCollectInfoActivity) activity)
							.onPayMethodItemClick(methodBean);
					if (window != null && window.isShowing()) {
						window.dismiss();
						window = null;
					}
				}
			}
		});
	}

	private void setCommonMethodData(ViewHolder holder, int res,
			String methodName, String methodPromotion) {
		holder.pay_method_icon.setBackgroundResource(res);
		holder.pay_method_name.setText(methodName);
		holder.pay_method_promotion.setText(methodPromotion);

	}

	public void setWindow(PopupWindow window) {
		this.window = window;
	}
}
