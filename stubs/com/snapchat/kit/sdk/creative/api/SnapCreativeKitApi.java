/*
 * Stand-in for Snap's creative kit (not served): sends a photo or a video to the Snapchat app with a send intent, through the app's file provider (<package>.fileprovider).
 */
package com.snapchat.kit.sdk.creative.api;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.snapchat.kit.sdk.creative.models.SnapContent;

public class SnapCreativeKitApi {
    private final Context context;

    public SnapCreativeKitApi(Context context) {
        this.context = context;
    }

    public void send(SnapContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.snapchat.android")
                .setType(content.mimeType())
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", content.file()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
