/*
 * Supplies the rows of a display-only list of supported bank cards, each showing a bank icon and a
 * bank name taken from a list of CreditCardType entries. getView inflates a row once, caches its
 * icon and name views in a ViewHolder stored as the view's tag, and fills them on each bind. The
 * icon is looked up from the card Id through CreditCardPayUtil. A row-height helper uses the
 * static GRIVIEW_COLUMN_HEIGHT and GRIVEW_COLUMN_NUMS fields, which all adapter instances share,
 * to size each row from the tallest name in its group of columns.
 */
package com.velralio.payment.paymethod.newbankcard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.payment.entity.CreditCardType;
import com.velralio.payment.paymethod.creditcard.CreditCardPayUtil;

import java.util.List;

public class BankCardSupportAdapter extends BaseAdapter {
	// 列表项均不可点击
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {

		// Returns false for every position, whatever the data, so no single row can be clicked or
		// selected either.
		return false;
	}

	private List<CreditCardType> CreditCardTypeList;
	private Activity context;

	public BankCardSupportAdapter(Activity context, List<CreditCardType> list) {
		this.context = context;
		CreditCardTypeList = list;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows, so getView is never asked to bind a
		// position.
		if (CreditCardTypeList != null && CreditCardTypeList.size() > 0) {
			return CreditCardTypeList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (CreditCardTypeList != null && CreditCardTypeList.size() > 0) {
			// The position goes straight to List.get, so it must be below getCount.
			return CreditCardTypeList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		if (CreditCardTypeList != null && CreditCardTypeList.size() > 0) {
			return position;
		} else {
			return 0;
		}
	}

	/**
	 * Running maximum name height for the current row, kept across calls and shared by every
	 * adapter instance.
	 */
	public static int GRIVIEW_COLUMN_HEIGHT = 0;

	/**
	 * Columns per row: a position divisible by this starts a new row, e.g. with 3, positions 0, 3
	 * and 6.
	 */
	public static int GRIVEW_COLUMN_NUMS = 3;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.payment_popupwindow_support_bankcard_item,
							null);
			viewHolder = new ViewHolder();
			viewHolder.bankCardIcon = (ImageView) convertView
					.findViewById(R.id.payment_popupwindow_bankcard_icon);
			viewHolder.bankCardName = (TextView) convertView
					.findViewById(R.id.payment_popupwindow_bankcard_name);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder that was set as its tag when it was
			// inflated.
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// An icon id of 0 or below hides both the icon and the name, leaving the recycled row
		// empty.
		int iconResourceId = CreditCardPayUtil.getBankIconById(
				CreditCardTypeList.get(position).Id);
		String bankNameString = CreditCardTypeList.get(position).Name;
		if (iconResourceId > 0) {
			viewHolder.bankCardIcon.setVisibility(View.VISIBLE);
			viewHolder.bankCardIcon.setBackgroundResource(iconResourceId);
			viewHolder.bankCardName.setVisibility(View.VISIBLE);
			viewHolder.bankCardName.setText(bankNameString);
		} else {
			viewHolder.bankCardIcon.setVisibility(View.GONE);
			viewHolder.bankCardName.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void setCloumnHeight(final View convertView,
			final ViewHolder viewHolder, final int position) {
		// The listener runs after the next layout pass and removes itself first, so later layouts
		// do not resize the row again.
		convertView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						convertView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// Trace with 3 columns and name heights 40, 60, 50: position 0 resets the
						// value to 0 and takes 40, position 1 takes 60, and position 2 keeps 60.
						if (position % GRIVEW_COLUMN_NUMS == 0) {
							GRIVIEW_COLUMN_HEIGHT = 0;
						}
						if (viewHolder.bankCardName.getHeight() > GRIVIEW_COLUMN_HEIGHT) {
							GRIVIEW_COLUMN_HEIGHT = viewHolder.bankCardName
									.getHeight();
						}

						setHeight(convertView, viewHolder,
								GRIVIEW_COLUMN_HEIGHT);
					}
				});
	}

	public void setHeight(View view, ViewHolder viewHolder,
			int bankcardNameHeight) {
		// Row height is the given name height plus the icon's current measured height, and the
		// width wraps its content.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, bankcardNameHeight
						+ viewHolder.bankCardIcon.getHeight());
		view.setLayoutParams(lp);
	}

	static class ViewHolder {
		public ImageView bankCardIcon;
		public TextView bankCardName;
	}
}
