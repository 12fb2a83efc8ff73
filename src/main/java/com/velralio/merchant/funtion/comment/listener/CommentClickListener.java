/*
 * Callback for the comment row's reply button: the button's visible bottom y, the clicked view,
 * and whether the row is last.
 */
package com.velralio.merchant.funtion.comment.listener;

import android.view.View;

public interface CommentClickListener {
    void onClick(int y, View v, boolean b);
}
