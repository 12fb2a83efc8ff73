/*
 * Shows a full-screen, transparent popup over the anchor's window with two centered buttons and
 * leaves what each button does to subclasses. Tapping the first button calls dot and tapping the
 * second calls gogogo. In both cases the popup is dismissed after the callback returns.
 */
package com.velralio.android.tracelessdot.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velralio.android.tracelessdot.Utils;

public abstract class ClickDotChooseDialog {

    public void show(final View anchor, final String id) {

        // The decor view is passed to showAtLocation, so the popup covers the whole window
        // wherever the anchor sits.
        final View decorView = Utils.getDecorView(anchor);

        LinearLayout.LayoutParams layoutParams_all = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Every view here is built with the application context, not the activity's.
        LinearLayout linearLayout_all = new LinearLayout(anchor.getContext().getApplicationContext());
        linearLayout_all.setGravity(Gravity.CENTER);
        linearLayout_all.setLayoutParams(layoutParams_all);

        Button button_dot = new Button(anchor.getContext().getApplicationContext());
        LinearLayout.LayoutParams layoutParams_button = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams_button.gravity = Gravity.CENTER;
        button_dot.setLayoutParams(layoutParams_button);
        button_dot.setText("打点");
        linearLayout_all.addView(button_dot);

        Button button_go = new Button(anchor.getContext().getApplicationContext());
        LinearLayout.LayoutParams layoutParams_button_go = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams_button_go.gravity = Gravity.CENTER;
        button_go.setLayoutParams(layoutParams_button_go);
        button_go.setText("继续");
        linearLayout_all.addView(button_go);

        // Focusable is true, so the popup takes touch and key input while it is shown.
        final PopupWindow window = new PopupWindow(
                linearLayout_all, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // Setting a background drawable, even a transparent one, is what lets a focusable
        // PopupWindow be dismissed with the back key on older platform versions.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAtLocation(decorView, Gravity.CENTER, 0, 0);

        // Listeners are attached after showing; the subclass callback runs before dismiss, so an
        // exception thrown from dot leaves the popup on screen.
        button_dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dot();
                window.dismiss();
            }
        });


        button_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gogogo();
                window.dismiss();
            }
        });
    }

    /**
     * Runs on the UI thread when the first button is tapped.
     */
    public abstract void dot();

    /**
     * Runs on the UI thread when the second button is tapped, before the popup closes.
     */
    public abstract void gogogo();

}
