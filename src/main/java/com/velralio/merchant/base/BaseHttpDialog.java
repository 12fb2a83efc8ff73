/*
 * Base for dialogs with no title bar and no cancel on back press, built from a layout the subclass
 * chooses. Each constructor runs init, which first calls setParentView so the subclass can set
 * parentViewId, then inflates that layout as the content view. The setters show and fill optional
 * views that the layout must therefore contain: dialog_message, dialog_title_container,
 * dialog_title and the two button views.
 */
package com.velralio.merchant.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velralio.framework.netmid.ElongRequest;
import com.velralio.merchant.R;

public abstract class BaseHttpDialog extends Dialog {
	protected BaseHttpDialog(Context context) {
		super(context);
		init(context);
	}
	public BaseHttpDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * Set only through bindRequest and kept for subclasses to use.
	 */
	protected ElongRequest request;

	protected View mainView;

	protected int parentViewId;

	/**
	 * Called from within the constructor, before subclass field initialisers run, so it must
	 * assign parentViewId directly and not depend on subclass fields.
	 */
	public abstract void setParentView();

	protected void init(Context context) {
		setParentView();
		// The window feature has to be requested before setContentView, which is why it comes
		// ahead of the inflate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//要达到透明效果必须把背景设为透明
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// parentViewId must already hold a valid layout id here; if setParentView leaves it at 0
		// the inflate fails.
		mainView = LayoutInflater.from(context).inflate(parentViewId, null);
		setContentView(mainView);
		setCancelable(false);
	}
	
	/**
	 * 绑定request
	 * @param request
	 */
	public void bindRequest(ElongRequest request) {
		this.request = request;
	}
	
	/**
	 * 设置提示语
	 * @param message
	 */
	public void setMessage(String message) {
		mainView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
		((TextView) mainView.findViewById(R.id.dialog_message)).setText(message);
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		// The title container is shown, but the text is set on the separate dialog_title view
		// inside it.
		mainView.findViewById(R.id.dialog_title_container).setVisibility(View.VISIBLE);
		((TextView) mainView.findViewById(R.id.dialog_title)).setText(title);
	}
	
	
	/**
	 * 设置确定按钮文字
	 * @param positiveString
	 */
	public void setPositiveText(String positiveString) {
		TextView positiveButton = (TextView) mainView.findViewById(R.id.dialog_positive_button);
		positiveButton.setText(positiveString);
		positiveButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置取消按钮文字
	 * @param negativeString
	 */
	public void setNegativeText(String negativeString) {
		TextView negativeButton = (TextView) mainView.findViewById(R.id.dialog_negative_button);
		negativeButton.setText(negativeString);
		negativeButton.setVisibility(View.VISIBLE);
	}
}
