/*
 * Declares two setters that take an empty-state view; implementations decide how they differ.
 */
package com.velralio.merchant.funtion.image.widget;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
