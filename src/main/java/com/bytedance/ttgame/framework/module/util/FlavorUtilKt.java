package com.bytedance.ttgame.framework.module.util;

import com.bytedance.ttgame.core.api.BuildConfig;

public class FlavorUtilKt {
    /**
     * True in the build for mainland China; this build is "i18n".
     */
    public static boolean isCnFlavor() {
        return "cn".equals(BuildConfig.FLAVOR);
    }
}
