package com.velralio.myelong.usermanager.utils;

/**
 * Base64 as the crash library's encoder gives it (standard alphabet, no line breaks).
 */
public class Base64 extends com.dp.android.elong.crash.utils.Base64 {
}
