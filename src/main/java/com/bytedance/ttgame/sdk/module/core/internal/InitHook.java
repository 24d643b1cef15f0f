package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.core.SdkConfig;

/**
 * A module that starts itself when the SDK's settings load; registered in META-INF/services.
 */
public interface InitHook {
    void onInit(Context context, @Nullable SdkConfig sdkConfig);
}
