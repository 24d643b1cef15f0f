/*
 * Wraps UpgradeApiClient's check with tracking: it reports the start, times the request, fills an
 * UpgradeRecord with the outcome and reports it before passing the same result on to the callback
 * given to setCallback. setCallback must be called before a result arrives, since each result
 * calls that callback without a null check.
 */
package game.optional.upgrade;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

public class UpgradeManager {
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAILURE = 0;
    private static final int STATE_ON = 1;
    private static final int STATE_OFF = 0;
    private UpgradeCallback callback;

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    public void checkUpgrade(Context context, String channelCode, String versionName, String appName) {
        UpgradeReporter.onCheckStart(appName);
        // uptimeMillis stops during deep sleep, so the duration counts only awake time; it is
        // narrowed to int milliseconds.
        final long startTime = SystemClock.uptimeMillis();
        //埋点
        final UpgradeRecord record = new UpgradeRecord();
        record.setAppName(appName);
        UpgradeApiClient.getInstance().checkUpgrade(context, channelCode, versionName, appName, new UpgradeCallback() {
            @Override
            public void onUpgrade(UpgradeCheckResponse.Data data) {
                record.setVersion(data.version);
                record.setUrl(data.url);
                record.setResult(STATUS_SUCCESS);
                record.setHasUpgrade(STATE_ON);
                record.setDuration((int) (SystemClock.uptimeMillis() - startTime));
                UpgradeReporter.onCheckFinish(record);
                callback.onUpgrade(data);
            }

            @Override
            public void onNoUpgrade() {
                // No version or url is set here; only onUpgrade records them.
                record.setResult(STATUS_SUCCESS);
                record.setDuration((int) (SystemClock.uptimeMillis() - startTime));
                record.setHasUpgrade(STATE_OFF);
                UpgradeReporter.onCheckFinish(record);
                callback.onNoUpgrade();
            }

            @Override
            public void onError(int errorCode, String errorMessage, int retryTimes) {
                // The client's retry count is recorded too, so a -7 failure shows as a failure
                // with a count from 1 to 5.
                record.setResult(STATUS_FAILURE);
                record.setDuration((int) (SystemClock.uptimeMillis() - startTime));
                record.setErrorCode(errorCode);
                record.setErrorMessage(errorMessage);
                record.setRetryCount(retryTimes);
                record.setHasUpgrade(STATE_OFF);
                UpgradeReporter.onCheckFinish(record);
                callback.onError(errorCode, errorMessage, retryTimes);
            }
        });
    }


}
