/*
 * Stand-in for Snap's creative kit (not served): a file too large to send.
 */
package com.snapchat.kit.sdk.creative.exceptions;

public class SnapMediaSizeException extends Exception {
    public SnapMediaSizeException(String message) {
        super(message);
    }
}
