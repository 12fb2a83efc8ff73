/*
 * Path segment shared by every RoomApiManager endpoint, appended after the server URL.
 */
package com.velralio.merchant.funtion.room.api;

public class RoomApiConstant {
    public static final String EBK_ROOM = "ebkroom/";
}
