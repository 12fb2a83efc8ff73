/*
 * Callbacks from MediaBroadcastReceiver when external storage is ejected or mounted.
 */
package com.velralio.baseframe.file;

public interface MediaStatusListener {
    public void onSDCardEjected();

    public void onSDCardMounted();
}
