/*
 * Reads the click listener currently set on a view by reflection, calling View's non-public
 * getListenerInfo and reading its mOnClickListener field.
 */
package com.velralio.infrastructure.compatible;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewHelperSdk15 implements ViewListenerHelper.IHelper{

	@Override
	public View.OnClickListener getOnClickListener(View view) {
		try {
			Method method = View.class.getDeclaredMethod("getListenerInfo");// 得到依赖信息
			method.setAccessible(true); //可访问
			Object obj = method.invoke(view);
			Field field = obj.getClass().getDeclaredField("mOnClickListener");//得到监听表
			field.setAccessible(true); //可访问表
			return (View.OnClickListener) field.get(obj); //得到监听
		} catch (NoSuchMethodException | IllegalArgumentException| IllegalAccessException | 
				InvocationTargetException | NoSuchFieldException e) {
			// Any of the listed reflection failures yields null, the same as a view with no click
			// listener.
			return null;
		}
	}

}
