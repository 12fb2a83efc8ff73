/*
 * A single-method callback that receives an unread message count.
 */
package com.velralio.merchant.notification;

/**
 * Told the number of unread messages, e.g. by the screen that shows the message badge.
 */
public interface NotificationCallback {

    void messageCount(int count);
}
