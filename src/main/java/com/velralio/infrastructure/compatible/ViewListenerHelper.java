/*
 * Holds IHelper, the contract for reading the click listener currently set on a view.
 */
package com.velralio.infrastructure.compatible;

import android.view.View;

/**
 * Reads the listeners that were set on a view.
 */
public class ViewListenerHelper {
    public interface IHelper {
        View.OnClickListener getOnClickListener(View view);
    }
}
