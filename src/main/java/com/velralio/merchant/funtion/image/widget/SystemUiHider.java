/*
 * A hider is built from an activity, the view whose system UI flags change, and a flag mask. setup
 * must run first so the window layout flag is set; hide, show and toggle then swap the system UI
 * flags on the anchor and report each change to the listener. mVisible records the last state set
 * here, not what the system reports.
 */
package com.velralio.merchant.funtion.image.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows and hides the system bars for a full-screen screen, and tells a listener each time the
 * controls should appear or go. Flags: FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES (1) lays the content
 * out under the status bar, FLAG_FULLSCREEN (2) hides the status bar, FLAG_HIDE_NAVIGATION (6,
 * which includes FLAG_FULLSCREEN) hides the navigation bar too.
 */
public class SystemUiHider {

    public static final int FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES = 0x1;

    public static final int FLAG_FULLSCREEN = 0x2;

    public static final int FLAG_HIDE_NAVIGATION = FLAG_FULLSCREEN | 0x4;

    /**
     * Told true when the screen's controls should show, false when they should go.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    /**
     * A do-nothing listener, so setVisible can call it without a null check.
     */
    private static final OnVisibilityChangeListener NO_LISTENER = new OnVisibilityChangeListener() {
        @Override
        public void onVisibilityChange(boolean visible) {
        }
    };

    protected final Activity mActivity;

    protected final View mAnchorView;

    protected final int mFlags;

    protected OnVisibilityChangeListener mOnVisibilityChangeListener = NO_LISTENER;

    /**
     * Starts true: the bars are taken as shown until hide runs.
     */
    private boolean mVisible = true;

    /**
     * Each call builds a new hider; nothing is cached.
     */
    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(activity, anchorView, flags);
    }

    protected SystemUiHider(Activity activity, View anchorView, int flags) {
        mActivity = activity;
        mAnchorView = anchorView;
        mFlags = flags;
    }

    /**
     * Prepares the window; the bars start shown.
     */
    public void setup() {
        // Only the layout flag is applied here; no bar is hidden until hide.
        if ((mFlags & FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES) != 0) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        mVisible = true;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void hide() {
        // LOW_PROFILE is always set, so the bars are at least dimmed even when no flag asks for
        // hiding.
        int ui = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if ((mFlags & FLAG_FULLSCREEN) != 0) {
            ui |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            // Both the view flag and the window flag are set; show clears both.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A full-mask test: FLAG_HIDE_NAVIGATION is 6, so a mask of 2 alone fails, while 6 or 7
        // passes.
        if ((mFlags & FLAG_HIDE_NAVIGATION) == FLAG_HIDE_NAVIGATION) {
            ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // Replaces all of the anchor's system UI flags, so any flag set on it elsewhere is
        // dropped.
        mAnchorView.setSystemUiVisibility(ui);
        setVisible(false);
    }

    public void show() {
        // SYSTEM_UI_FLAG_VISIBLE is 0, which clears every flag that hide set.
        mAnchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if ((mFlags & FLAG_FULLSCREEN) != 0) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The listener is called on every show or hide, even when the state did not change.
        setVisible(true);
    }

    public void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        // null resets to the no-op listener instead of being stored.
        mOnVisibilityChangeListener = listener == null ? NO_LISTENER : listener;
    }

    /**
     * The state is updated before the listener runs, so isVisible inside the callback already
     * gives the new value.
     */
    private void setVisible(boolean visible) {
        mVisible = visible;
        mOnVisibilityChangeListener.onVisibilityChange(visible);
    }
}
