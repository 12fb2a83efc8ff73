package com.velralio.merchant.library.internal;

import android.view.View;

/**
 * Lets wrapper views route empty-view calls either through their own logic or straight to the base
 * view.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the {@link ListView#setEmptyView(android.view.View)} method of associated Views.
     * 
     * @param emptyView - View to be used as the empty View
     */
    public void setEmptyView(View emptyView);
    
    
    /**
     * Sets the empty view on the underlying view without the wrapper's own handling.
     */
    public void setEmptyViewInternal(View emptyView);
}
