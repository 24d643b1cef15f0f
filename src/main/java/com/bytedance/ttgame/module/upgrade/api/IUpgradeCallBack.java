package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

public interface IUpgradeCallBack {
    void onUpgradeSuccess(UpgradeCheckResult result);

    /**
     * 2002: the server offers no upgrade.
     */
    void onUpgradeFailed(int code);

    /**
     * 2003: the check failed.
     */
    void onUpgradeFailed(int code, String message);
}
