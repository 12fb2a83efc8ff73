/*
 * Base screen for entering a new bank card number: it inflates the layout, binds the number field
 * and the next and support buttons, and focuses the field with the soft keyboard shown. While the
 * user types, a TextWatcher reformats the number into groups of four digits separated by spaces
 * and keeps the cursor in place. On next, the number's length and characters are checked, its
 * spaces are stripped, and the result is encrypted and passed to the subclass's
 * verifyCardNumberRequest. Responses to PaymentApi requests are checked for a jsonHelperError flag
 * before the subclass's processResponse sees them.
 */
package com.velralio.payment.paymethod.newbankcard;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.utils.AndroidLWavesTextView;
import com.velralio.payment.utils.CustomRelativeLayout;
import com.velralio.payment.utils.ElongValidator;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;

/**
 * 说明：添加银行卡基类
 */
public abstract class BaseNewCardVerifyActivity extends
		BaseNetActivity<IResponse<?>> {

	/**
	 * 银行卡编辑
	 */
	protected EditText bankcardNum;
	/**
	 * 下一步按钮
	 */
	protected AndroidLWavesTextView nextBtn;
	/**
	 * 点击的按钮id
	 */
	protected int ButtonId;

	/**
	 * Raw field text, spaces included; isAvailable fills it, so it must run before the text is
	 * encoded.
	 */
	protected String cardnumberStr;
	/**
	 * 说明信息
	 */
	protected TextView info;

	/**
	 * 说明信息
	 */
	protected String infoStr;
	/**
	 * 支持卡 按钮
	 */
	protected TextView supportCard;

	/**
	 * 加密银行卡号
	 */
	protected String encondingBankCardNum;

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.payment_add_new_bankcard);
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();
		info = (TextView) findViewById(R.id.payment_add_new_bankcard_info);
		CustomRelativeLayout cardLayout = (CustomRelativeLayout) findViewById(R.id.payment_add_new_bankcard_number);
		cardLayout.setEditTextID(R.id.payment_add_new_bankcard_edit_number);
		cardLayout.setHint(getResources().getString(
				R.string.payemnt_add_new_bankcard_txt_hint));
		bankcardNum = (EditText) findViewById(R.id.payment_add_new_bankcard_edit_number);
		bankcardNum.addTextChangedListener(editChangeListener);
		nextBtn = (AndroidLWavesTextView) findViewById(R.id.payment_add_new_bankcard_nextBtn);
		nextBtn.setOnClickListener(this);
		supportCard = (TextView) findViewById(R.id.payment_add_new_bankcard_support);
		supportCard.setOnClickListener(this);
		supportCard.setVisibility(View.GONE);

		bankcardNum.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flag 2 matches InputMethodManager.SHOW_FORCED.
		inputManager.showSoftInput(bankcardNum, 2);

		// Runs after all views are bound, so subclasses can use info, supportCard and the other
		// fields.
		setTitleAndTips();
	}

	protected abstract void setTitleAndTips();

	/**
	 * State carries across the three callbacks of one edit: beforeTextChanged records the old
	 * length and space count, onTextChanged copies the new text and decides whether to reformat,
	 * and afterTextChanged rebuilds the text.
	 */
	protected final TextWatcher editChangeListener = new TextWatcher() {
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;

		int location = 0;// 记录光标的位置
		private char[] tempChar;
		private final StringBuffer buffer = new StringBuffer();
		int spaceCount = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// No reformat when the length is unchanged or at most 3, or when this is the change
			// made by afterTextChanged's own setText. In that nested call, isChanged is already
			// true and is reset here, so the reformat does not run again.
			if (onTextLength == beforeTextLength || onTextLength <= 3
					|| isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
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
				int onceSpaceCount = 0;

				location = bankcardNum.getSelectionEnd();
				int index = 0;
				// Strips every space, so the groups are rebuilt from the digits alone.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				// 在指定位置添加空格
				for (int i = 0; i < buffer.length(); i++) {
					// The string grows as spaces go in, so indices 4, 9, 14 and 19 give groups of
					// four digits. For example, 16 digits become 19 characters: four groups with
					// three spaces.
					if (i == 4 || i == 9 || i == 14 || i == 19) {
						buffer.insert(i, ' ');
						onceSpaceCount++;
					}
				}
				// Moves the cursor past any newly added spaces. For example, typing the fifth
				// digit into "1234" adds one space, so the cursor moves one further right and
				// stays after that digit.
				if (onceSpaceCount > spaceCount) {
					location += (onceSpaceCount - spaceCount);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();

				// Clamps the cursor to the new text, since deletions can leave it past the end.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}
				bankcardNum.setText(str);
				Editable etable = bankcardNum.getText();

				if (etable instanceof Spannable) {
					Spannable spanText = (Spannable) etable;
					// The selection is set only when the text has more than one character.
					if (spanText.length() > 1 && location >= 0
							&& location <= spanText.length())
						Selection.setSelection(spanText, location);
				}
				isChanged = false;
			}

		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		ButtonId = v.getId();
		// isAvailable must run first because it sets cardnumberStr, which the next line encodes.
		if (ButtonId == R.id.payment_add_new_bankcard_nextBtn && isAvailable()) {
			encondingBankCardNum = getEncodingBankcardNumber(cardnumberStr);
			verifyCardNumberRequest(encondingBankCardNum); // 验证银行卡号是否正确的请求
		}
	}

	protected boolean isAvailable() {
		cardnumberStr = bankcardNum.getText().toString();
		if (PaymentUtil.isEmptyString(cardnumberStr)) {
			PaymentUtil.showInfo(BaseNewCardVerifyActivity.this,
					getString(R.string.payment_cardnum_null));
			return false;
		}
		int cardnumLength = cardnumberStr.length();
		// The length includes spaces: formatted, 16 characters is 13 digits ("1234 5678 9012 3")
		// and 23 characters is 19 digits.
		boolean isCardnumLeagal = (cardnumLength >= 16) && (cardnumLength <= 23);
		if (!isCardnumLeagal) {
			PaymentUtil.showInfo(BaseNewCardVerifyActivity.this,
					getString(R.string.payment_cardnum_error));
			return false;
		}
		// A true result from the limit-words check means the number is rejected; the limited
		// characters come from a string resource.
		if (ElongValidator.checkStringWithLimitWords(cardnumberStr,
				getString(R.string.payment_limitwords))) {
			PaymentUtil.showInfo(BaseNewCardVerifyActivity.this,
					getString(R.string.payment_cardnum_illegal));
			return false;
		}
		return true;
	}

	protected String getEncodingBankcardNumber(String str) {
		// For example, "6222 0212 3456 7890" becomes 16 digits before it is encrypted and encoded.
		StringBuffer buffer = new StringBuffer(str);
		int index = 0;
		while (index < buffer.length()) {
			if (buffer.charAt(index) == ' ') {
				buffer.deleteCharAt(index);
			} else {
				index++;
			}
		}
		return PaymentUtil.encryptAndEncoding(buffer.toString());
	}

	/**
	 * 对应请求request 的回调监听
	 */
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		// Subclass processing runs before the base class's own handling of the same response.
		processTask(request, response);
		super.onTaskPost(request, response);
	}

	/**
	 * 处理请求返回的数据，仅处理 PaymentApi 的请求
	 */
	protected void processTask(final ElongRequest request,
			final IResponse<?> response) {
		try {
			// Only requests whose option's getHusky object is a PaymentApi are handled; any other
			// request goes only to super.onTaskPost.
			if (request != null
					&& response != null
					&& request.getRequestOption().getHusky().getClass()
							.equals(PaymentApi.class)) {
				// 判断是否出现jsonhelper异常，有则显示网络请求失败
				if (JSON.parseObject(response.toString()).getBooleanValue(
						"jsonHelperError")) {

					PaymentUtil.showToast(BaseNewCardVerifyActivity.this,
							getString(R.string.payment_network_error), true);
					return;
				}
				// 处理标准返回数据
				processResponse(request, response);

			}
		} catch (Exception e) {
			// Exceptions from parsing or from subclass handling are logged and not rethrown, so
			// super.onTaskPost still runs.
			PaymentLogWriter.logException("BaseActivity", "", e);
		}

	}

	/**
	 * 处理返回结果
	 */
	protected abstract void processResponse(ElongRequest request,
			IResponse<?> response);

	/*
	 * 发送验证银行卡信息的请求
	 */
	protected abstract void verifyCardNumberRequest(String bankcardnum);

}
