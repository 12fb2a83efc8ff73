package com.velralio.merchant.view.wheel;

/**
 * Told whenever the current item of a {@link WheelView} changes, by a drag, a tap or
 * {@link WheelView#setCurrentItem(int)}.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
