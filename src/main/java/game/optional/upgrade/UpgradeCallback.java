package game.optional.upgrade;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

/**
 * The outcome of an upgrade check. onUpgrade and onNoUpgrade hand on to onSuccess and onFailure,
 * and an error without a retry count carries 0.
 */
public abstract class UpgradeCallback {
    public void onSuccess(UpgradeCheckResponse.Data data) {
    }

    public void onFailure() {
    }

    public void onUpgrade(UpgradeCheckResponse.Data data) {
        onSuccess(data);
    }

    public void onNoUpgrade() {
        onFailure();
    }

    public abstract void onError(int errorCode, String errorMessage, int retryTimes);

    public void onError(int errorCode, String errorMessage) {
        onError(errorCode, errorMessage, 0);
    }
}
