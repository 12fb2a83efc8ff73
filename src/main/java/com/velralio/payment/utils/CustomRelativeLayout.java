/*
 * Wraps a card-number EditText. A click on the frame focuses the field, and hint text set on the
 * frame lands on the field. Both look the child up by the id given to setEditTextID, each time
 * they run.
 */
package com.velralio.payment.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The frame of a card-number field: it is told which child is the EditText and sets that field's
 * hint. Tapping anywhere on the frame puts the cursor in the field.
 */
public class CustomRelativeLayout extends RelativeLayout {

    /**
     * Stays NO_ID until setEditTextID is called, and while it does, clicks and hints do nothing.
     */
    private int editTextId = View.NO_ID;

    public CustomRelativeLayout(Context context) {
        super(context);
        init();
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so frames built in code and frames inflated from XML both get
     * the click handler.
     */
    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edit = getEditText();
                if (edit != null) {
                    edit.requestFocus();
                }
            }
        });
    }

    public void setEditTextID(int id) {
        editTextId = id;
    }

    public void setHint(int resId) {
        setHint(getContext().getString(resId));
    }

    public void setHint(String hint) {
        EditText edit = getEditText();
        if (edit != null) {
            edit.setHint(hint);
        }
    }

    private EditText getEditText() {
        // findViewById searches this frame and its descendants. An id that names a view which is
        // not an EditText also gives null.
        View v = editTextId == View.NO_ID ? null : findViewById(editTextId);
        return v instanceof EditText ? (EditText) v : null;
    }
}
