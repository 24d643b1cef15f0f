package game.optional.upgrade;

import android.util.Log;

/**
 * Reports the upgrade events to the system log, one line each: the event's name, then its data.
 */
public class UpgradeReporter {
    private static final String TAG = "UpgradeReporter";

    public static void onCheckStart(String appName) {
        Log.i(TAG, "upgrade_check_start {\"app_name\":\"" + appName + "\"}");
    }

    public static void onCheckFinish(UpgradeRecord record) {
        Log.i(TAG, "upgrade_check_finish " + record);
    }

    /**
     * cancel: the player turned an optional upgrade down; otherwise accepted it.
     */
    public static void report(boolean cancel) {
        Log.i(TAG, "upgrade_choice {\"cancel\":" + cancel + "}");
    }
}
