package com.bytedance.ttgame.channelapi;

import android.app.Application;

/**
 * The activity lifecycle a channel wants to follow.
 */
public interface ILifecycleCallback extends Application.ActivityLifecycleCallbacks {
}
