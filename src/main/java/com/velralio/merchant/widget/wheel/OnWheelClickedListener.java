package com.velralio.merchant.widget.wheel;

/**
 * 描 述：WheelView 滚轮点击事件监听器接口
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view
     * @param itemIndex the item index
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
