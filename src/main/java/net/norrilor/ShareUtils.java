/*
 * Keeps a static application context for code that has none of its own, and checks whether an app
 * package is installed.
 */
package net.norrilor;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtils {
    private static Context sContext;

    /**
     * The share SDK hands its application context here when it is attached.
     */
    public static void setContext(Context context) {
        // Storing the application context, not the caller's activity, keeps no activity alive past
        // its life.
        sContext = context.getApplicationContext();
    }

    static Context context() {
        return sContext;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            sContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }
}
