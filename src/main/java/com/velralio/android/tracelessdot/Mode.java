/*
 * Plain enum with no fields; callers switch on the constant itself.
 */
package com.velralio.android.tracelessdot;

/**
 * Which kind of traceless dot is collected: none, the configured dots, or the automatic ones.
 */
public enum Mode {
    Nothing,
    ConfigDot,
    AutomaticDot
}
