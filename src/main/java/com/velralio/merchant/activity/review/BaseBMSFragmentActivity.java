/*
 * Builds a shared base screen with a custom title bar (left button, title text, right button), a
 * full-screen loading popup, and routing of network callbacks to subclass hooks. onCreate sets the
 * enter transition, restores mBundle, installs the title layout, wires the buttons through init,
 * registers with BaseActivityManager, and adds a pre-draw listener that sets mCreated. A progress
 * request waits for mCreated through handler retries before the popup is anchored under the title
 * bar. A success with response code 4 clears the cache, finishes every registered activity and
 * opens the login screen. onDestroy cancels pending retries, dismisses the popup and toast, and
 * unregisters the activity.
 */
package com.velralio.merchant.activity.review;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.baseframe.baseui.BaseActivityManager;
import com.velralio.baseframe.log.Manx;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.utils.BMSUtils;

/**
 * 
 *         父类Activity，作用：提供所有的callback回调，封装对callback的处理（显示加载条，错误信息处理等），
 *         提供统一的callback供子类处理 提供统一的友好界面处理 统一对常见错误的处理,供子类重载再次封装
 */
@SuppressLint("HandlerLeak")
public abstract class BaseBMSFragmentActivity extends BaseGestureFragmentActivity implements
		UICallback {

	/**
	 * These views are looked up in init, so the setters below that use them without a null check
	 * must only run after onCreate has reached init.
	 */
	private Button btnLeft = null;
	private Button btnRight = null;
	private TextView textViewTitle = null;
	/* popup window */
	private RelativeLayout mRelativeLayout = null;
	/**
	 * Created lazily on the first show and then reused, so the layout from loadingRes is read only
	 * once per activity instance.
	 */
	private PopupWindow mPopupWindow;
	private int loadingRes = R.layout.loading_dialog_layout;

	public static boolean isCrash = true;

	/**
	 * 1.Activity启动时的第一个界面进入动画 2.Activity消失时的最后一个界面推出动画
	 */
	public static final int[] ANIM_LEFT_CREAT = { R.anim.push_left_in_noalpha,
			R.anim.hold };
	/**
	 * Each array is a pair: index 0 is the enter animation and index 1 is the exit animation
	 * passed to overridePendingTransition.
	 */
	public static final int[] ANIM_RIGHT_FINISH = { R.anim.hold,
			R.anim.push_right_out_noalpha };

	public static final int[] ANIM_PUSH_LEFT_CREAT = { R.anim.push_left_in,
			R.anim.push_left_out };
	public static final int[] ANIM_PUSH_RIGHT_FINISH = { R.anim.push_right_in,
			R.anim.push_right_out };

	/**
	 * Used as the enter pair when setOverridePendingTransitionOnCreat returns null.
	 */
	public static final int[] ANIM_ZOOM_CREAT = { R.anim.zoom_enter_weixin,
			R.anim.hold };
	/**
	 * Used as the finish pair when setOverridePendingTransitionFinish returns null.
	 */
	public static final int[] ANIM_DEFLATION_FINISH = { R.anim.hold,
			R.anim.zoom_exit };

	public static final int[] ANIM_LEFT_DEFLATION_CREAT = {
			R.anim.activity_open_enter, R.anim.activity_open_exit };
	public static final int[] ANIM_RIGHT_ZOOM_FINISH = {
			R.anim.activity_close_enter, R.anim.activity_close_exit };

	/**
	 * Assigned only after init runs, so it is still null inside the subclass hooks that init
	 * calls.
	 */
	protected String TAG;
	/**
	 * Never null once onCreate returns, and it is copied into the saved state, so extras from the
	 * starting intent survive re-creation.
	 */
	protected Bundle mBundle;

	/** 动画设置---效果类似微信 */
	public abstract int[] setOverridePendingTransitionOnCreat();

	/**
	 * Called up to three times per finish, so the implementation should return the same array each
	 * time.
	 */
	public abstract int[] setOverridePendingTransitionFinish();

	public abstract void setButtonLeft(Button btnLeft);

	public abstract void setButtonRight(Button btnRight);

	public abstract boolean buttonLeftOnClick(); // 如果左键做其他操作需要进行重写直接在方法里实现，不需要继续执行行finish将返回true；

	public abstract boolean buttonRightOnClick();// 如果右键做其他操作需要进行重写直接在方法里实现

	public abstract void onConnectStart();

	/**
	 * Receives both successful and failed responses (except response code 4), so the
	 * implementation must tell them apart from the data.
	 */
	public abstract void onConnectFinish(UIData cacheData);

	public abstract void onConnectError(UIData cacheData);

	public abstract void onConnectCancel();

	public abstract CharSequence setTitleText();

	/**
	 * Triggered by views added through baseSetLeftView instead of by the standard left button, and
	 * it never finishes the activity.
	 */
	public abstract void custombuttomLeftOnClick();

	public abstract void custombuttomRightOnClick();

	/**
	 * The handler re-sends with the literal -100, so that literal and this constant must stay
	 * equal for the retry loop to keep matching.
	 */
	private static final int BASE_ACTIVITY_STATUS = -100;
	/**
	 * Retries every 500 ms until the first pre-draw has set mCreated, so a progress request made
	 * during onCreate is shown once the window can anchor a popup. There is no retry limit; the
	 * loop ends once mCreated is true or the activity is finishing or destroyed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BASE_ACTIVITY_STATUS:
				if (mCreated) {
					showPopupWindow();
				} else {
					// 继续检测当前的activity是否创建
					sendEmptyMessageDelayed(-100, 500);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_base_layout);
		// If the hook returns a non-null array, it must have at least two entries.
		if (setOverridePendingTransitionOnCreat() != null) {
			overridePendingTransition(setOverridePendingTransitionOnCreat()[0],
					setOverridePendingTransitionOnCreat()[1]);
		} else {
			overridePendingTransition(ANIM_ZOOM_CREAT[0], ANIM_ZOOM_CREAT[1]);
		}
		// Example: on first launch with no extras, both sources are null, so an empty Bundle is
		// used. After rotation, the saved state wins over the intent.
		mBundle = savedInstanceState == null ? getIntent()
				.getExtras() : savedInstanceState;
		if (mBundle == null) {
			mBundle = new Bundle();
		}

		// The title layout must be installed before init, or init's lookups of the title bar views
		// return null.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title_layout);
		// init calls setTitleText, setButtonLeft and setButtonRight, so these hooks run before the
		// rest of a subclass's own onCreate body.
		init();
		TAG = getClass().getSimpleName();

		// The registration count is checked in finish and cleared in onDestroy, and finishAll on
		// an expired session reaches this activity through it.
		BaseActivityManager.getInstance().addActivity(this);

		// The listener is never removed and returns true, so drawing always proceeds; it simply
		// marks that the window has reached its first draw.
		getWindow().getDecorView().getViewTreeObserver()
				.addOnPreDrawListener(new OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						mCreated = true;
						return true;
					}
				});
	}

	/** the variable to detect if the activity has been created. */
	private boolean mCreated = false;

	private void init() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.base_title_relative);
		btnLeft = (Button) findViewById(R.id.btn_left);
		btnRight = (Button) findViewById(R.id.btn_right);
		textViewTitle = (TextView) findViewById(R.id.text_view_title);
		baseSetTitleText(setTitleText());

		// TODO:可能需要提供内部填充值，调整内部样式，设置比例待定
		btnLeft.setPadding(-1, -1, 22, -1);
		btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		setButtonLeft(btnLeft);
		btnRight.setPadding(22, -1, 22, -1);
		btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		btnRight.setSingleLine();
		setButtonRight(btnRight);

		// TitleBar Button
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returning true keeps the activity open; returning false lets the base class
				// finish it.
				if (!buttonLeftOnClick()) {
					finish();
				}
			}
		});

		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The return value is ignored here, so the right button never finishes the
				// activity on its own.
				buttonRightOnClick();
			}
		});
	}

	/** popupwindow */
	@SuppressLint("InflateParams")
	private void showPopupWindow() {
		// If the window is not drawn yet, the call reschedules itself instead of showing. Once
		// finishing has started it neither shows nor retries.
		if (mCreated && !isFinishing()) {
			if (mPopupWindow == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// With a null root, the layout's own root size is ignored; the PopupWindow below
				// sets it to fill the screen.
				View view = inflater.inflate(loadingRes, null);
				ImageView btnClose = (ImageView) view
						.findViewById(R.id.dialog_close_button);
				btnClose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						baseDismissProgress();
					}
				});
				mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
			// 使其聚集 ；
			mPopupWindow.setFocusable(true);
			// 设置允许在外点击消失
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Several requests can start in a row, so this check keeps a second show from stacking
			// on an already visible popup.
			if (!mPopupWindow.isShowing()) {
				// Anchoring below the title bar leaves the title bar's buttons uncovered while
				// loading.
				mPopupWindow.showAsDropDown(mRelativeLayout);
			}

		} else if (!isFinishing()) {
			// Not drawn yet: the retry is handed to the handler, which calls back here every 500
			// ms until the first draw.
			handler.sendEmptyMessageDelayed(BASE_ACTIVITY_STATUS, 500);
		}
	}

	/**
	 * This takes effect only if called before the first show, because the popup keeps the view it
	 * inflated.
	 */
	protected void baseSetLoadingLayout(int layoutRes) {
		this.loadingRes = layoutRes;
	}

	/** setting titlebarbutton */

	protected void baseSetTitleText(int resId) {
		if (textViewTitle != null) {
			textViewTitle.setText(getString(resId));
		}
	}

	protected void baseSetTitleText(CharSequence string) {
		if (textViewTitle != null) {
			textViewTitle.setText(string);
		}
	}

	protected void baseSetButtonLeftText(CharSequence string) {
		// There is no null guard here, unlike the title setters.
		btnLeft.setText(string);
	}

	protected void baseSetButtonLeftText(int resId) {
		baseSetButtonLeftText(getString(resId));
	}

	protected void baseSetButtonRightText(CharSequence string) {
		btnRight.setText(string);
	}

	protected void baseSetButtonRightText(int resId) {
		baseSetButtonRightText(getString(resId));
	}

	protected void baseSetButtonLeftBG(Drawable drawable) {
		btnLeft.setBackgroundDrawable(drawable);
	}

	protected void baseSetButtonLeftBG(int resId) {
		btnLeft.setBackgroundResource(resId);
	}

	protected void baseSetButtonRightBG(Drawable drawable) {
		btnRight.setBackgroundDrawable(drawable);
	}

	protected void baseSetButtonRightBG(int resId) {
		btnRight.setBackgroundResource(resId);
	}

	/**
	 * The background is set before the text, and both take resource ids.
	 */
	protected void baseSetButtonLeft(int textId, int bgResId) {
		baseSetButtonLeftBG(bgResId);
		baseSetButtonLeftText(textId);
	}

	protected void baseSetButtonRight(int textId, int bgResId) {
		baseSetButtonRightBG(bgResId);
		baseSetButtonRightText(textId);
	}

	/** left custom view */
	protected void baseSetLeftView(final View view) {
		// INVISIBLE keeps the button's space in the layout, and the custom view is drawn over it
		// at the parent's left edge.
		btnLeft.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// -1 is RelativeLayout.TRUE, so this is a plain vertical-centre rule.
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// Each call adds another view, so calling this twice leaves two custom views stacked in
		// the title bar.
		mRelativeLayout.addView(view, mLayoutParams);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				custombuttomLeftOnClick();
			}
		});
	}

	protected void baseSetLeftView(final View view, int pl, int pt, int pr,
			int pb) {
		btnLeft.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// Padding is applied before the view is added, so the first layout pass already includes
		// it.
		view.setPadding(pl, pt, pr, pb);
		mRelativeLayout.addView(view, mLayoutParams);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				custombuttomLeftOnClick();
			}
		});
	}

	/** right custom view */
	protected void baseSetRightView(final View view) {
		btnRight.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		mRelativeLayout.addView(view, mLayoutParams);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				custombuttomRightOnClick();
			}
		});
	}

	protected void baseSetRightView(final View view, int pl, int pt, int pr,
			int pb) {
		btnRight.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		view.setPadding(pl, pt, pr, pb);
		mRelativeLayout.addView(view, mLayoutParams);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				custombuttomRightOnClick();
			}
		});
	}

	/***
	 * set the title customview
	 * */
	protected void baseSetTitleView(final View view) {
		// The title text stays in place but is hidden, and the new view is centred over it; it
		// gets no click routing.
		textViewTitle.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		mRelativeLayout.addView(view, mLayoutParams);
	}

	/** 显示progress */
	protected void baseShowProgress() {
		// This may not show anything yet: before the first draw it only schedules the handler
		// retry.
		showPopupWindow();
	}

	/** 关闭progress */
	protected void baseDismissProgress() {
		closePopupWindow();
	}

	/** 关闭popupwindow */
	private void closePopupWindow() {
		// Does nothing when the popup was never created or is already hidden, so it can be called
		// on every callback and in onDestroy.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void finish() {
		// A count of exactly one means this is the last registered activity, so Manx.stopArchive
		// runs only when the app's final screen finishes.
		if (BaseActivityManager.getInstance().getSize() == 1) {
			Manx.stopArchive();
		}
		super.finish();

		// The finish transition is set after super.finish so that it applies to this activity's
		// exit.
		if (setOverridePendingTransitionFinish() != null) {
			overridePendingTransition(setOverridePendingTransitionFinish()[0],
					setOverridePendingTransitionFinish()[1]);
		} else {
			overridePendingTransition(ANIM_DEFLATION_FINISH[0],
					ANIM_DEFLATION_FINISH[1]);
		}
	}

	@Override
	protected void onDestroy() {
		// Without this, a pending retry could still call showPopupWindow after the activity is
		// destroyed.
		handler.removeMessages(BASE_ACTIVITY_STATUS);
		baseDismissProgress();
		BaseActivityManager.getInstance().removeActivity(this);
		// Drops this activity as a network callback so later responses no longer reach its hooks.
		HttpManager.removeAllCallBack(this);
		// The toast is shared by all instances, so destroying one activity also cancels a toast
		// another one showed.
		baseDismissToast();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (mBundle != null) {
			// mBundle is copied first so that super can still add its own view state to the same
			// bundle.
			outState.putAll(mBundle);
		}
		super.onSaveInstanceState(outState);
	}

	public void baseStartActivity(Class<? extends Activity> activity, Bundle b) {
		Intent intent = new Intent();
		// A null bundle is allowed and simply starts the activity without extras.
		if (b != null) {
			intent.putExtras(b);
		}
		intent.setClass(this, activity);
		startActivity(intent);
	}

	public void baseStartActivityForResult(
			Class<? extends Activity> activity, Bundle b,int requestCode) {
		Intent intent = new Intent();
		if (b != null) {
			intent.putExtras(b);
		}
		intent.setClass(this, activity);
		startActivityForResult(intent, requestCode);
	}
	
	public void baseStartActivityForResult(
			Class<? extends Activity> activity,int requestCode) {
		baseStartActivityForResult(activity, null, requestCode);
	}
	
	public void baseStartActivity(Class<? extends Activity> activity) {
		baseStartActivity(activity, null);
	}

	@Override
	public void onNetCancel() {
		baseDismissProgress();
		onConnectCancel();
	}

	@Override
	public void onSucess(UIData cacheData) {
		baseDismissProgress();
		// Response code 4 returns early: the progress is closed, but onConnectFinish is never
		// called for it.
		if (cacheData.getResponseCode() == 4) {
			// 重新登录
			BMSUtils.clearCache();
			BaseActivityManager.getInstance().finishAll();
			// The login screen is started after finishAll, so the new activity is not among those
			// finished.
			baseStartActivity(BMSLoginActivity.class, null);
			baseShowToast(R.string.ticket_over_time);
			return;
		}
		onConnectFinish(cacheData);
	}

	@Override
	public void onFail(UIData cacheData) {
		baseDismissProgress();
		// Failures share onConnectFinish with successes; only network errors go to onConnectError.
		onConnectFinish(cacheData);
	}

	@Override
	public void onNetError(UIData cacheData) {
		baseDismissProgress();
		onConnectError(cacheData);
	}

	@Override
	public void onUIStart(HttpPriority priority) {
		// Only UIPriority shows the loading popup. ServicePriority only logs, and onConnectStart
		// runs for every priority.
		switch (priority) {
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
		// Created once from the first context given and then kept in a static field, so later
		// calls from any instance reuse this toast.
		if (sBaseToast == null) {
			sBaseToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		return sBaseToast;
	}

	/** the toast for base frame */
	protected static Toast sBaseToast;

	/**
	 * 显示消息提示
	 * 
	 * @param context
	 * @param info
	 */
	public void baseShowToast(Context context, CharSequence info) {
		// Reusing one toast means a new message replaces the visible text instead of queueing
		// behind it.
		sBaseToast = getBaseToast(context);
		sBaseToast.setText(info);
		sBaseToast.setDuration(Toast.LENGTH_SHORT);
		sBaseToast.show();
	}

	/**
	 * 显示消息提示
	 * 
	 * @param info
	 */
	public void baseShowToast(CharSequence info) {
		baseShowToast(this, info);
	}

	/**
	 * 显示消息提示
	 * 
	 * @param resId
	 */
	public void baseShowToast(int resId) {
		baseShowToast(getString(resId));
	}

	protected void baseDismissToast() {
		closeBaseToast();
	}

	private void closeBaseToast() {
		// Before any toast has been shown the field is null, so there is nothing to cancel.
		if (sBaseToast != null) {
			sBaseToast.cancel();
		}
	}

}
