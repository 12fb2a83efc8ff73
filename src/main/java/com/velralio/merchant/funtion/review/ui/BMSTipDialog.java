package com.velralio.merchant.funtion.review.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velralio.merchant.R;

/**
 * A small tip dialog: a message with a confirm and a cancel button, built with its Builder.
 * BMSReviewManagerTipActivity uses it to explain why the location permissions are asked for.
 */
public class BMSTipDialog extends Dialog {

    public BMSTipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private int positiveTextId;
        private int negativeTextId;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveTextId = textId;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeTextId = textId;
            this.negativeListener = listener;
            return this;
        }

        public BMSTipDialog create() {
            final BMSTipDialog dialog = new BMSTipDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View root = View.inflate(context, R.layout.dialog_normal, null);
            TextView messageView = (TextView) root.findViewById(R.id.dialog_message);
            if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
            bindButton(dialog, (TextView) root.findViewById(R.id.dialog_positive_button),
                    positiveTextId, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) root.findViewById(R.id.dialog_negative_button),
                    negativeTextId, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return dialog;
        }

        private void bindButton(final BMSTipDialog dialog, TextView button, int textId,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (textId == 0) {
                return;
            }
            button.setText(textId);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
