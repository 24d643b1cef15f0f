/*
 * Stand-in for Snap's creative kit (not served): what is sent.
 */
package com.snapchat.kit.sdk.creative.models;

import java.io.File;

public abstract class SnapContent {
    public abstract File file();

    public abstract String mimeType();
}
