package com.bytedance.ttgame.module.upgrade.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * Forced upgrade: checks the game SDK server for a newer package and installs it.
 */
public interface IUpgradeService extends IService {
    void setUpgradeCallBack(IUpgradeCallBack callBack);

    /**
     * A custom dialog replaces the default one and must call startForceUpgrade itself.
     */
    void setCustomDialog(ICustomDialogUI dialogUI);

    void tryForceUpgrade(Activity activity);

    void startForceUpgrade(Activity activity);

    void cancelUpgrade();
}
