/*
 * Abstract activity base that supplies a title bar (left and right buttons plus title text), a
 * full-screen loading popup, one toast shared by all instances, and enter and exit animations. It
 * also maps UICallback network events onto the onConnect hooks. onCreate picks the state bundle,
 * applies the enter animation, registers with BaseActivityManager and marks mCreated on the first
 * pre-draw. Until then, showPopupWindow keeps retrying through the handler every 500 ms.
 * Subclasses must call init() after their content view holds the title ids, because the baseSet
 * methods and the popup anchor use the fields init() assigns.
 */
package com.velralio.baseframe.baseui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.baseframe.log.Manx;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.utils.BMSUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类--包含多层嵌套的Activity基类--可改变title的Activity基类
 * 
 * <p>
 * Activity 结束时的 Manx.stopArchive();
 */
public abstract class BaseTabActivity extends Activity implements UICallback {

	/**
	 * Taken from the saved state when the activity is recreated, otherwise from the intent extras,
	 * otherwise an empty Bundle, so it is never null after onCreate. onSaveInstanceState writes it
	 * back.
	 */
	protected Bundle mBundle;
	private Button btnLeft = null;
	private Button btnRight = null;
	private TextView textViewTitle = null;
	private RelativeLayout mRelativeLayout = null;
	private PopupWindow mPopupWindow;
	/**
	 * Inflated only when the popup is first built, so changing it after the first show has no
	 * effect on the cached popup.
	 */
	private int loadingRes = R.layout.loading_dialog_layout;
	protected int mStyle = 0;

	/**
	 * 界面是否已开始绘制
	 * 
	 * <p>
	 * 未绘制时不能直接showPopupWindow 而是用handler延迟500ms再试
	 */
	private boolean mCreated = false;

	public void setRelativeLayout(RelativeLayout relativeLayout) {
		this.mRelativeLayout = relativeLayout;
	}

	public void setRelativeLayout(int relativeLayoutId) {
		View mView = findViewById(relativeLayoutId);
		mRelativeLayout = (RelativeLayout) mView;
	}

	/**
	 * Static, so every instance shares one toast and a new message replaces the one already
	 * showing. It is built with the context of whichever activity first needs it.
	 */
	protected static Toast sBaseToast;

	/**
	 * Each pair is handed to overridePendingTransition, with index 0 as the incoming activity's
	 * animation and index 1 as the outgoing one's.
	 */
	public static final int[] ANIM_LEFT_CREAT = { R.anim.push_left_in_noalpha,
			R.anim.hold };
	public static final int[] ANIM_RIGHT_FINISH = { R.anim.hold,
			R.anim.push_right_out_noalpha };
	public static final int[] ANIM_PUSH_LEFT_CREAT = { R.anim.push_left_in,
			R.anim.push_left_out };
	public static final int[] ANIM_PUSH_RIGHT_FINISH = { R.anim.push_right_in,
			R.anim.push_right_out };

	public static final int[] ANIM_ZOOM_CREAT = { R.anim.zoom_enter_weixin,
			R.anim.hold };
	public static final int[] ANIM_DEFLATION_FINISH = { R.anim.hold,
			R.anim.zoom_exit };
	public static final int[] ANIM_LEFT_DEFLATION_CREAT = {
			R.anim.activity_open_enter, R.anim.activity_open_exit };
	public static final int[] ANIM_RIGHT_ZOOM_FINISH = {
			R.anim.activity_close_enter, R.anim.activity_close_exit };

	/**
	 * 日志TAG
	 */
	protected String TAG;
	private static final int BASE_ACTIVITY_STATUS = -100;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BASE_ACTIVITY_STATUS:
				// 当activity没完成Layout时不显示dialog(popupwindow)
				if (mCreated) {
					showPopupWindow();
				} else {
					this.sendEmptyMessageDelayed(BASE_ACTIVITY_STATUS, 500);
				}
				break;
			}
		}
	};

	/**
	 * @return 打开时的切换动画,返回null则使用默认动画
	 */
	public abstract int[] setOverridePendingTransitionOnCreat();

	/**
	 * @return 关闭时的切换动画,返回null则使用默认动画
	 */
	public abstract int[] setOverridePendingTransitionFinish();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved state is preferred because onSaveInstanceState copied the previous mBundle
		// into it.
		mBundle = (savedInstanceState == null) ? getIntent().getExtras()
				: savedInstanceState;
		if (mBundle == null) {
			mBundle = new Bundle();
		}

		// The abstract method is called up to three times here, so it must return an array with at
		// least two entries each time it is not null.
		if (setOverridePendingTransitionOnCreat() != null) {
			overridePendingTransition(setOverridePendingTransitionOnCreat()[0],
					setOverridePendingTransitionOnCreat()[1]);
		} else {
			overridePendingTransition(ANIM_ZOOM_CREAT[0], ANIM_ZOOM_CREAT[1]);
		}
		TAG = getClass().getSimpleName();
		// Registration is what finish() counts to decide whether this is the last activity.
		BaseActivityManager.getInstance().addActivity(this);
		// ---------------第一次使用的时候不能直接showPopupWindow 而是用handle.postDelayed
		// 延迟
		getWindow().getDecorView().getViewTreeObserver()
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// The listener is never removed, so it runs on every pre-draw pass.
						// Returning true lets the draw go ahead.
						mCreated = true;
						return true;
					}
				});

		BMSUtils.activateStatistics4Countly();
	}

	// ----------create title--------

	/**
	 * 初始化
	 */
	protected void init() {
		// These ids must be in the current content view, so this runs after setContentView. Later
		// title and button setters depend on these fields.
		mRelativeLayout = (RelativeLayout) findViewById(R.id.base_title_relative);
		btnLeft = (Button) findViewById(R.id.btn_left);
		btnRight = (Button) findViewById(R.id.btn_right);
		textViewTitle = (TextView) findViewById(R.id.text_view_title);

		// The title is set first, then subclasses configure the buttons, and only then are the
		// click listeners attached.
		baseSetTitleText(setTitleText());
		setButtonLeft(btnLeft);
		setButtonRight(btnRight);
		// Left button: a false return from buttonLeftOnClick closes the page.
		this.btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!buttonLeftOnClick()) {
					finish();
				}
			}
		});
		this.btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The boolean returned here is not used.
				buttonRightOnClick();
			}
		});
	}

	/**
	 * 显示网络加载窗口
	 */
	private void showPopupWindow() {
		if (mCreated) {
			// The popup is built once and reused on later shows, including its close-button
			// listener.
			if (mPopupWindow == null) {
				LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = mLayoutInflater.inflate(loadingRes, null);

				ImageView btnClose = (ImageView) view
						.findViewById(R.id.dialog_close_button);
				btnClose.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						baseDismissProgress();
					}
				});
				mPopupWindow = new PopupWindow(view,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Anchored to mRelativeLayout, which init() or setRelativeLayout must have set
			// beforehand.
			mPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);
		} else {
			// The window has not been drawn yet, so showing is handed to the handler's 500 ms
			// retry loop.
			handler.sendEmptyMessageDelayed(BASE_ACTIVITY_STATUS, 500);
		}
	}

	/**
	 * 设置加载layout--子类去设置
	 * 
	 * @param layout
	 */
	protected void baseSetLoadingLayout(int layout) {
		loadingRes = layout;

	}

	/**
	 * 关闭loading
	 */
	private void closePopupWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 设置标题,调用此方法
	 * <p>
	 * 修改标题
	 * <p>
	 * 在需要强制修改标题时请调用本方法
	 */
	protected void baseSetTitleText(int resId) {
		textViewTitle.setText(getString(resId));
	}

	/**
	 * 设置标题,调用此方法
	 * <p>
	 * 修改标题
	 * <p>
	 * 在需要强制修改标题时请调用本方法
	 */
	protected void baseSetTitleText(CharSequence text) {
		textViewTitle.setText(text);
	}

	protected void baseSetButtonLeftText(CharSequence text) {
		btnLeft.setText(text);
	}

	protected void baseSetButtonLeftText(int resId) {
		baseSetButtonLeftText(getString(resId));
	}

	protected void baseSetButtonRightText(CharSequence text) {
		btnRight.setText(text);
	}

	protected void baseSetButtonRightText(int resId) {
		baseSetButtonRightText(getString(resId));
	}

	protected void baseSetButtonLeftBG(Drawable drawable) {
		btnLeft.setBackgroundDrawable(drawable);
	}

	protected void baseSetButtonLeftBG(int drawableId) {
		btnLeft.setBackgroundResource(drawableId);
	}

	protected void baseSetButtonRightBG(Drawable drawable) {
		btnRight.setBackgroundDrawable(drawable);
	}

	protected void baseSetButtonRightBG(int drawableId) {
		btnRight.setBackgroundResource(drawableId);
	}

	protected void baseSetButtonLeft(int text, int bg) {
		baseSetButtonLeftBG(bg);
		baseSetButtonLeftText(text);
	}

	protected void baseSetButtonRight(int text, int bg) {
		baseSetButtonRightBG(bg);
		baseSetButtonRightText(text);
	}

	/**
	 * 改变左边View
	 * <p>
	 * 此时btnLeft为隐藏状态(INVISIBLE)
	 * 
	 * @param view
	 *            改变后的View
	 */
	protected void baseSetLeftView(View view) {
		// INVISIBLE rather than GONE keeps the button's space in the layout. Every call adds
		// another view, and earlier ones stay.
		btnLeft.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// -1 is the value of RelativeLayout.TRUE, so this enables vertical centring.
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		mRelativeLayout.addView(view, mLayoutParams);
	}

	/**
	 * 同baseSetLeftView
	 * 
	 * @param view
	 */
	protected void baseSetRightView(View view) {
		btnRight.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		mRelativeLayout.addView(view, mLayoutParams);
	}

	protected void baseSetTitleView(View view) {
		textViewTitle.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		mRelativeLayout.addView(view, mLayoutParams);
	}

	protected void baseShowProgress() {
		showPopupWindow();
	}

	protected void baseDismissProgress() {
		closePopupWindow();
	}

	@Override
	public void finish() {
		// A size of 1 means this is the only registered activity, because removal happens later in
		// onDestroy. Closing it also stops the Manx archive.
		if (BaseActivityManager.getInstance().getSize() == 1) {
			Manx.stopArchive();
		}
		super.finish();
		// overridePendingTransition must follow super.finish() directly to replace the system exit
		// animation.
		if (setOverridePendingTransitionFinish() != null) {
			overridePendingTransition(setOverridePendingTransitionFinish()[0],
					setOverridePendingTransitionFinish()[1]);
		} else {
			overridePendingTransition(ANIM_DEFLATION_FINISH[0],
					ANIM_DEFLATION_FINISH[1]);
		}
	}

	// 设置title
	public abstract CharSequence setTitleText();

	// 设置buttonLeft点击事件(返回false时关闭页面)
	public abstract boolean buttonLeftOnClick();

	public abstract boolean buttonRightOnClick();

	// 初始化按钮
	public abstract void setButtonLeft(Button btn);

	public abstract void setButtonRight(Button btn);

	public abstract void onConnectStart();

	public abstract void onConnectCancel();

	public abstract void onConnectFinish(UIData uiData);

	public abstract void onConnectError(UIData uiData);

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Pending retries are removed first so the handler cannot show the popup on a destroyed
		// window. Then the popup, the registration and the shared toast are cleared.
		handler.removeMessages(BASE_ACTIVITY_STATUS);
		baseDismissProgress();
		BaseActivityManager.getInstance().removeActivity(this);
		baseDismissToast();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (mBundle != null) {
			// Copies the bundle, which may be the original intent extras, so the next onCreate
			// restores the same values.
			outState.putAll(mBundle);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * 页面跳转
	 * 
	 * @param clazz
	 * @param pBundle
	 */
	public void baseStartActivity(Class<? extends Activity> clazz,
			Bundle pBundle) {
		Intent mIntent = new Intent();
		if (pBundle != null) {
			mIntent.putExtras(pBundle);
		}
		mIntent.setClass(this, clazz);
		startActivity(mIntent);
	}

	/**
	 * 页面跳转
	 * 
	 * @param clazz
	 * @param pBundle
	 * @param requestCode
	 */
	public void baseStartActivityForResult(Class<? extends Activity> clazz,
			Bundle pBundle, int requestCode) {
		Intent mIntent = new Intent();
		if (pBundle != null) {
			mIntent.putExtras(pBundle);
		}
		mIntent.setClass(this, clazz);
		startActivityForResult(mIntent, requestCode);
	}

	public void baseStartActivityForResult(Class<? extends Activity> clazz,
			int requestCode) {
		baseStartActivityForResult(clazz, null, requestCode);
	}

	/**
	 * 页面跳转
	 * 
	 * @param clazz
	 */
	public void baseStartActivity(Class<? extends Activity> clazz) {
		baseStartActivity(clazz, null);
	}

	@Override
	public void onNetCancel() {
		baseDismissProgress();
		onConnectCancel();

	}

	public void onSucess(UIData uiData) {
		// Response code 4 ends the session: the cache is cleared, every registered activity is
		// finished, the login screen opens and a toast is shown. onConnectFinish is not called in
		// that case.
		switch (uiData.getResponseCode()) {
		case 4:// 会话过期
			BMSUtils.clearCache();
			BaseActivityManager.getInstance().finishAll();
			baseStartActivity(BMSLoginActivity.class, null);
			baseShowToast(R.string.ticket_over_time);
			break;
		default:
			baseDismissProgress();
			onConnectFinish(uiData);
			break;
		}

	}

	@Override
	public void onFail(UIData uiData) {
		// Failures reach subclasses through onConnectFinish, the same hook as success, so
		// subclasses must tell the two apart from uiData.
		baseDismissProgress();
		onConnectFinish(uiData);
	}

	public void onNetError(UIData uiData) {
		baseDismissProgress();
		onConnectError(uiData);
	}

	@Override
	public void onUIStart(HttpPriority hp) {
		// Only UIPriority requests show the loading popup. ServicePriority only logs.
		// onConnectStart runs for every priority.
		switch (hp) {
		case UIPriority:
			baseShowProgress();
			break;
		case ServicePriority:
			Manx.i(1, TAG, "ServicePriority 进程开启,不显示加载");
			break;
		default:
			break;
		}
		onConnectStart();
	}

	@SuppressLint("ShowToast")
	private Toast getBaseToast(Context context) {
		// Created lazily, once for the whole process, with an empty text that callers overwrite.
		if (sBaseToast == null) {
			sBaseToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		return sBaseToast;
	}

	/**
	 * 不同的Activity传入不同的context
	 * 
	 * @param context
	 * @param msg
	 */
	public void baseShowToast(Context context, CharSequence msg) {
		// The context argument matters only when no toast exists yet; otherwise the existing
		// shared toast is reused.
		sBaseToast = getBaseToast(context);
		sBaseToast.setText(msg);
		sBaseToast.setDuration(Toast.LENGTH_SHORT);
		sBaseToast.show();
	}

	/**
	 * 一般用在显示异常信息时请调用本方法
	 * 
	 * @param msg
	 */
	public void baseShowToast(CharSequence msg) {
		baseShowToast(BaseTabActivity.this, msg);
	}

	/**
	 * 一般用在显示异常信息时请调用本方法
	 * 
	 * @param msgId
	 */
	public void baseShowToast(int msgId) {
		baseShowToast(getString(msgId));
	}

	/**
	 * 关闭base的Toast
	 */
	protected void baseDismissToast() {
		closeBaseToast();
	}

	private void closeBaseToast() {
		if (sBaseToast != null) {
			// Because the toast is static, this also cancels a message that another activity
			// showed.
			sBaseToast.cancel();
		}
	}

}
