/*
 * Stand-in for the game SDK's network library (not served): per-request timeouts in milliseconds; 0 keeps the client's.
 */
package com.bytedance.ttnet.http;

public class RequestContext {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
}
