/*
 * Background body of a SimpleAsyncTask, returning an untyped result.
 */
package com.velralio.infrastructure.concurrent;

/**
 * Work that a SimpleAsyncTask runs in the background; it receives the task's whole parameter array.
 */
public interface AsyncExecutable {
    Object asyncExecute(Object... params);
}
