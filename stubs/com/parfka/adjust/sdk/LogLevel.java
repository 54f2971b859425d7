/*
 * Stand-in for the attribution SDK's log levels (the two that are used).
 */
package com.parfka.adjust.sdk;

public enum LogLevel {
    VERBOSE, SUPRESS
}
