package net.norrilor;

import android.content.Context;

/**
 * A share method the panel offers: its channel, icon, name and app.
 */
public interface ShareProvider {
    ShareChannel createChannel(Context context);

    int getIconRes();

    String getActionName();

    boolean isNotInstalled();

    /**
     * Null when the method needs no activity results.
     */
    ActivityResultHandler getActivityResultHandler();

    String getPackageName();
}
