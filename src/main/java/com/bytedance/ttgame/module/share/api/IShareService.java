/*
 * Declares the sharing service: set-up with an application and share config, sharing a model or
 * opening a share panel from an activity, and passing the host activity's activity-result and
 * permission-result callbacks on to the service.
 */
package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

public interface IShareService extends IService {
    void init(Application application, ITTShareConfig shareConfig);

    void share(Activity activity, TTShareModel shareModel);

    void showPanel(Activity activity, TTPanelContent panelContent);

    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
