/*
 * Lets the user choose how many units of a product to exchange for coins, enter a name and phone
 * number, and submit the exchange. initData takes the product from the launching intent's extras
 * and the balance from a static field of the detail activity. initListners builds one click
 * listener and one text watcher, which both keep productAmount and the cost and remaining-balance
 * labels in step. initViews binds the views, attaches those listeners and loads the product image.
 * The confirm button sends the request through ConnectFactory, and the result comes back in
 * onConnectFinish or onConnectError.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.LongCoinInfo;
import com.velralio.merchant.model.LongCoinProduct;
import com.velralio.merchant.utils.BMSUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BMSLongCoinExchangeProductProcessActivity extends BMSActivity
{

	private TextView mLongCoinCost;

	private TextView mLongCoinLeft;

	private TextView mLongCoinGeted;

	private Context mContext = this;

	private UICallback mUICallback = this;

	private View.OnClickListener mOnClickListener;

	private TextWatcher mTextWatcher;

	private ImageView mImageView;

	private TextView mDescription;

	private TextView mLongCoinPrice;

	private EditText mProductAmount;

	private ImageView mMinusButton;

	private ImageView mPlusButton;

	private EditText mUsernameEdit;

	private EditText mCellPhoneEdit;

	private Button mConfirmButton;

	private LongCoinProduct mProduct = null;

	private LongCoinInfo mLongCoinInfo = null;

	private PopupWindow mWarningPopUpWindow;

	/**
	 * Number of units chosen; starts at 1 and is kept non-negative by showLongCoinProductInfo and
	 * the text watcher.
	 */
	private int productAmount = 1;

	/**
	 * Filled in onCreate; its density turns the warning popup's dip offsets into pixels.
	 */
	private DisplayMetrics display;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		setContentView(R.layout.bms_longcoin_exchange_process_layout);
		this.baseSetButtonLeftText(R.string.bms_back);
		this.baseSetTitleText(R.string.bms_exchange_longcoin_process_title);
		// Order matters: initViews dereferences mProduct and mLongCoinInfo and attaches the
		// listener fields, so data and listeners must exist first.
		initData();
		initListners();
		initViews();
	}

	private void initListners()
	{
		mOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.confirm_button:
				{
					// Accepts exactly eleven digits starting with 1; on a mismatch the field is
					// cleared and focused and no request is sent.
					Pattern p = Pattern.compile("^1\\d{10}$");
					Matcher m = p.matcher(mCellPhoneEdit.getText().toString());
					if (!m.matches())
					{
						BMSLongCoinExchangeProductProcessActivity.this.baseShowToast(R.string.bms_exchange_longcoin_wrong_cellphone);
						BMSLongCoinExchangeProductProcessActivity.this.mCellPhoneEdit.setText("");
						BMSLongCoinExchangeProductProcessActivity.this.mCellPhoneEdit.requestFocus();
						break;
					}
					// The total is read back from the cost label rather than recomputed, so it is
					// whatever the watcher or showLongCoinProductInfo last wrote.
					int mLongCoinConsumeTotal = Integer.valueOf(mLongCoinCost.getText().toString());
					ConnectFactory.consumeDragonCoin(mLongCoinConsumeTotal, 1, mProduct.getProductId(),
							mCellPhoneEdit.getText().toString().trim(), mUsernameEdit.getText().toString().trim(),
							mUICallback);
					break;
				}
				case R.id.sub_btn:
				{
					// Decrement, then undo if it drops below zero, so the amount stops at 0;
					// rewriting the amount text also fires the watcher, which recomputes the
					// labels and the confirm state.
					BMSLongCoinExchangeProductProcessActivity.this.productAmount--;
					if (productAmount < 0)
					{
						productAmount++;
						showLongCoinProductInfo();
					}
					else
					{
						showLongCoinProductInfo();
					}
					if (mWarningPopUpWindow != null && mWarningPopUpWindow.isShowing())
					{
						mWarningPopUpWindow.dismiss();
					}
					break;
				}
				case R.id.plus_btn:
				{
					productAmount++;
					// Example: price 50, balance 120, amount going from 2 to 3 gives cost 150; 120
					// - 150 < 0, so the amount goes back to 2 and the warning popup is shown.
					int mLongCoinCostTotal = productAmount * mProduct.getLongCoinPrice();
					int mLongCoinAvailable = mLongCoinInfo.getSmallAvailable();
					if (mWarningPopUpWindow != null && mWarningPopUpWindow.isShowing())
					{
						mWarningPopUpWindow.dismiss();
					}
					if (mLongCoinAvailable - mLongCoinCostTotal < 0)
					{
						productAmount--;
						showLongCoinProductInfo();
						getPopupWindowInstance();
						// The -38 and -70 dip offsets shift the popup left of and above its
						// default spot under the plus button.
						mWarningPopUpWindow.showAsDropDown(v, BMSUtils.dip2px(-38.0F, display.density), BMSUtils.dip2px(-70.0F, display.density));
					}
					else
					{
						showLongCoinProductInfo();
					}
					break;
				}
				}
			}
		};
		mTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// An empty or non-numeric amount counts as zero
				int amount;
				try
				{
					amount = Integer.parseInt(mProductAmount.getText().toString());
				}
				catch (NumberFormatException e)
				{
					amount = 0;
				}
				// The raw parse stays in amount for the enabling check while productAmount is
				// clamped; for example "-3" gives productAmount 0, cost 0 and a disabled confirm
				// button.
				productAmount = amount > 0 ? amount : 0;
				// Multiplying as long avoids int overflow on large typed amounts: price 100 times
				// 30000000 is 3000000000, beyond the int range.
				long cost = (long) mProduct.getLongCoinPrice() * productAmount;
				mLongCoinCost.setText(cost + "");
				mLongCoinLeft.setText(mLongCoinInfo.getSmallAvailable() - cost + "");
				// Confirm is enabled only when name and phone are non-blank, the amount is at
				// least 1 and the cost is within the balance.
				if (mUsernameEdit.getText().toString().trim().equals("")
						|| mCellPhoneEdit.getText().toString().trim().equals("")
						|| amount <= 0 || cost > mLongCoinInfo.getSmallAvailable())
				{
					mConfirmButton.setEnabled(false);
				}
				else
				{
					mConfirmButton.setEnabled(true);
				}
			}
		};
	}

	@SuppressLint("HandlerLeak")
	private void initViews()
	{
		mLongCoinGeted = (TextView) findViewById(R.id.longcoin_existed);
		mLongCoinCost = (TextView) findViewById(R.id.longcoin_cost);
		mLongCoinLeft = (TextView) findViewById(R.id.longcoin_left);
		mImageView = (ImageView) findViewById(R.id.image);
		mDescription = (TextView) findViewById(R.id.description);
		mLongCoinPrice = (TextView) findViewById(R.id.longcoin_price);
		mMinusButton = (ImageView) findViewById(R.id.sub_btn);
		mPlusButton = (ImageView) findViewById(R.id.plus_btn);
		mProductAmount = (EditText) findViewById(R.id.product_num);
		mUsernameEdit = (EditText) findViewById(R.id.username);
		mCellPhoneEdit = (EditText) findViewById(R.id.cellphone);
		mConfirmButton = (Button) findViewById(R.id.confirm_button);

		// Runs before the watchers are attached, so this first write of the amount text triggers
		// no watcher.
		showLongCoinProductInfo();
		mDescription.setText(mProduct.getDescription());
		mLongCoinPrice.setText(mProduct.getLongCoinPrice() + "");
		mMinusButton.setOnClickListener(mOnClickListener);

		mPlusButton.setOnClickListener(mOnClickListener);

		mUsernameEdit.addTextChangedListener(mTextWatcher);
		mCellPhoneEdit.addTextChangedListener(mTextWatcher);
		mProductAmount.addTextChangedListener(mTextWatcher);

		// Stays disabled until the watcher sees a non-blank name and phone with an affordable,
		// positive amount.
		mConfirmButton.setEnabled(false);
		mConfirmButton.setOnClickListener(mOnClickListener);

		if (mProduct.getProductNormalImageURL() == null)
		{
			// Fall back to the bundled drawable named after the product id
			Field field;
			try
			{
				// Looks up a generated drawable field such as product42 for product id 42; if none
				// exists, the exception is printed and the image stays empty.
				field = R.drawable.class.getDeclaredField("product" + mProduct.getProductId());
				int r_id = field.getInt(null);
				mImageView.setBackgroundResource(r_id);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// Created on the UI thread, so handleMessage runs there and may touch the view;
			// messages whose what is not 1 are ignored.
			Handler mHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == 1)
					{
						mImageView.setImageBitmap((Bitmap) msg.obj);
					}
				}
			};
			getRemoteImage(mProduct.getProductNormalImageURL(), mHandler);
		}

	}

	/**
	 * Downloads on a new thread with a 5000 ms connect timeout and posts the decoded bitmap to the
	 * handler with what set to 1. An IOException is swallowed, so no message is sent. If the data
	 * cannot be decoded, decodeStream returns null and that null is posted.
	 */
	public void getRemoteImage(final URL aURL, final Handler mHandler)
	{
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					URL mURL = aURL;
					HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
					Bitmap bm = BitmapFactory.decodeStream(bis);
					Message message = new Message();
					message.what = 1;
					message.obj = bm;
					mHandler.sendMessage(message);
					bis.close();
				}
				catch (IOException e)
				{
				}
			}
		};
		thread.start();
	}

	/**
	 * Refreshes the labels from productAmount and the balance; the remaining balance is the
	 * balance minus the cost parsed back from the label, for example balance 120, price 50 and
	 * amount 2 give cost 100 and 20 left.
	 */
	private void showLongCoinProductInfo()
	{
		mProductAmount.setText(productAmount + "");
		mLongCoinGeted.setText(mLongCoinInfo.getSmallAvailable() + "");
		productAmount = productAmount > 0 ? productAmount : 0;
		mLongCoinCost.setText(mProduct.getLongCoinPrice() * productAmount + "");
		mLongCoinLeft.setText(mLongCoinInfo.getSmallAvailable()
				- Integer.valueOf(mLongCoinCost.getText().toString()) + "");
	}

	private void initData()
	{
		Bundle mBundle = this.getIntent().getExtras();
		// Without extras, mProduct and mLongCoinInfo stay null.
		if (mBundle == null)
			return;
		mProduct = (LongCoinProduct) mBundle.getSerializable("longcoin_product_exchange_input");
		// The balance is shared through a static field, so the detail activity must have set it
		// before this screen opens.
		mLongCoinInfo = BMSLongCoinExchangeProductDetailActivity.mLongCoinInfo;
	}

	/**
	 * Creates the popup on first use; on later calls it only dismisses it, and the caller shows it
	 * again right after.
	 */
	private void getPopupWindowInstance()
	{
		if (null != mWarningPopUpWindow)
		{
			mWarningPopUpWindow.dismiss();
		}
		else
		{
			initPopuptWindow();
		}
	}

	@SuppressLint("InflateParams")
	private void initPopuptWindow()
	{
		// 获取弹窗布局的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.bms_longcoin_exchange_process_popupwindow, null);
		// 创建PopupWindow实例
		mWarningPopUpWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onConnectFinish(UIData uiData)
	{
		// Any non-zero response code shows the failure toast whatever the command; on success only
		// the consume command opens the dialog.
		if (uiData.getResponseCode() == 0)
		{
			switch (uiData.getCommandType())
			{
			case CONSUMEDGAGONCOIN:
			{
				showDialog(mContext);
				break;
			}
			default:
			{
				break;
			}
			}
		}
		else
		{
			baseShowToast(R.string.bms_exchange_longcoin_failed);
		}
	}

	@Override
	public void onConnectError(UIData uiData)
	{
		// Only the consume command has an error message; other command types are ignored.
		switch (uiData.getCommandType())
		{
		case CONSUMEDGAGONCOIN:
		{
			baseShowToast(R.string.bms_exchange_longcoin_net_failed);
			break;
		}
		default:
		{
			break;
		}
		}

	}

	/**
	 * Confirmation dialog whose single action returns to the main tab activity; CLEAR_TOP with
	 * SINGLE_TOP reuses an existing instance of it and removes the activities above it.
	 */
	private void showDialog(final Context mContext)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// 设置Title
		builder.setTitle("兑换已提交审核");
		// 设置内容
		builder.setMessage("奖品会在两个工作日内发放哦！");
		// 设置确定按钮，及其响应事件
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putInt("tab_position", BMSLongCoinExchangeProductListActivity.tabPosition);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mIntent.setClass(mContext, BMSMainTabActivity.class);
				startActivity(mIntent);
			}
		});
		// Null labels leave the positive button as the only choice.
		builder.setNeutralButton(null, null);
		builder.setNegativeButton(null, null);
		builder.show();
	}

	@Override
	public boolean buttonLeftOnClick()
	{
		finish();
		return super.buttonLeftOnClick();
	}

	/**
	 * Empty: nothing is requested when the screen opens; the only request comes from the confirm
	 * button.
	 */
	@Override
	public void initConnect()
	{

	}

}
