package net.norrilor;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/**
 * Share messages for the player and the log.
 */
public class ShareHelper {
    private static final String TAG = "share sdk";

    /**
     * A dialog with the icon and the message, for a share that cannot go ahead.
     */
    public static void showPopup(ShareContent shareContent, Context context, int iconRes, int messageRes) {
        new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The content's listener hears the code, and the share ends; without a listener nothing
     * happens.
     */
    public static void report(int errorCode, ShareContent shareContent) {
        if (shareContent != null && shareContent.getShareListener() != null) {
            Logger.d(TAG, "share error code : " + errorCode);
            shareContent.getShareListener().onShareResult(new ShareResult(errorCode, shareContent.getShareType()));
            ShareManager.getInstance().reset();
        }
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
