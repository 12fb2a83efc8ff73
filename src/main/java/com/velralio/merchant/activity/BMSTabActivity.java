/*
 * Base for tab screens that fills the BaseTabActivity hooks with empty or null defaults, shows
 * connection errors as toasts and starts each subclass's request once. onCreate keeps the soft
 * keyboard hidden on start and registers a pre-draw listener on the window's decor view, so the
 * first onPreDraw call triggers initConnect.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;

import com.velralio.baseframe.baseui.BaseTabActivity;
import com.velralio.baseframe.net.UIData;

public abstract class BMSTabActivity extends BaseTabActivity implements ViewTreeObserver.OnPreDrawListener {
    /**
     * The listener stays registered and onPreDraw runs before every frame, so this flag limits
     * initConnect to one call per instance.
     */
    private boolean isInitRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public CharSequence setTitleText() {
        return null;
    }

    @Override
    public int[] setOverridePendingTransitionOnCreat() {
        return null;
    }

    @Override
    public int[] setOverridePendingTransitionFinish() {
        return null;
    }

    @Override
    public void setButtonLeft(Button buttonLeft) {

    }

    @Override
    public boolean buttonLeftOnClick() {
        return false;
    }

    @Override
    public void setButtonRight(Button buttonRight) {

    }

    @Override
    public boolean buttonRightOnClick() {
        return false;

    }

    @Override
    public void onConnectStart() {

    }

    @Override
    public void onConnectFinish(UIData uiData) {

    }

    @Override
    public void onConnectError(UIData uiData) {
        baseShowToast(uiData.getReponseMessage());
    }

    @Override
    public void onConnectCancel() {

    }

    /**
     * Subclasses start their network requests here; it is called just before the first draw.
     */
    public abstract void initConnect();

    @Override
    public boolean onPreDraw() {
        if (!isInitRequested) {
            isInitRequested = true;
            initConnect();
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
