/*
 * Interface for a click callback that receives an integer type, the clicked view and a boolean
 * flag.
 */
package com.velralio.merchant.utils;

import android.view.View;

public interface CommentClickListener
{
    public void onClick(int type, View view, boolean isTrue);
}
