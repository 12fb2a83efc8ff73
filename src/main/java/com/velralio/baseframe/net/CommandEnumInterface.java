/*
 * One-method contract that command enums implement to expose their request string.
 */
package com.velralio.baseframe.net;

/**
 * A command of the old API: its enum value is the path after the root URL and the form field
 * "action" of partner requests.
 */
public interface CommandEnumInterface {
    String getEnumValue();
}
