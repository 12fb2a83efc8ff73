package com.velralio.merchant.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Use for users to provide their own loading and release text string.
 */
public interface ILoadingLayout {

	/**
	 * Set's the sub title to be displayed when the Header/Footer will display a
	 * release message.
	 * 
	 * @param releaseLabel
	 *            - CharSequence to display
	 */
	void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set's the sub title to be displayed when the Header/Footer will display
	 * its pull message.
	 * 
	 * @param pullLabel
	 *            - CharSequence to display
	 */
	void setPullLabel(CharSequence pullLabel);

	/**
	 * Set's the sub title to be displayed while the Header/Footer are refreshing
	 * 
	 * @param refreshingLabel
	 *            - CharSequence to display
	 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set's the formatting of the last updated time. When
	 * <code>lastUpdatedLabel</code> is <code>null</code>, displayed results is
	 * determined by {@link java.util.Formatter}. Otherwise the Label is passed
	 * to <code>TextView.setText()</code>.
	 * 
	 * @param lastUpdatedLabel
	 *            - CharSequence to display
	 */
	void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	/**
	 * Set the Loading Drawable to display
	 * 
	 * @param loadingDrawable
	 *            - Drawable to display
	 */
	void setLoadingDrawable(Drawable loadingDrawable);
	
	/**
     * set the TextView Font.
     * 
     * @param tf
     */
    void setTextTypeface(Typeface tf);
}
