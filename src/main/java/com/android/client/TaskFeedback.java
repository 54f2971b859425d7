/*
 * Callback type passed to the recording calls; it declares no methods.
 */
package com.android.client;

public interface TaskFeedback {
}
