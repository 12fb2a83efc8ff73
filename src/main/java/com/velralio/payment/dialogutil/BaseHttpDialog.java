/*
 * Builds a no-title, non-cancelable dialog whose content view is inflated while the base
 * constructor runs. init first calls the subclass's setParentView to pick the layout ID, then
 * inflates that layout into mainView. Subclasses find their widgets through mainView. bindRequest
 * stores the ElongRequest that their click handlers pass on or cancel. Here the title, message and
 * button setters do nothing, and each subclass overrides them for its own layout.
 */
package com.velralio.payment.dialogutil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.velralio.framework.netmid.ElongRequest;

/**
 * @file 网络请求对话框基类
 * @brief 提供 ElongRequest类的绑定,对于各种类型对话框的定制扩展,以及获取内部View的方法
 */
public abstract class BaseHttpDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * 内部View对象,负载定制功能
	 */
	protected View mainView;

	/**
	 * 与对话框对应的ElongRequest对象
	 */
	protected ElongRequest request;

	/**
	 * 父View的资源ID
	 */
	protected int parentViewId;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            对话框上下文
	 */
	protected BaseHttpDialog(Context context) {
		super(context);
		// This runs before any subclass constructor body or field initializer, so a setParentView
		// override should only assign parentViewId.
		init(context);
	}

	/**
	 * 初始化对话框,需要在构造函数中调用
	 * 
	 * @param context
	 *            对话框上下文
	 */
	protected void init(Context context) {
		/**
		 * 由子类设置父View的布局ID
		 */
		setParentView();

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.R.color.transparent));
		LayoutInflater inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(parentViewId, null);
		setContentView(mainView);
		// The back key cannot cancel the dialog, so it closes only when subclass code calls
		// dismiss.
		setCancelable(false);
	}

	/**
	 * 为该对话框绑定Elong 请求对象
	 * 
	 * @param request
	 *            绑定的ElongRequest
	 */
	public void bindRequest(ElongRequest request) {
		this.request = request;

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 设置对话框内容,默认对话框包括标题和内容,由子类进行定制.
	 * 
	 * @param message
	 */
	public void setMessage(String message) {

	}

	/**
	 * 设置对话框的ParentView资源ID
	 */
	abstract public void setParentView();

	/**
	 * 设置对话框标题,默认对话框包括标题和内容,由子类进行定制
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
	}

	/**
	 * 设置对话框积极选项,默认对话框包括两个选项,由子类进行定制
	 * 
	 * @param text
	 */
	public void setPositiveText(String text) {

	}

	/**
	 * 设置对话框消极选项,默认对话框包括两个选项,由子类进行定制
	 * 
	 * @param text
	 */
	public void setNegativeText(String text) {

	}

}
