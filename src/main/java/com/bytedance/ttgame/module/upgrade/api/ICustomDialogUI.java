package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

public interface ICustomDialogUI {
    void customDialog(UpgradeCheckResult result);

    /**
     * status: 1 started, 2 progress, 3 done, 4 failed, 5 not enough space.
     */
    void downloadUpdate(long currentSize, long totalSize, int status);
}
