// Stand-in for the Getui push SDK (com.igexin.sdk.message): the result of an SDK command (the app reads nothing from it).
package com.igexin.sdk.message;

/**
 * Empty in this stub, unlike Getui's GTCmdMessage, which carries the command's action.
 */
public class GTCmdMessage {
}
