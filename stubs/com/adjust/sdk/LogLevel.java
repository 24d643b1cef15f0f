/*
 * Stand-in for the Adjust attribution SDK (not served; an attribution service): how much Adjust logs.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS
}
