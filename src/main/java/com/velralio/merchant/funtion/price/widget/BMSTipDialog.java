/*
 * Builds and shows a small message dialog with optional confirm and cancel buttons. The Builder
 * collects the texts and listeners, and create() inflates a fresh layout, fills the message and
 * hands each button to bindButton. bindButton hides an unset button and wires a set one either to
 * its listener or to a plain dismiss.
 */
package com.velralio.merchant.funtion.price.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velralio.merchant.R;

/**
 * A small tip dialog: one message and up to two buttons. Built with {@link Builder}; a button
 * shows only when it was set, and its listener gets this dialog and the button's
 * DialogInterface.BUTTON_* value.
 */
public class BMSTipDialog extends Dialog {

    /**
     * Uses the transparent_dialog style, so only the inflated layout is drawn with no default
     * window frame.
     */
    public BMSTipDialog(Context context) {
        super(context, R.style.transparent_dialog);
    }

    /**
     * Holds the dialog settings until create(). The same Builder can build several dialogs.
     */
    public static class Builder {
        private Context context;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the resource text at once through the builder's context.
         */
        public Builder setMessage(int messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Setting the text is what makes the button appear. A null listener still gives a button
         * that closes the dialog.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getText(textId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Every call inflates a new layout and makes a new dialog, so dialogs built from one
         * Builder share no views.
         */
        public BMSTipDialog create() {
            final BMSTipDialog dialog = new BMSTipDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.bms_tip_dialog, null);
            dialog.setContentView(layout);
            // Cancelable, so the back key closes the dialog without calling either listener.
            dialog.setCancelable(true);

            TextView messageView = (TextView) layout.findViewById(R.id.tip_dialog_message);
            // When no message was set, this shows an empty text view.
            messageView.setText(message);

            bindButton(dialog, (TextView) layout.findViewById(R.id.tip_dialog_positive),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.tip_dialog_negative),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Sets the button's visibility, text and click handling from one text/listener pair.
         */
        private void bindButton(final BMSTipDialog dialog, TextView button, CharSequence text,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                // GONE removes the button from the layout, so the remaining button takes all the
                // space.
                button.setVisibility(View.GONE);
                return;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the dialog stays open unless the listener dismisses
                    // it. For example, setPositiveButton(id, null) gives a button that only closes
                    // the dialog.
                    if (listener != null) {
                        // which is the BUTTON_* value given in create(), so one listener can serve
                        // both buttons.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
