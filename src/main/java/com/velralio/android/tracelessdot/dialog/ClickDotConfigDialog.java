/*
 * Shows a full-screen white form for attaching a tracking configuration to a view id. It takes a
 * snapshot of the anchor as a preview image, then adds one labeled text field per entry in keys
 * and a row with cancel and submit buttons. On submit it gathers the fields into a map and joins
 * only the cspot and biz values with a space. That string and idd go to
 * ConfigDotCenter.addDotConfig before the popup closes. The editTexts map links the form-building
 * pass to the submit listener.
 */
package com.velralio.android.tracelessdot.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.android.tracelessdot.Utils;
import com.velralio.android.tracelessdot.configdot.ConfigDotCenter;

import java.util.HashMap;
import java.util.Map;

public class ClickDotConfigDialog {

    /**
     * The order here is the row order on screen; of these keys, only cspot and biz reach the saved
     * configuration.
     */
    private final String[] keys = new String[]{"pt", "cspot", "biz", "ch", "et", "etinf"};
    /**
     * Filled on each show; a second show on the same instance replaces every entry, because the
     * keys repeat, so submit always reads the latest form.
     */
    private final Map<String, EditText> editTexts = new HashMap<String, EditText>();

    public void show(final View anchor, final String idd) {
        final View decorView = Utils.getDecorView(anchor);

        LinearLayout.LayoutParams layoutParams_all = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout_all = new LinearLayout(anchor.getContext().getApplicationContext());
        linearLayout_all.setOrientation(LinearLayout.VERTICAL);
        linearLayout_all.setGravity(Gravity.CENTER);
        linearLayout_all.setLayoutParams(layoutParams_all);

        ImageView imageView = new ImageView(anchor.getContext().getApplicationContext());
        LinearLayout.LayoutParams params_iv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params_iv);
        // Enabling the drawing cache makes getDrawingCache return a bitmap of the anchor's current
        // look; for a view of zero size it is null and the image stays blank.
        anchor.setDrawingCacheEnabled(true);
        imageView.setImageBitmap(anchor.getDrawingCache());
        linearLayout_all.addView(imageView);

        // Each pass builds one row with a fixed-width label and a field, and records the field
        // under its key.
        for (String key : keys) {

            // key:value
            LinearLayout.LayoutParams layoutParams_row = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            LinearLayout linearLayout = new LinearLayout(anchor.getContext().getApplicationContext());
            linearLayout.setLayoutParams(layoutParams_row);

            // Labels get a fixed 100dp width so the fields line up; at density 2.0 this is 200px.
            int key_dp = dip2px(anchor.getContext().getApplicationContext(), 100);
            TextView textView = new TextView(anchor.getContext().getApplicationContext());
            LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(key_dp, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params_tv);
            textView.setText(key + ":");
            textView.setTextColor(Color.BLACK);
            linearLayout.addView(textView);

            EditText editText = new EditText(anchor.getContext().getApplicationContext());
            LinearLayout.LayoutParams params_et = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the field take the rest of the row after the label.
            params_et.weight = 1;
            editText.setLayoutParams(params_et);
            linearLayout.addView(editText);
            linearLayout_all.addView(linearLayout);

            editTexts.put(key, editText);
        }

        // ok cancel
        LinearLayout.LayoutParams layoutParams_row = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(anchor.getContext().getApplicationContext());
        linearLayout.setLayoutParams(layoutParams_row);

        Button button_cancel = new Button(anchor.getContext().getApplicationContext());
        LinearLayout.LayoutParams params_cancel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        button_cancel.setLayoutParams(params_cancel);
        button_cancel.setText("取消");
        linearLayout.addView(button_cancel);

        Button button_ok = new Button(anchor.getContext().getApplicationContext());
        LinearLayout.LayoutParams params_ok = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        button_ok.setLayoutParams(params_ok);
        button_ok.setText("提交");
        linearLayout.addView(button_ok);
        linearLayout_all.addView(linearLayout);

        final PopupWindow window = new PopupWindow(linearLayout_all, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // The white background hides the page behind the form, unlike the transparent choose
        // dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable is true, so the fields can take keyboard input inside the popup.
        window.showAtLocation(decorView, Gravity.CENTER, 0, 0);

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the typed values; nothing is saved.
                window.dismiss();
            }
        });

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // <key,value>
                Map<String, String> dotConfig = new HashMap<String, String>();
                // HashMap iteration order is arbitrary, which is harmless here because values are
                // later read back by key.
                for (String keyString : editTexts.keySet()) {
                    EditText editText = editTexts.get(keyString);
                    try {
                        // An empty field gives an empty string, not null.
                        dotConfig.put(keyString, editText.getText().toString());
                    } catch (Exception e) {
                    }
                }
                // For example, cspot "a" and biz "b" give "a b"; two empty fields give a single
                // space.
                String config = dotConfig.get("cspot") + " " + dotConfig.get("biz");

                // idd is the id captured from the show call, so the config is stored under the
                // view that opened the form.
                ConfigDotCenter.addDotConfig(idd, config);

                window.dismiss();
            }
        });
    }

    // converts a dp value to pixels
    public int dip2px(Context context, float pxValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel; 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }
}
