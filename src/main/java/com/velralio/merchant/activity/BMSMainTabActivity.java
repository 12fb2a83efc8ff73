package com.velralio.merchant.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.activity.review.BMSReviewMessageActivity;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.notification.BMSNotificationManager;
import com.velralio.merchant.notification.NotificationCallback;
import com.velralio.merchant.utils.BMSUtils;
import com.umeng.analytics.MobclickAgent;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;

/**
 * Hosts four tabs in the order index, message, contact, settings; tab index 0 is treated as the
 * home tab by the back key.
 */
@SuppressWarnings("deprecation")
public class BMSMainTabActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener, NotificationCallback,
		ViewTreeObserver.OnPreDrawListener
{
	private Intent intentIndex;
	private Intent intentMessage;
	private Intent intentContact;
	private Intent intentSettings;
	private static final String TAB_Index = "tab_index";
	private static final String TAB_Message = "tab_message";
	private static final String TAB_Contact = "tab_contact";
	private static final String TAB_Settings = "tab_settings";
	private TabHost tabHost;
	private ImageView messageCount;
	private static BMSMainTabActivity mBMSMainTabActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_main_tab);

		// Static reference lets other screens push unread counts through getNotificationCallback;
		// it keeps pointing at this instance even after it is destroyed.
		mBMSMainTabActivity = this;

		String token = BMSSharedPreferences.getString("ticket");
		// The kept login (its answer kept by BMSUtils) stores its session under the same key, and
		// is an eBooking login: store the flag that the old login stored from its answer.
		if (!TextUtils.isEmpty(token) && token.equals(BMSUtils.getEbookingInfo().getSessionID()))
		{
			BMSSharedPreferences.putBoolean("ebookingUser", true);
		}

		// With no stored ticket the tabs are never built, so tabHost and messageCount stay null
		// and the activity finishes into login.
		if (token == null || token.equals(""))
		{
			turnToLoginActivity();
		}
		else if (BMSUtils.getDetailEbookingUser() == null)
		{
			// The old login asked for the eBooking account before it opened this screen, and the
			// old screens read it: without it the tabs are built once it has answered.
			ConnectFactory.queryEbookingAccountBase(new UICallback()
			{
				public void onSucess(UIData uiData)
				{
					initData();
					initUI();
					BMSNotificationManager.getInstance().start();
				}

				public void onFail(UIData uiData)
				{
					Toast.makeText(BMSMainTabActivity.this, uiData.getReponseMessage(), Toast.LENGTH_SHORT).show();
					turnToLoginActivity();
				}

				public void onNetError(UIData uiData)
				{
					onFail(uiData);
				}

				public void onNetCancel()
				{
				}

				public void onUIStart(HttpPriority priority)
				{
				}
			});
		}
		else
		{
			initData();
			initUI();
			BMSNotificationManager.getInstance().start();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A "message" extra switches to the message tab once; it is reset to false so a later
		// onStart does not switch again.
		boolean isNewMessage = getIntent().getBooleanExtra("message", false);
		if (isNewMessage)
		{
			RadioButton radio_message = (RadioButton) findViewById(R.id.main_radio_message);
			radio_message.setChecked(true);
			int msgType = getIntent().getIntExtra("msgType", 1);
			BMSReviewMessageActivity.msgType = msgType;
			getIntent().putExtra("message", false);
		}
	}

	/**
	 * Note the capital R: this is not the framework onRestart override, so it only runs when
	 * called explicitly. tab_position 0 to 3 maps to the four radios; other values do nothing.
	 */
	public void onReStart()
	{
		super.onRestart();
		if (getIntent().getExtras() != null)
		{
			int tabPosition = getIntent().getExtras().getInt("tab_position");
			switch (tabPosition)
			{
			case 0:
				RadioButton radio_index = (RadioButton) findViewById(R.id.main_radio_index);
				radio_index.setChecked(true);
				break;
			case 1:
				RadioButton radio_message = (RadioButton) findViewById(R.id.main_radio_message);
				radio_message.setChecked(true);
				break;
			case 2:
				RadioButton radio_contact = (RadioButton) findViewById(R.id.main_radio_contact);
				radio_contact.setChecked(true);
				break;
			case 3:
				RadioButton radio_settings = (RadioButton) findViewById(R.id.main_radio_settings);
				radio_settings.setChecked(true);
				break;
			default:
				break;
			}
		}
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onDestroy()
	{
		Log.d("BMSMainTab", "onDestroy");
		super.onDestroy();
	}

	public static NotificationCallback getNotificationCallback()
	{
		return mBMSMainTabActivity;
	}

	private void turnToLoginActivity()
	{
		finish();
		Intent intent = new Intent(this, BMSLoginActivity.class);
		startActivity(intent);
	}

	private void initData()
	{
		intentIndex = new Intent(this, BMSIndexActivity.class);
		intentMessage = new Intent(this, BMSReviewMessageActivity.class);
		intentContact = new Intent(this, BMSContactElongActivity.class);
		intentSettings = new Intent(this, BMSSettingsActivity.class);
	}

	private void initUI()
	{
		tabHost = getTabHost();
		TabHost localTabHost = tabHost;
		localTabHost.addTab(buildTabSpec(TAB_Index, R.string.bms_index, R.drawable.ic_launcher, intentIndex));
		localTabHost.addTab(buildTabSpec(TAB_Message, R.string.bms_message, R.drawable.ic_launcher, intentMessage));
		localTabHost.addTab(buildTabSpec(TAB_Contact, R.string.bms_contact, R.drawable.ic_launcher, intentContact));
		localTabHost.addTab(buildTabSpec(TAB_Settings, R.string.bms_settings, R.drawable.ic_launcher, intentSettings));
		// 为导航栏设置监听器
		RadioButton radio_index = (RadioButton) findViewById(R.id.main_radio_index);
		radio_index.setOnCheckedChangeListener(this);
		RadioButton radio_message = (RadioButton) findViewById(R.id.main_radio_message);
		radio_message.setOnCheckedChangeListener(this);
		RadioButton radio_contact = (RadioButton) findViewById(R.id.main_radio_contact);
		radio_contact.setOnCheckedChangeListener(this);
		RadioButton radio_settings = (RadioButton) findViewById(R.id.main_radio_settings);
		radio_settings.setOnCheckedChangeListener(this);
		messageCount = (ImageView) findViewById(R.id.bms_main_radio_message_count);
		// Waits for the first draw pass so the tab bar has a measured size when handed to
		// BMSUtils.getRealBottom.
		findViewById(R.id.main_radio).getViewTreeObserver().addOnPreDrawListener(this);
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content)
	{
		return tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Unchecking also fires this listener; only the newly checked button acts.
		if (isChecked == true)
		{

			setOnChecked(buttonView.getId());

			switch (buttonView.getId())
			{
			case R.id.main_radio_index:
				tabHost.setCurrentTabByTag(TAB_Index);
				break;
			case R.id.main_radio_message:
				tabHost.setCurrentTabByTag(TAB_Message);
				break;
			case R.id.main_radio_contact:
				tabHost.setCurrentTabByTag(TAB_Contact);
				break;
			case R.id.main_radio_settings:
				tabHost.setCurrentTabByTag(TAB_Settings);
				break;
			}
		}
	}

	/**
	 * Clears all four radios then checks the requested one; the radios are not kept exclusive by a
	 * group here.
	 */
	public void setOnChecked(int id)
	{
		RadioButton radio_index = (RadioButton) findViewById(R.id.main_radio_index);
		radio_index.setChecked(false);
		RadioButton radio_message = (RadioButton) findViewById(R.id.main_radio_message);
		radio_message.setChecked(false);
		RadioButton radio_contact = (RadioButton) findViewById(R.id.main_radio_contact);
		radio_contact.setChecked(false);
		RadioButton radio_settings = (RadioButton) findViewById(R.id.main_radio_settings);
		radio_settings.setChecked(false);
		RadioButton radioSelected = (RadioButton) findViewById(id);
		radioSelected.setChecked(true);
		Log.print(id);
	}

	@Override
	public void messageCount(int message)
	{
		setMessageCount(message);
	}

	public void setMessageCount(int message)
	{
		Log.print("setMessageCount-->" + message);
		// Only zero versus non-zero matters; the indicator shows no number.
		if (message == 0)
		{
			messageCount.setVisibility(View.GONE);
		}
		else
		{
			messageCount.setVisibility(View.VISIBLE);
		}
	}

	private boolean mInit = false;

	@Override
	public boolean onPreDraw()
	{
		// OnPreDraw fires on every frame, so the flag limits the work to the first one; returning
		// true never cancels drawing.
		if (!mInit)
		{
			mInit = true;
			View mTabIndicatorLayout = findViewById(R.id.main_radio);
			BMSUtils.getRealBottom(mTabIndicatorLayout);
		}
		return true;
	}

	private long exitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 如果当前不在首页，则返回首页
			if (tabHost.getCurrentTab() != 0)
			{
				setOnChecked(R.id.main_radio_index);
				tabHost.setCurrentTab(0);
			}
			// 如果是在首页，则判断是否双击退出
			else
			{
				// Two back presses within 2000 ms on the home tab exit; exitTime starts at 0, so
				// the first press always shows the tip.
				if ((System.currentTimeMillis() - exitTime) > 2000)
				{
					Toast.makeText(BMSMainTabActivity.this, R.string.exit_tip, Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				}
				else
				{
					BMSUtils.clearSearchHotelIdList();
					finish();
				}
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
