/*
 * Stand-in for the location SDK (device and server, not rebuilt): a failed location request.
 */
package com.bytedance.bdlocation.client;

public class BDLocationException extends Exception {
    public BDLocationException(String message) {
        super(message);
    }
}
